/*
 * Shows Bing image results in a WebView and lets the user save or share any image on the page.
 * onCreateView reads sourceType and query once to pick either a text search or a search by image
 * URL, loads that address and copies it into searchUrl. Long-pressing an image builds a two-item
 * context menu: one item passes the image URL to requestRead, which either enqueues a system
 * download or first asks for storage permission, and the other passes it to shareItem. pendingPath
 * and pendingUrl carry a download across the permission dialog to onRequestPermissionsResult.
 */
package app.imagesearch.fragment;

import android.Manifest.permission;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evroren.imagesearch.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BingFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * sourceType and query are read only in onCreateView, so they must be assigned before the view
     * is created. Any sourceType other than "text", the empty default included, takes the
     * image-URL branch. searchUrl ends up holding exactly the address passed to loadUrl.
     */
    public String sourceType = "", query = "", searchUrl = "";
    public WebView webView;
    /**
     * These are set only when requestRead has to ask for permission, and they are read back when
     * the answer arrives. A second request made before the answer overwrites the first.
     */
    String pendingPath, pendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bing, container, false);
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps link navigation inside this WebView instead of handing each
        // URL to an outside browser.
        webView.setWebViewClient(new WebViewClient());


        // Back first steps through the page history. Once canGoBack is false the listener returns
        // false, so the key falls through to normal back handling. Only ACTION_DOWN is consumed,
        // so the matching ACTION_UP also returns false.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebView webView = (WebView) v;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Makes a long press on the WebView call this fragment's onCreateContextMenu below.
        webView.setOnCreateContextMenuListener(this);

        // The text query is concatenated as it is given. Only the image branch below runs the
        // query through URLEncoder.
        if (sourceType.equals("text")) {
            webView.loadUrl("https://www.bing.com/images/search?q=" + query);
            searchUrl = "https://www.bing.com/images/search?q=" + query;

        } else {
            String encodedQueryString = query;
            try {
                encodedQueryString = URLEncoder.encode(query, "utf-8");

            } catch (UnsupportedEncodingException e) {
                // fall back to the raw query
            }
            webView.loadUrl("https://www.bing.com/images/search?q=imgurl:" + encodedQueryString +
                    "&view=detailv2&selectedIndex=0&pageurl=&mode=ImageViewer&iss=sbi");
            searchUrl = "https://www.bing.com/images/search?q=imgurl:" + encodedQueryString +
                    "&view=detailv2&selectedIndex=0&pageurl=&mode=ImageViewer&iss=sbi";

        }
        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuinfo) {
        super.onCreateContextMenu(menu, view, menuinfo);

        // The hit test describes the element under the last touch. It is captured as final here so
        // that both item listeners, which run later, read this same result.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();


        // Items are added only for images and for images inside links. For any other element the
        // menu gets no items.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {


            menu.setHeaderTitle("Sub Menu");
            menu.add(0, 1, 0, "Save Image")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // For these hit types getExtra holds the image's address. isValidUrl
                            // rejects null and strings without a recognised scheme, and those
                            // cases show the retry toast.
                            String DownloadImageURL = hitTestResult.getExtra();
                            if (URLUtil.isValidUrl(DownloadImageURL)) {


                                FragmentActivity activity = getActivity();
                                // The file name is the current time in milliseconds plus ".jpeg",
                                // for example 12345.jpeg, whatever the actual image format.
                                String fileName = System.currentTimeMillis() + ".jpeg";
                                requestRead(activity, fileName, DownloadImageURL);


                                // This toast appears as soon as requestRead returns, whether the
                                // download was enqueued or is waiting on a permission answer.
                                Toast.makeText(getContext(), "Image Downloaded .", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), "Try Again ", Toast.LENGTH_LONG).show();
                            }
                            // Returning false leaves the click unconsumed, so it can continue on
                            // to the fragment's or activity's onContextItemSelected.
                            return false;
                        }
                    });

            // This second item shares the link through shareItem instead of downloading the image.
            menu.add(0, 2, 0, "Save Image")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            String DownloadImageURL = hitTestResult.getExtra();
                            if (URLUtil.isValidUrl(DownloadImageURL)) {


                                shareItem(DownloadImageURL);

                            } else {
                                Toast.makeText(getContext(), "Try Again ", Toast.LENGTH_LONG).show();
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * Below Android Q the download is held back until both storage permissions are granted. If
     * either one is missing, the target is parked and both permissions are requested with code 1.
     * From Q on, the permission check is skipped.
     */
    void requestRead(FragmentActivity activity, String file, String url) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (ContextCompat.checkSelfPermission(activity, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            pendingPath = file;
            pendingUrl = url;


            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult, not to the activity's.
            requestPermissions(new String[]{permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            // The system download service does the transfer, so it is not tied to this fragment's
            // lifetime. VISIBILITY_VISIBLE_NOTIFY_COMPLETED keeps the notification visible after
            // the download finishes.
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle("Please Wait" + file);
            request.setDescription("Downloading...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
            downloadManager.enqueue(request);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The download is retried only if both permissions were granted, checked in the order they
        // were requested. A denial drops the pending download without a message. On retry,
        // requestRead now passes its permission check.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            requestRead(getActivity(), pendingPath, pendingUrl);
        }
    }

    /**
     * Sends the image address as plain text through a system chooser. Only the link is shared, not
     * the image data.
     */
    private void shareItem(String DownloadImageURL) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        intent.putExtra(Intent.EXTRA_SUBJECT, "Here Is SomeThing intersting Fro you");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(DownloadImageURL));
        Intent chooser = Intent.createChooser(intent, "Share link!");
        startActivity(chooser);
    }
}
