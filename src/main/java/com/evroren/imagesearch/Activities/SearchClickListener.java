/*
 * Starts an image search when the search button is tapped. The activity's imageUri is copied to a
 * cache file, Luban compresses that file, and CompressCallback uploads the result. The activity's
 * progress dialog is shown first and is dismissed here when no file path can be obtained.
 */
package com.evroren.imagesearch.Activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.show();
        Uri imageUri = this.activity.imageUri;
        // A null URI, a URI without an authority, or a failed copy all give a null path and end
        // with the Try Again toast.
        String path = imageUri != null ? getPath(imageUri) : null;
        if (path == null) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);

        CompressCallback callback = new CompressCallback(this);
        // Compression runs asynchronously; the callback gets this listener so it can reach the
        // activity.
        Luban.compress(activity, file).putGear(Luban.THIRD_GEAR).launch(callback);

    }



    /**
     * Returns the path of the cached copy made by cacheStreamToFile, or null when the copy cannot
     * be made. The stream opened here is closed in finally on every path.
     */
    @SuppressLint({"Recycle", "InlinedApi"})
    protected String getPath(Uri uri) {

        if (uri.getAuthority() != null) {
            InputStream is = null;
            try {
                is = this.activity.getContentResolver().openInputStream(uri);
                File file = this.activity.cacheStreamToFile(is);
                return file.getPath();
            } catch (FileNotFoundException ignored) {
            } catch (IOException ignored) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return null;
    }
}
