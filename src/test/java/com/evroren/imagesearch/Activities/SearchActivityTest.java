/*
 * Robolectric tests for the path from a picture or typed words to SearchActivity, and for the
 * result tabs' menus and image menu. The search-button test runs the real compression and upload,
 * which finish on other threads, so awaitStarted keeps running the main looper until MainActivity
 * starts SearchActivity. results() opens SearchActivity with the same "source" and "textOrUrl"
 * extras that MainActivity sends. loaded() reads the last address each engine fragment's WebView
 * loaded. The image-menu test forces Build.VERSION.SDK_INT below Android 10 to reach the
 * permission branch, and restores it afterwards.
 */
package com.evroren.imagesearch.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.evroren.imagesearch.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import app.imagesearch.fragment.TypeSearchFragment;
import app.listeners.ImageUrlCompleteHandler;
import app.listeners.ImageUrlCompleteListener;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the activity starts another, while the app works on other threads. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, before giving up.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity was started");
    }

    private SearchActivity results(String source, String textOrUrl) {
        Intent intent = new Intent(context, SearchActivity.class).putExtra("source", source).putExtra("textOrUrl", textOrUrl);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // This extra idle lets the tab fragments create their views so their WebViews have loaded
        // a page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String loaded(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void clickImageMenuItem(WebView webView, int position) {
        // showContextMenu calls the fragment's onCreateContextMenu and appears as a dialog;
        // position 0 is Download Image and 1 is Share Image.
        webView.showContextMenu();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
    }

    private static Intent sharedBy(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void searchButtonUploadsTheCompressedPictureAndSearchesItsUrl() throws Exception {
        // A 2000 x 1000 picture, so the compression step has something to shrink.
        MainActivity activity = MainActivityTest.sharedPicture(MainActivityTest.pictureFile(context, 2000, 1000));
        activity.fabSearch.performClick();
        // The progress dialog must be up right after the click and gone once SearchActivity is
        // started.
        assertTrue(activity.progressDialog.isShowing());

        Intent search = awaitStarted(activity);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("url", search.getStringExtra("source"));
        File stored = new File(Uri.parse(search.getStringExtra("textOrUrl")).getPath());
        // The uploaded copy must lie in an "images" folder, and the search source must be "url".
        assertEquals("images", stored.getParentFile().getName());
        File[] compressed = new File(activity.getCacheDir(), "luban_disk_cache").listFiles();
        assertEquals(1, compressed.length);
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), Files.readAllBytes(stored.toPath()));
        // The upload must be the single compressed file, byte for byte, and that file decodes to
        // half the original width.
        assertEquals(1000, BitmapFactory.decodeFile(stored.getPath()).getWidth());
    }

    @Test
    public void searchErrorsDismissTheDialogAndToast() throws Exception {
        // A text file shared as a picture, so the compression or decoding step fails.
        File notAPicture = new File(context.getCacheDir(), "notes.txt");
        try (FileOutputStream output = new FileOutputStream(notAPicture)) {
            output.write("not a picture".getBytes());
        }
        MainActivity activity = MainActivityTest.sharedPicture(Uri.fromFile(notAPicture));
        activity.fabSearch.performClick();
        // Waits up to 1000 rounds of 10 ms for the failure to close the dialog.
        for (int i = 0; i < 1000 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progressDialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());

        // Each upload-completion listener is also called directly with a failed task. Each must
        // close the dialog, toast the exception's toString and start nothing.
        CompressCallback owner = new CompressCallback(new SearchClickListener(activity));
        StorageReference reference = activity.storageReference.child("images/x");
        for (OnCompleteListener<UploadTask.TaskSnapshot> upload : Arrays.asList(
                new ImageUrlCompleteListener(owner, reference), new ImageUrlCompleteHandler(owner, reference))) {
            activity.progressDialog.show();
            upload.onComplete(Tasks.forException(new IOException("bucket is full")));
            assertFalse(activity.progressDialog.isShowing());
            assertEquals("java.io.IOException: bucket is full", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }

        // The Uri points to a file that was never written, so the click must toast "Try Again"
        // without opening the dialog.
        MainActivity gone = MainActivityTest.sharedPicture(Uri.fromFile(new File(context.getCacheDir(), "gone.png")));
        gone.fabSearch.performClick();
        assertFalse(gone.progressDialog.isShowing());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedWordsSearchAsTextAndCancelClosesTheDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.fabTyping.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TypeSearchFragment dialog = activity.typeDialog;
        assertTrue(dialog.getDialog().isShowing());
        dialog.cancelImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        activity.fabTyping.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Padded input: the search must send the trimmed "red car" as text and then close the
        // dialog.
        activity.typeDialog.queryInput.setText("  red car ");
        activity.typeDialog.searchButton.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("text", search.getStringExtra("source"));
        assertEquals("red car", search.getStringExtra("textOrUrl"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.typeDialog.isAdded());
    }

    @Test
    public void wordsOpenATitledTabPerEngine() {
        SearchActivity activity = results("text", "red car");

        // With no saved settings, all three engines get tabs in the order Google, Bing, Yandex.
        assertEquals(3, activity.tabLayout.getTabCount());
        String[] titles = {"Google", "Bing", "Yandex"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.tabLayout.getTabAt(i).getText().toString());
        }
        // Words are appended unencoded for every engine, spaces included.
        assertEquals("https://www.google.com/search?tbm=isch&q=red car", loaded(activity.googleFragment));
        assertEquals("https://www.bing.com/images/search?q=red car", loaded(activity.bingFragment));
        assertEquals("https://yandex.com/images/search?text=red car", loaded(activity.yandexFragment));
    }

    @Test
    public void pictureUrlIsEncodedForEachEngine() {
        SearchActivity activity = results("url", "http://host/images/a");

        assertEquals("https://www.google.com/searchbyimage?&image_url=http%253A%2F%2Fhost%2Fimages%2Fa",
                loaded(activity.googleFragment));
        // Bing gets the encoded address after "imgurl:" plus fixed viewer parameters; Yandex gets
        // the same encoding after "url=".
        assertEquals("https://www.bing.com/images/search?q=imgurl:http%3A%2F%2Fhost%2Fimages%2Fa"
                + "&view=detailv2&selectedIndex=0&pageurl=&mode=ImageViewer&iss=sbi", loaded(activity.bingFragment));
        assertEquals("https://yandex.com/images/search?rpt=imageview&url=http%3A%2F%2Fhost%2Fimages%2Fa",
                loaded(activity.yandexFragment));
    }

    @Test
    public void resultsMenuCopiesTheShownLinkSharesTheAppAndGoesBack() {
        SearchActivity activity = results("text", "red car");
        Menu menu = new PopupMenu(activity, activity.tabLayout).getMenu();
        activity.onCreateOptionsMenu(menu);

        // Copy shares the link of the selected tab, here the third one, Yandex, through a chooser.
        activity.viewPager.setCurrentItem(2);
        activity.onOptionsItemSelected(menu.findItem(R.id.idmanucopy));
        assertEquals("https://yandex.com/images/search?text=red car",
                sharedBy(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.idmanushare));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.imagesearch",
                sharedBy(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.idmanuback));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedEngineAloneShowsOneTabAndCopiesItsLink() {
        // Turning "switch1" off and saving "bing" under "engin" limits the results to that one
        // engine's tab.
        context.getSharedPreferences("sharedprefs", Context.MODE_PRIVATE).edit().putBoolean("switch1", false).commit();
        context.getSharedPreferences("sharedprefs2", Context.MODE_PRIVATE).edit().putString("engin", "bing").commit();
        SearchActivity activity = results("text", "red car");

        assertEquals(1, activity.tabLayout.getTabCount());
        assertEquals("Bing", activity.tabLayout.getTabAt(0).getText().toString());
        Menu menu = new PopupMenu(activity, activity.tabLayout).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.idmanucopy));
        assertEquals("https://www.bing.com/images/search?q=red car",
                sharedBy(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resultImageMenuDownloadsAskingPermissionOnlyBeforeAndroidTenAndShares() {
        SearchActivity activity = results("text", "red car");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Fragment[] engines = {activity.googleFragment, activity.bingFragment, activity.yandexFragment};
        // Per engine i, 2i downloads are already queued. For example, with i = 0 the count goes 1,
        // stays 1 while permission is asked, then reaches 2.
        for (int i = 0; i < engines.length; i++) {
            WebView webView = engines[i].getView().findViewById(R.id.webview);
            shadowOf(webView).setHitTestResult(
                    ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.jpg"));

            // Write is denied, yet a download must still be queued, so this step assumes the
            // test's own SDK level is Android 10 or later.
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            clickImageMenuItem(webView, 0);
            assertEquals(2 * i + 1, shadowOf(downloads).getRequestCount());

            int sdk = Build.VERSION.SDK_INT;
            // Pretends to run below Android 10 so requestRead asks for permission; the finally
            // block restores the real level for later steps.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
            try {
                clickImageMenuItem(webView, 0);
                assertEquals(2 * i + 1, shadowOf(downloads).getRequestCount());
                // Robolectric records the permission request as a started activity; replying to it
                // reaches onRequestPermissionsResult, which queues the parked download.
                Intent asked = shadowOf(activity).getNextStartedActivity();
                String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(activity.getApplication()).grantPermissions(names);
                shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            }
            assertEquals(2 * i + 2, shadowOf(downloads).getRequestCount());
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(2 * i + 1));
            assertEquals("https://example.com/cat.jpg", request.getUri().toString());
            // The queued file must land directly in the public Downloads folder.
            assertEquals(Environment.DIRECTORY_DOWNLOADS, new File(request.getDestination().getPath()).getParentFile().getName());

            clickImageMenuItem(webView, 1);
            assertEquals("https://example.com/cat.jpg",
                    sharedBy(shadowOf(activity).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

            // "cat" is not a valid URL, so sharing must toast "Try Again" instead of starting a
            // chooser.
            shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "cat"));
            clickImageMenuItem(webView, 1);
            assertEquals("Try Again", ShadowToast.getTextOfLatestToast().trim());
        }
    }
}
