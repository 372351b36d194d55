/*
 * Finishes an image upload through owner.listener.activity. On success it closes the progress
 * dialog, asks the storage reference for the uploaded file's download URL with a success callback
 * on the main thread, and starts SearchActivity with that URL. On failure it closes the dialog and
 * shows the exception text in a short toast.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evroren.imagesearch.Activities.CompressCallback;
import com.evroren.imagesearch.Activities.SearchActivity;

import app.strings.TextJoiner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class ImageUrlCompleteHandler implements OnCompleteListener<UploadTask.TaskSnapshot> {

    public final StorageReference imageReference;
    public final CompressCallback owner;

    public ImageUrlCompleteHandler(CompressCallback owner, StorageReference imageReference) {
        this.owner = owner;
        this.imageReference=imageReference;
    }


    @Override
    public void onComplete(Task<UploadTask.TaskSnapshot> task) {
        if (task.isSuccessful())
        {
            owner.listener.activity.progressDialog.dismiss();
            // The dialog is already closed here and only a success listener is attached, so a
            // failed URL lookup ends with no message.
            imageReference.getDownloadUrl().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri selectedUrl) {

                        Intent searchIntent = new Intent(owner.listener.activity, SearchActivity.class)
                                .putExtra("source", "url")
                                .putExtra("textOrUrl", selectedUrl.toString());
                        owner.listener.activity.startActivity(searchIntent);
                }
            });
        }
        else{
        owner.listener.activity.progressDialog.dismiss();
        // append(Object) writes the exception's toString after the empty prefix, or the text null
        // when there is no exception.
        Toast.makeText(owner.listener.activity,TextJoiner.newBuilderWith("")
                        .append(task.getException())
                        

                        .toString(),
                Toast.LENGTH_SHORT).show();
        }
    }
}
