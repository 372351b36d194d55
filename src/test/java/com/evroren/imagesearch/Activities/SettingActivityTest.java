/*
 * Robolectric tests for SettingActivity: the all-engines switch, the search-engine and safe-search
 * dialogs, and the language picker. Each is checked through what it saves in the "sharedprefs",
 * "sharedprefs2", "sharedprefs3" and "Language" preference files, and how activities opened
 * afterwards read those values. With nothing saved, the switch starts on, the engine is Google and
 * the filter is "high". The engine choice is followed all the way into SearchActivity's tabs.
 */
package com.evroren.imagesearch.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.evroren.imagesearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.imagesearch.fragment.SafeSearchFragment;
import app.imagesearch.fragment.SearchEngineFragment;
import app.listeners.LanguageChoiceListener;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A translucent grey, used for the engine and filter rows while the all-engines switch is on.
     */
    private static final int GREY = Color.parseColor("#997A7A7A");

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allEnginesSwitchShowsTheSavedStateSavesItAndGreysTheEngineRows() {
        SettingActivity activity = settings();
        // With nothing saved the switch starts on, both rows are grey and the engine row ignores
        // clicks.
        assertTrue(activity.switchButton.isChecked());
        assertEquals(GREY, activity.txtEngine.getCurrentTextColor());
        assertEquals(GREY, activity.txtFilter.getCurrentTextColor());
        assertFalse(activity.engineLayout.isClickable());

        activity.switchButton.performClick();
        assertFalse(prefs("sharedprefs").getBoolean("switch1", true));
        assertTrue(activity.engineLayout.isClickable());
        assertEquals(Color.parseColor("#0A0A0B"), activity.txtEngine.getCurrentTextColor());

        // A fresh activity must read the saved switch state back.
        SettingActivity reopened = settings();
        assertFalse(reopened.switchButton.isChecked());
        assertTrue(reopened.engineLayout.isClickable());
    }

    @Test
    public void engineDialogSavesThePickedEngineWhichThenSearchesAlone() {
        // The switch is turned off first so the engine row accepts clicks.
        prefs("sharedprefs").edit().putBoolean("switch1", false).commit();
        SettingActivity activity = settings();
        activity.engineLayout.performClick();
        idle();
        SearchEngineFragment dialog = activity.engineDialog;
        assertTrue(dialog.googleRadio.isChecked());

        dialog.yandexRadio.performClick();
        idle();
        // Tapping a radio button saves the engine at once and closes the dialog, with no confirm
        // step.
        assertEquals("yandex", prefs("sharedprefs2").getString("engin", null));
        assertFalse(dialog.isAdded());

        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, new Intent()
                .putExtra("source", "text").putExtra("textOrUrl", "red car")).setup().get();
        assertEquals(1, results.tabLayout.getTabCount());
        assertEquals("Yandex", results.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void safeSearchDialogShowsTheSavedFilterAndSavesThePickedOne() {
        SettingActivity activity = settings();
        activity.filterLayout.performClick();
        idle();
        SafeSearchFragment dialog = activity.safeDialog;
        assertTrue(dialog.highRadio.isChecked());

        dialog.offRadio.performClick();
        idle();
        assertEquals("off", prefs("sharedprefs3").getString("filter", null));
        assertFalse(dialog.isAdded());

        activity.filterLayout.performClick();
        idle();
        assertTrue(activity.safeDialog.offRadio.isChecked());
    }

    @Test
    public void dialogsCloseOnCancel() {
        SettingActivity activity = settings();
        activity.engineLayout.performClick();
        activity.filterLayout.performClick();
        idle();
        activity.engineDialog.cancelText.performClick();
        activity.safeDialog.cancelText.performClick();
        idle();
        assertFalse(activity.engineDialog.isAdded());
        assertFalse(activity.safeDialog.isAdded());
        // The defaults given here equal the starting values, so these pass only if cancelling
        // saved nothing different.
        assertEquals("google", prefs("sharedprefs2").getString("engin", "google"));
        assertEquals("high", prefs("sharedprefs3").getString("filter", "high"));
    }

    @Test
    public void pickedLanguageIsSavedAndAppliedAtStart() {
        settings().languageLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 7 is "Azerbijani", and picking it must save "az".
        assertEquals("Azerbijani", dialog.getListView().getAdapter().getItem(7));
        dialog.getListView().performItemClick(null, 7, 7);
        idle();
        assertEquals("az", prefs("Language").getString("My_Lang", null));
        assertFalse(dialog.isShowing());

        // A code written straight into the preferences must be applied when activities are
        // created: their resource locale, translated text such as "OUI", and the default Locale.
        prefs("Language").edit().putString("My_Lang", "fr").commit();
        SettingActivity setting = settings();
        assertEquals("fr", setting.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("OUI", setting.switchButton.getTextOn().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void everyListedLanguageSavesItsOwnCode() {
        // Language codes listed in the same order as the dialog's rows; the list length must equal
        // the number of rows.
        String[] codes = {"en", "hi", "fr", "af", "am", "ar", "hy", "az", "bn", "eu", "be", "bg", "my", "ca", "zh",
                "hr", "cs", "nl", "et", "fil", "fi", "gl", "ka", "de", "el", "iw", "hu", "is", "id", "it", "ja", "kn",
                "kk", "km", "ko", "ky", "lo", "lv", "lt", "mk", "ms", "ml", "mr", "mn", "ne"};
        SettingActivity activity = settings();
        activity.languageLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(codes.length, dialog.getListView().getAdapter().getCount());
        // The listener is called directly for each position; a failure message names the language
        // in that row.
        LanguageChoiceListener listener = new LanguageChoiceListener(activity);
        for (int which = 0; which < codes.length; which++) {
            listener.onClick(dialog, which);
            assertEquals(dialog.getListView().getAdapter().getItem(which).toString(),
                    codes[which], prefs("Language").getString("My_Lang", null));
        }
    }
}
