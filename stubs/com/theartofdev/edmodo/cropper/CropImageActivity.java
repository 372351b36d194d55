// Stand-in for the edmodo Android Image Cropper's CropImageActivity, which no registry here serves: it shows the
// source picture and, when the user presses Crop, crops it to its crop window (the picture less the options' initial
// padding), writes the result to the cache and returns it as CROP_IMAGE_EXTRA_RESULT. Back returns no result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    public Button cropButton;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);

        cropImageView = new CropImageView(this);
        cropImageView.setImageUriAsync((Uri) bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE));
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropButton);
        layout.addView(cropImageView);
        setContentView(layout);
    }

    /**
     * Crops a fixed window: the padding ratio is taken off each side. In the library, the user
     * moves the window over an overlay. For example, a 1000x800 picture at 0.1 gives padX 100 and
     * padY 80, so the result is 800x640, starting at (100, 80).
     */
    private void cropAndFinish() {
        Intent result = new Intent();
        try {
            Bitmap bitmap = ((BitmapDrawable) cropImageView.getDrawable()).getBitmap();
            int padX = (int) (bitmap.getWidth() * options.initialCropWindowPaddingRatio);
            int padY = (int) (bitmap.getHeight() * options.initialCropWindowPaddingRatio);
            Bitmap cropped = Bitmap.createBitmap(bitmap, padX, padY, bitmap.getWidth() - 2 * padX, bitmap.getHeight() - 2 * padY);
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            FileOutputStream output = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
            } finally {
                output.close();
            }
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
