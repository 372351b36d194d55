/*
 * Runs the image-picking screen. A gallery pick, a camera shot or an image shared in from another
 * app is shown in a CropImageView, where it can be rotated, flipped or cropped; typed or spoken
 * text leads to a text search instead. Each picker is started with its own request code, and its
 * result lands in onActivityResult, which updates the view and the imageUri field. The search
 * button hands this activity to SearchClickListener, which reads imageUri, storageReference and
 * progressDialog from it and uses cacheStreamToFile to make the local copy it compresses.
 */
package com.evroren.imagesearch.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evroren.imagesearch.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.imagesearch.fragment.TypeSearchFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Set together with imageUri only on a gallery pick; nothing else in this class reads it.
     */
    public Uri sourceUri;
    public RelativeLayout layoutMain;
    /**
     * The image a search uploads. It is set by a gallery pick, by a camera shot written to a cache
     * file, or by an incoming share; the view's rotate, flip and crop edits do not change it.
     */
    public Uri imageUri;
    public TypeSearchFragment typeDialog;
    public FloatingActionButton fabCamera;
    public FloatingActionButton fabGallery;
    public FloatingActionButton fabVoice;
    public FloatingActionButton fabTyping;
    public FloatingActionButton fabRotate;
    public FloatingActionButton fabFlipX;
    public FloatingActionButton fabFlipY;
    public FloatingActionButton fabCrop;
    public FloatingActionMenu menuMain;
    public FloatingActionMenu menuEdit;
    public CropImageView imageView;
    public StorageReference storageReference;
    public FloatingActionButton fabSearch;
    public AdView adView;
    /**
     * Shared with SearchClickListener and CompressCallback, which show and dismiss it around the
     * compress-and-upload step; tapping outside does not dismiss it.
     */
    public ProgressDialog progressDialog;

    /**
     * Handles picker results by request code: 1 is gallery, 2 is camera, 203 is crop and 1111 is
     * speech. The checks are separate ifs, but because the codes differ, at most one branch runs
     * per call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Both fields point at the picked content URI; SearchClickListener later reopens it
            // through the content resolver.
            sourceUri = imageUri = intent.getData();
            Bitmap bitmap = null;
            try {
                // Decodes synchronously on the main thread. If decoding throws, bitmap stays null
                // and that null is still passed to the view below.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }


            imageView.setImageBitmap(bitmap);
            imageView.setGuidelines(null);
            // The edit menu, search button and image view become visible together; the typing and
            // voice buttons hide the same three.
            menuEdit.setVisibility(View.VISIBLE);
            fabSearch.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        // Result of the CropImageActivity started by fabCrop, read from the extra key under which
        // the library parcels its result.
        if (requestCode == 203) {
            CropImageView.CropResult result = intent != null ? (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (resultCode == RESULT_OK) {
                Uri uri = result.getUri();
                // Only the view takes the cropped URI; imageUri, which search uploads, is left as
                // it was.
                imageView.setImageUriAsync(uri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // With no EXTRA_OUTPUT on the capture intent, the camera returns only a small
            // thumbnail bitmap in the data extra.
            Bitmap photo = (Bitmap) intent.getExtras().get("data");
            imageView.setImageBitmap(photo);
            menuEdit.setVisibility(View.VISIBLE);
            fabSearch.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // The thumbnail is saved as a JPEG at quality 100 in a new temp file in the external
            // cache, so search has a file to upload. createTempFile inserts generated digits
            // between the title prefix and .jpg, so each shot gets a separate file.
            File dir = this.getExternalCacheDir();
            File file = null;
            try {
                file = File.createTempFile("title", ".jpg", dir);
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] data = bytes.toByteArray();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // imageUri now points at that file, and the view reloads from it in place of the
            // in-memory bitmap set above.
            imageUri = Uri.fromFile(file);
            imageView.setImageUriAsync(imageUri);
        }

        // Speech result: the first entry of EXTRA_RESULTS is the recognizer's best match, and it
        // is sent to SearchActivity as a text query.
        if (requestCode == 1111) {

            if (intent != null && intent.getExtras() != null) {


                Bundle bundle = intent.getExtras();
                ArrayList<String> matches = bundle.getStringArrayList(RecognizerIntent.EXTRA_RESULTS);


                if (matches != null && matches.size() != 0) {

                    // SearchActivity reads these two extras as its query and its source type.
                    Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                    searchIntent.putExtra("textOrUrl", matches.get(0));
                    searchIntent.putExtra("source", "text");
                    startActivity(searchIntent);
                } else {
                    Toast.makeText(this, "Nothing speaked", Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied as the default locale and to the resources configuration
        // before setContentView, so the layout inflates with that language's strings. Moving this
        // after inflation would leave the first screen in the previous language.
        SharedPreferences prefs = getSharedPreferences("Language",
                Context.MODE_PRIVATE);
        String lang = prefs.getString("My_Lang", "");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        // Configuration.setLocale exists only from API 17, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);

        // Read early so that an incoming share can be handled once the views below are found.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();


        // Built once here and reused for every upload started from this screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Waiting....");
        progressDialog.setMessage("Please wait !! Uploading");
        progressDialog.setCanceledOnTouchOutside(false);
        layoutMain = findViewById(R.id.idlayoutmain);
        // Tapping the background collapses both floating menus with animation.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuMain.close(true);
                menuEdit.close(true);
            }
        });


        // Ads initialization and the banner load start together; the banner request does not wait
        // for the initialization callback, which is empty.
        AdRequest adRequest = new AdRequest.Builder().build();

        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        adView = findViewById(R.id.idsettingbanner);
        adView.loadAd(adRequest);
        fabGallery = findViewById(R.id.idfabgallery);
        fabCamera = findViewById(R.id.idfabcamera);
        fabVoice = findViewById(R.id.idfabvoice);
        fabTyping = findViewById(R.id.idfabtyping);
        fabRotate = findViewById(R.id.idbtnrotate);
        fabFlipY = findViewById(R.id.idbtnflipy);
        fabFlipX = findViewById(R.id.idbtnflipx);
        fabCrop = findViewById(R.id.idbtncrop);
        fabSearch = findViewById(R.id.idfabsearchmain);
        final View searchLabel = findViewById(R.id.idsearchlabel);
        // The search button's word shows and hides with the button
        fabSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Copies the button's visibility on each layout pass, so no setVisibility call
                // site has to update the label itself.
                searchLabel.setVisibility(fabSearch.getVisibility());
            }
        });
        menuMain = findViewById(R.id.idmenu);
        menuEdit = findViewById(R.id.ideditmenu);
        imageView = findViewById(R.id.idimageview);
        // An image shared in from another app (ACTION_SEND with an image MIME type) opens straight
        // into the edit state. The stream URI is kept in imageUri so that search can upload it;
        // the local variable shadows the field, which is why the assignment uses this.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // Update UI to reflect image being shared
                    imageView.setImageUriAsync(imageUri);
                    fabSearch.setVisibility(View.VISIBLE);
                    menuEdit.setVisibility(View.VISIBLE);
                    this.imageUri = imageUri;
                }
            }
        }


        // Root reference of the default storage bucket
        storageReference = FirebaseStorage.getInstance().getReference();

        // The whole activity is handed to the listener, which reads imageUri and progressDialog
        // from it and calls cacheStreamToFile.
        fabSearch.setOnClickListener(new SearchClickListener(this));



        // Typing hides the image state before opening the typing dialog, which is kept in
        // typeDialog under the tag Type.
        fabTyping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                menuEdit.setVisibility(View.GONE);
                fabSearch.setVisibility(View.GONE);
                typeDialog = new TypeSearchFragment();
                typeDialog.show(MainActivity.this.getSupportFragmentManager(), "Type");
                menuMain.close(true);
            }
        });
        fabVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageView.setVisibility(View.GONE);
                menuEdit.setVisibility(View.GONE);
                fabSearch.setVisibility(View.GONE);
                // The recognizer's answer comes back to onActivityResult under 1111.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);


                startActivityForResult(intent, 1111);
                menuMain.close(true);

            }
        });
        fabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Handled by the request code 2 branch, which saves the returned thumbnail to a
                // cache file.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 2);
                menuMain.close(true);


            }
        });
        fabGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MainActivity.this, "gallery selected", Toast.LENGTH_SHORT).show();
                menuMain.close(true);
                // GET_CONTENT for any image type, wrapped in a chooser; the picked content URI
                // returns under request code 1.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "select image"), 1);

            }
        });

        fabRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds 90 degrees to the view's rotation, so four taps bring the image
                // back to where it started.
                imageView.rotateImage(90);

            }
        });
        fabFlipY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.flipImageVertically();
                Toast.makeText(MainActivity.this, "flip verticle selected", Toast.LENGTH_SHORT).show();
            }
        });
        fabFlipX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.flipImageHorizontally();
                Toast.makeText(MainActivity.this, "flip horizental selected", Toast.LENGTH_SHORT).show();
            }
        });
        fabCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "crop selected", Toast.LENGTH_SHORT).show();

                // The default options are checked by validate before being parceled, so an invalid
                // option fails here rather than inside CropImageActivity.
                CropImageOptions options = new CropImageOptions();
                options.validate();

                // CropImageActivity is started directly, with the source URI and the options
                // packed into one bundle under the keys it reads. Its result returns to
                // onActivityResult under 203.
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                startActivityForResult(intent, 203);
            }
        });

    }

    /**
     * Settings opens SettingActivity and consumes the event. Share sends the app's store link as
     * plain text through a chooser and then still falls through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.idmanusetting) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.idmanushare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.imagesearch");
            startActivity(Intent.createChooser(shareIntent, "Share link!"));

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Copies the stream into a fixed-name file in the app's cache directory and returns that file;
     * a null stream returns null. Because the name is fixed, each call overwrites the previous
     * copy, so a second search replaces the first search's file. The caller keeps the stream and
     * closes it.
     */
    public final File cacheStreamToFile(InputStream stream) throws IOException {
        if (stream != null) {
            byte[] buffer = new byte[8192];
            File file = new File(this.getCacheDir(), "tempPicture.jpg");
            OutputStream output = new FileOutputStream(file);
            int bytesRead;
            // read returns -1 only at end of stream. Writing only bytesRead bytes means a short
            // final read, such as 100 of 8192, adds no stale bytes from the buffer.
            while ((bytesRead = stream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            // Flushed before close so that buffered bytes reach the file; a failure in close is
            // only logged, and the file is still returned.
            output.flush();
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }
}
