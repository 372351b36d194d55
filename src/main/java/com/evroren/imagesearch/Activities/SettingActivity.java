/*
 * Settings screen that restores the saved language before inflating its layout, loads a banner and
 * a delayed interstitial ad, and uses a stored switch to decide whether the search-engine row
 * accepts taps. The switch state is kept under switch1 in sharedprefs, and the language code under
 * My_Lang in Language. The language dialog hands a picked index to LanguageChoiceListener, which
 * calls setAppLanguage and then recreates the activity so onCreate applies the new code. The
 * engine and filter rows open dialog fragments.
 */
package com.evroren.imagesearch.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evroren.imagesearch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.imagesearch.fragment.SafeSearchFragment;
import app.imagesearch.fragment.SearchEngineFragment;
import app.listeners.LanguageChoiceListener;
import app.listeners.ShowAdRunnable;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {

    public SwitchCompat switchButton;
    public SearchEngineFragment engineDialog;
    public SafeSearchFragment safeDialog;
    public LinearLayout engineLayout, filterLayout, languageLayout;

    public TextView txtEngine;
    public TextView txtFilter;
    public  AdView adView ;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Stays null until an interstitial finishes loading; ShowAdRunnable shows it after a 3000 ms
     * delay.
     */
    public InterstitialAd interstitialAd ;


    /**
     * Read once in onCreate. The switch click handler writes the preference directly and leaves
     * this field unchanged.
     */
    public boolean switchState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with the stored language.
        SharedPreferences languagePreferences = getSharedPreferences("Language",Activity.MODE_PRIVATE);
        String currentLanguage = languagePreferences.getString("My_Lang","");
        setAppLanguage(currentLanguage);
        setContentView(R.layout.activity_setting);

        AdRequest adRequest = new AdRequest.Builder().build();

        // A loaded ad is stored, a loading toast appears, and ShowAdRunnable is posted with a 3000
        // ms delay. A load failure is ignored.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad ;
                Toast.makeText(SettingActivity.this, "loading....", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new ShowAdRunnable(SettingActivity.this),3000);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        
         // The banner is requested right after MobileAds.initialize is called, without waiting for
         // its completion callback, which is empty.
         adView = findViewById(R.id.idsettingbanner);
        AdRequest bannerRequest = new AdRequest.Builder().build();

        //طلب الاعلان
        adView.loadAd(bannerRequest);

        switchButton = findViewById(R.id.idbtnswitcher);
        engineLayout = findViewById(R.id.idlayoutengin);
        filterLayout = findViewById(R.id.idlayoutfilter);
        languageLayout = findViewById(R.id.idlanguage);
        txtEngine =findViewById(R.id.txt1);
        txtFilter =findViewById(R.id.txt2);

        // Overridden right after by the stored switch1 value, which defaults to true when absent.
        switchButton.setChecked(true);

        SharedPreferences preferences = getSharedPreferences("sharedprefs", Context.MODE_PRIVATE);
        switchState = preferences.getBoolean("switch1",true);
        switchButton.setChecked(switchState);


        // When checked, taps on the engine row are blocked and both labels are greyed. When
        // unchecked, the row is clickable and the labels are darker. The filter row is never
        // blocked.
        if (switchButton.isChecked()){
            engineLayout.setClickable(false);




            txtEngine.setTextColor(Color.parseColor("#997A7A7A"));
            txtFilter.setTextColor(Color.parseColor("#997A7A7A"));


        }
        else
        {
            engineLayout.setEnabled(true);
            engineLayout.setClickable(true);
            txtEngine.setTextColor(Color.parseColor("#0A0A0B"));
            txtFilter.setTextColor(Color.parseColor("#99000000"));

        }


        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = getSharedPreferences("sharedprefs",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The new state is saved before the row and labels are updated, so the stored
                // value matches each click.
                editor.putBoolean("switch1",switchButton.isChecked());
                editor.apply();

                if (switchButton.isChecked()){
                    engineLayout.setClickable(false);

                    txtEngine.setTextColor(Color.parseColor("#997A7A7A"));
                    txtFilter.setTextColor(Color.parseColor("#997A7A7A"));


                }
                else
                {
                    engineLayout.setEnabled(true);
                    engineLayout.setClickable(true);
                    txtEngine.setTextColor(Color.parseColor("#0A0A0B"));
                    txtFilter.setTextColor(Color.parseColor("#99000000"));

                }
            }
        });


        engineLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                engineDialog = new SearchEngineFragment();
                // Each tap builds a new dialog fragment, replacing the reference kept in
                // engineDialog.
                engineDialog.show(getSupportFragmentManager(), "Fragment");
            }
        });
        // Needed because setOnClickListener makes a view clickable again, which would undo the
        // setClickable(false) applied above when the switch is on.
        engineLayout.setClickable(!switchButton.isChecked());

        filterLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                safeDialog = new SafeSearchFragment();
                safeDialog.show(getSupportFragmentManager(), "Safe");
                }
        });


        languageLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                       showDialog();
            }
        });

    }

    /**
     * Order must match the index branches in LanguageChoiceListener; the 45 items here cover
     * indices 0 to 44.
     */
    private void showDialog() {
        final String [] listitems = {
                "English", "Hindi", "French", "Afrikans","Amharic","Arabic","Armenian",
                "Azerbijani", "Bangla", "Basque","Belarusian", "Bulagarian", "Burmese",
                "Catalan", "Chinese","Croatian","Czech","Dutch","Estonian",
                "Filipino","Finnish","Galician","Georgian","German",
                "Greek", "Hebrew","Hungarian", "Icelandic","Indonesian",
                "Italian","Japanese",
                "Kannada", "Kazakh", "Khmer", "Korean", "kyrgyz",
                "Lao","Latvian", "Lithuanian",
                "Macedonian", "Malay", "Malaalam", "Marathi", "Mongolian",
                "Nepali"
        };

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SettingActivity.this);
        mBuilder.setTitle("Chose Language..");
        // -1 starts with no row selected; a tap calls the listener with that row's index.
        mBuilder.setSingleChoiceItems(listitems, -1, new LanguageChoiceListener(this));
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();

    }


    /**
     * Builds a Locale from the code, makes it the process default and writes it into the resources
     * configuration. It then saves the code under My_Lang, the key onCreate reads back.
     */
    public final void setAppLanguage(String lang){
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // Configuration.setLocale exists from API 17; below that, only the default locale changes
        // before the configuration update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){

            configuration.setLocale(locale);
        }
        // This changes how later resource lookups resolve, not views already inflated. That is why
        // onCreate calls it before setContentView and the language dialog follows it with
        // recreate.
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());

        SharedPreferences.Editor editor = getSharedPreferences("Language",Activity.MODE_PRIVATE).edit();
        editor.putString("My_Lang",lang);
        editor.apply();
    }
}
