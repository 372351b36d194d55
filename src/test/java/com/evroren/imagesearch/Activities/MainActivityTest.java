/*
 * Robolectric tests that drive MainActivity through its picture sources, edit buttons, voice input
 * and options menu. They check the picture in imageView, imageUri, whether the search controls are
 * visible, and the intents the activity starts. Helpers write small PNG files and start the
 * activity either from the launcher intent or from an ACTION_SEND share. pictureFile and
 * sharedPicture are static so SearchActivityTest can reuse them. A result is sent back by clicking
 * the button, taking the recorded for-result request, and passing its intent to receiveResult.
 */
package com.evroren.imagesearch.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.evroren.imagesearch.R;
import com.github.clans.fab.FloatingActionMenu;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric's application; its cache directory holds the picture files written by
     * pictureFile.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A PNG picture with one red pixel in its top left corner. */
    static byte[] picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The single red pixel starts at (0, 0) and is the marker the flip and rotate test
        // follows.
        bitmap.setPixel(0, 0, Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect and the pixels come back
        // exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    static Uri pictureFile(Context context, int width, int height) throws IOException {
        // The fixed name means each call overwrites the same cache file.
        File file = new File(context.getCacheDir(), "shared.png");
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(picture(width, height));
        }
        return Uri.fromFile(file);
    }

    static MainActivity sharedPicture(Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        // setup() runs create, start and resume, so the share has already been handled when the
        // activity is returned.
        return Robolectric.buildActivity(MainActivity.class, share).setup().get();
    }

    private MainActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static Bitmap shown(MainActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    private static void assertReadyToSearch(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.fabSearch.getVisibility());
        assertEquals(View.VISIBLE, activity.menuEdit.getVisibility());
        // The label is checked only after pending main-looper tasks run, so a visibility change
        // posted to the looper still counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idsearchlabel).getVisibility());
    }

    @Test
    public void launcherOpensMainScreenWithItsMenusAndNoPicture() {
        MainActivity activity = launch();

        FloatingActionMenu menu = activity.findViewById(R.id.idmenu);
        // Each of the four source buttons must sit directly inside the floating action menu.
        for (int id : new int[]{R.id.idfabgallery, R.id.idfabcamera, R.id.idfabvoice, R.id.idfabtyping}) {
            assertSame(menu, activity.findViewById(id).getParent());
        }
        assertEquals(View.GONE, activity.fabSearch.getVisibility());
        assertEquals(View.GONE, activity.menuEdit.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.idsearchlabel).getVisibility());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }

    @Test
    public void galleryPictureShowsInTheCropView() {
        MainActivity activity = launch();
        activity.fabGallery.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery picker goes out with request code 1; the result below answers that request.
        assertEquals(1, request.requestCode);

        assertNull(activity.imageView.getDrawable());

        // Robolectric's MediaStore gives a blank 100 x 100 bitmap for any Uri
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // 100 is the width of the blank bitmap that the shadowed MediaStore returns.
        assertEquals(100, shown(activity).getWidth());
        assertEquals(uri, activity.imageUri);
        assertReadyToSearch(activity);
    }

    @Test
    public void cameraThumbnailIsSavedAsJpegInTheExternalCacheAndShown() throws IOException {
        MainActivity activity = launch();
        activity.fabCamera.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera uses request code 2 and the standard image-capture action.
        assertEquals(2, request.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        // A 30 x 10 thumbnail sent under the "data" extra, the key in which a capture result
        // carries its thumbnail.
        Bitmap thumbnail = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        File saved = new File(activity.imageUri.getPath());
        // The thumbnail must be written to a file directly inside the external cache directory.
        assertEquals(activity.getExternalCacheDir(), saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file must be JPEG rather than PNG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertEquals(30, shown(activity).getWidth());
        assertReadyToSearch(activity);
    }

    @Test
    public void sharedPictureShowsReadyToSearch() throws IOException {
        Uri uri = pictureFile(context, 40, 20);
        MainActivity activity = sharedPicture(uri);

        assertEquals(uri, activity.imageUri);
        assertEquals(40, shown(activity).getWidth());
        assertReadyToSearch(activity);
    }

    @Test
    public void editButtonsFlipAndRotateTheShownPicture() throws IOException {
        MainActivity activity = sharedPicture(pictureFile(context, 40, 20));

        // Trace on the 40 x 20 picture: flipping X moves red from (0, 0) to (39, 0). Flipping Y
        // moves it to (39, 19). Rotating swaps the size to 20 x 40 and puts red at (0, 39), as a
        // quarter turn clockwise does.
        activity.fabFlipX.performClick();
        assertEquals(Color.RED, shown(activity).getPixel(39, 0));
        activity.fabFlipY.performClick();
        assertEquals(Color.RED, shown(activity).getPixel(39, 19));
        activity.fabRotate.performClick();
        Bitmap rotated = shown(activity);
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertEquals(Color.RED, rotated.getPixel(0, 39));
    }

    @Test
    public void cropShowsTheCroppedPictureAndBackingOutKeepsIt() throws IOException {
        Uri uri = pictureFile(context, 50, 30);
        MainActivity activity = sharedPicture(uri);
        activity.fabCrop.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen is started with request code 203 and gets the shown picture's Uri inside
        // its bundle.
        assertEquals(203, request.requestCode);
        Bundle bundle = request.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        assertEquals(uri, bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE"));

        // Backing out of a first crop screen must leave the 50-wide picture unchanged.
        CropImageActivity back = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        back.onBackPressed();
        shadowOf(activity).receiveResult(request.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals(50, shown(activity).getWidth());

        // A second crop screen, cropped with its default window, returns 40 x 24, which is four
        // fifths of each side of 50 x 30.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        crop.cropButton.performClick();
        assertTrue(crop.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(40, shown(activity).getWidth());
        assertEquals(24, shown(activity).getHeight());
    }

    @Test
    public void voiceSearchesTheFirstMatchAsText() {
        MainActivity activity = launch();
        activity.fabVoice.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Voice input goes out with request code 1111 as a speech-recognition request.
        assertEquals(1111, request.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());

        // Of several matches, only the first, "red car", becomes the text search.
        Intent matches = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("red car", "bed car")));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, matches);

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("text", search.getStringExtra("source"));
        assertEquals("red car", search.getStringExtra("textOrUrl"));
    }

    @Test
    public void voiceWithoutMatchesOrResultToasts() {
        MainActivity activity = launch();
        activity.fabVoice.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        // Three cases are checked: an empty match list, a cancelled result with no data, and an OK
        // result that has no results extra, which toasts like the empty list.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>()));
        assertEquals("Nothing speaked", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES, new float[0]));
        assertEquals("Nothing speaked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuOpensSettingsAndSharesTheAppLink() {
        MainActivity activity = launch();
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.fabSearch).getMenu();
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.idmanusetting));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(menu.findItem(R.id.idmanushare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.imagesearch",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
