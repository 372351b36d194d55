// Stand-in for the edmodo Android Image Cropper's CropImageView, which no registry here serves: an ImageView that
// loads a Uri and really rotates and flips its bitmap. It draws no crop overlay.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    /** The stand-in draws no guidelines, so there is none to choose. */
    public enum Guidelines { }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores its argument. The library stores the choice and draws the guidelines to match it.
     */
    public void setGuidelines(Guidelines guidelines) {
    }

    /**
     * Decodes the full picture at once on the calling thread and only logs a failure. The library
     * loads in the background and reports through its completion listener.
     */
    public void setImageUriAsync(Uri uri) {
        try {
            InputStream input = getContext().getContentResolver().openInputStream(uri);
            try {
                setImageBitmap(BitmapFactory.decodeStream(input));
            } finally {
                input.close();
            }
        } catch (IOException e) {
            Log.e("CropImageView", "Failed to load " + uri, e);
        }
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        transform(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
    }

    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transform(matrix);
    }

    private void transform(Matrix matrix) {
        Bitmap bitmap = getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
        if (bitmap != null) {
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }
}
