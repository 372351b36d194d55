/*
 * Receives the result of Luban compression started by SearchClickListener. A compressed file is
 * uploaded to Firebase Storage under images/, and a failure closes the activity's progress dialog
 * and shows the error text. The activity, its storage reference and its dialog are reached through
 * the listener.
 */
package com.evroren.imagesearch.Activities;

import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.storage.StorageReference;

import app.listeners.ImageUrlCompleteListener;

import java.io.File;
import java.util.UUID;

import top.zibin.luban.OnCompressListener;

public class CompressCallback implements OnCompressListener {
    public final SearchClickListener listener;

    public CompressCallback(SearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        // A new random UUID per call gives each upload its own object path instead of reusing the
        // previous one.
        StorageReference imageReference = listener.activity.storageReference.child("images/" + UUID.randomUUID().toString());
        // The upload's completion goes to ImageUrlCompleteListener together with this callback and
        // the same reference.
        imageReference.putFile(Uri.fromFile(file)).addOnCompleteListener(new ImageUrlCompleteListener(this, imageReference));
    }

    @Override
    public void onError(Throwable e) {
        listener.activity.progressDialog.dismiss();
        Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
