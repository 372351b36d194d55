// Stand-in for Firebase Storage's StorageReference: a path in the local bucket folder. putFile copies the bytes
// there off the main thread; getDownloadUrl gives a Uri that reads them back, and fails when nothing is stored.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final Executor UPLOADS = Executors.newCachedThreadPool();

    private final File location;

    StorageReference(File location) {
        this.location = location;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(location, path));
    }

    public Task<UploadTask.TaskSnapshot> putFile(final Uri uri) {
        return Tasks.call(UPLOADS, new Callable<UploadTask.TaskSnapshot>() {
            @Override
            public UploadTask.TaskSnapshot call() throws Exception {
                location.getParentFile().mkdirs();
                // Only file Uris work here, since the Uri's path is read as a local file; Firebase
                // also reads content Uris.
                Files.copy(new File(uri.getPath()).toPath(), location.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return new UploadTask.TaskSnapshot();
            }
        });
    }

    public Task<Uri> getDownloadUrl() {
        if (!location.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + location));
        }
        return Tasks.forResult(Uri.fromFile(location));
    }
}
