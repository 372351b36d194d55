/*
 * Shows the results of one search as tabs of search-engine fragments. onCreate reads the query and
 * its source type from the launching intent and decides from saved preferences which of the
 * Google, Bing and Yandex fragments get tabs. Each chosen fragment receives the same query and
 * source type, and the fragments are bound to a ViewPager with a TabLayout. The menu shares the
 * current tab's search URL or the app link, or goes back.
 */
package com.evroren.imagesearch.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.evroren.imagesearch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import app.imagesearch.fragment.BingFragment;
import app.imagesearch.fragment.GoogleFragment;
import app.imagesearch.fragment.SearchEngineFragment;
import app.imagesearch.ui.fragment.YandexFragment;

import app.listeners.DismissAndNotifyRunnable;
import app.listeners.FragmentTabsAdapter;

import java.util.Random;

public class SearchActivity extends AppCompatActivity {
    /**
     * Shown from the interstitial load callback, with a runnable posted after it that receives
     * that callback.
     */
    public ProgressDialog progressDialog;


    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabsAdapter pagerAdapter;
    public GoogleFragment googleFragment;
    public BingFragment bingFragment;

    public YandexFragment yandexFragment;
    public String sourceType = "";

    public String query = "";
    public String searchEngine;
    public boolean useAllEngines;
    public String copiedText;

    /**
     * Holds the interstitial passed to onAdLoaded.
     */
    public InterstitialAd interstitialAd;

    /**
     * Gives the ad load callback a field holding the enclosing activity, so code handed the
     * callback, such as DismissAndNotifyRunnable, can reach the activity.
     */
    public abstract class SearchDismissCallback extends InterstitialAdLoadCallback {
        public final SearchActivity searchActivity = SearchActivity.this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_avtivity);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("Here might be an ad ....");
        progressDialog.setCanceledOnTouchOutside(false);

        AdRequest adRequest = new AdRequest.Builder().build();
        Random random = new Random();

        MobileAds.initialize(SearchActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        if (random.nextInt(1) == 1) {
            InterstitialAd.load(SearchActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new SearchDismissCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // On load, the dialog is shown and the ad is stored, and after 300 ms the
                    // runnable runs with this callback.
                    progressDialog.show();
                    Toast.makeText(SearchActivity.this, "loading...", Toast.LENGTH_SHORT).show();

                    SearchActivity.this.interstitialAd = interstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new DismissAndNotifyRunnable(this), 300);


                }
            });
        }
        // switch1 defaults to true, so with no saved setting every engine gets a tab; engin
        // defaults to google for single-engine mode.
        SharedPreferences settings = getSharedPreferences("sharedprefs", MODE_PRIVATE);
        useAllEngines = settings.getBoolean("switch1", true);
        int selectedPosition = SearchEngineFragment.selectedPosition;
        SharedPreferences settings2 = getSharedPreferences("sharedprefs2", MODE_PRIVATE);
        searchEngine = settings2.getString("engin", "google");


        googleFragment = new GoogleFragment();
        bingFragment = new BingFragment();
        yandexFragment = new YandexFragment();
        // Both extras come from the launching activity; MainActivity's voice search sends the
        // spoken text with the source text.
        sourceType = getIntent().getStringExtra("source");
        query = getIntent().getStringExtra("textOrUrl");


        tabLayout = findViewById(R.id.idtabview);
        viewPager = findViewById(R.id.idviewpager);
        // Up to 5 pages on each side are kept alive, so with at most three tabs every fragment
        // stays attached while swiping.
        viewPager.setOffscreenPageLimit(5);

        // fragments and titles are parallel lists, so each tab's title must be added at the same
        // index as its fragment.
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager());

        // All-engines mode adds Google and then Bing here, and Yandex after the if, giving the tab
        // order Google, Bing, Yandex.
        if (useAllEngines) {
            googleFragment.sourceType = sourceType;
            googleFragment.query = query;
            pagerAdapter.fragments.add(googleFragment);
            pagerAdapter.titles.add("Google");
            bingFragment.sourceType = sourceType;
            bingFragment.query = query;
            pagerAdapter.fragments.add(bingFragment);
            pagerAdapter.titles.add("Bing");

        } else {
            // Single-engine mode: an engin value other than these three adds no tab, and the pager
            // is bound with no pages.
            if (searchEngine.equals("google")) {

                googleFragment.sourceType = sourceType;
                googleFragment.query = query;
                pagerAdapter.fragments.add(googleFragment);
                pagerAdapter.titles.add("Google");

            } else if (searchEngine.equals("yandex")) {
                yandexFragment.sourceType = sourceType;
                yandexFragment.query = query;
                pagerAdapter.fragments.add(yandexFragment);
                pagerAdapter.titles.add("Yandex");

            } else if (searchEngine.equals("bing")) {

                bingFragment.sourceType = sourceType;
                bingFragment.query = query;
                pagerAdapter.fragments.add(bingFragment);
                pagerAdapter.titles.add("Bing");
            }

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Returning here skips the Yandex append below, which belongs to all-engines mode
            // only.
            return;
        }
        yandexFragment.sourceType = sourceType;
        yandexFragment.query = query;
        pagerAdapter.fragments.add(yandexFragment);
        pagerAdapter.titles.add("Yandex");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Finds whose searchUrl to use by comparing the current page's fragment by identity with
        // the three fields. For example, with all engines on and page 1 showing, it is
        // bingFragment. The link is stored in copiedText and offered through the share sheet; no
        // clipboard is used here.
        if (item.getItemId() == R.id.idmanucopy) {
            String link = "";
            int i = viewPager.getCurrentItem();
            if (pagerAdapter.getItem(i) == googleFragment) {
                link = googleFragment.searchUrl;
            } else if (pagerAdapter.getItem(i) == bingFragment) {
                link = bingFragment.searchUrl;
            } else if (pagerAdapter.getItem(i) == yandexFragment) {
                link = yandexFragment.searchUrl;
            } else {
                // No matching fragment: the item is consumed without sharing anything.
                return true;
            }
            copiedText = link;
            shareText(link);
            return true;


        } else if (item.getItemId() == R.id.idmanushare) {
            // After acting, share and back fall through to the superclass call.
            String share = "https://play.google.com/store/apps/details?id=com.example.imagesearch";
            shareText(share);

        } else if (item.getItemId() == R.id.idmanuback) {
            onBackPressed();


        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the text as plain text through a chooser in a new document task; String.valueOf turns
     * a null link into the text null.
     */
    public final void shareText(String text2share) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Found Something Intresting For you !");

        shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(text2share));
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.coplink, menu);
        return true;
    }
}
