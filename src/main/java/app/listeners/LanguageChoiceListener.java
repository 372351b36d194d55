/*
 * Turns the index chosen in the settings language dialog into a language code and passes it to
 * SettingActivity.setAppLanguage, which applies and stores it. It then recreates the activity and
 * closes the dialog. Indices follow the order of the item array built in
 * SettingActivity.showDialog, so position 0 English yields en and position 5 Arabic yields ar. An
 * index with no branch skips both the language change and the recreation, and only closes the
 * dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.evroren.imagesearch.Activities.SettingActivity;

public class LanguageChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Target of both the language change and the recreate call; it is held for the dialog's
     * lifetime.
     */
    public final SettingActivity activity ;

    public  LanguageChoiceListener (SettingActivity activity){
        this.activity =activity;
    }
    /**
     * which is the zero-based position of the tapped row. With setSingleChoiceItems and no
     * positive button set in showDialog, a tap triggers this at once.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // وضع رمز كل لغة لاستخدامها في المشروع
        if (which == 0){
            activity.setAppLanguage("en");

        }else if (which == 1){

            // Hindi is the second list item, so index 1 maps to hi.
            activity.setAppLanguage("hi");
        }
        else if (which == 2){
            activity.setAppLanguage("fr");
        }else if (which == 3){
            activity.setAppLanguage("af");
        }else if (which == 4){
            activity.setAppLanguage("am");
        }else if (which == 5){
            activity.setAppLanguage("ar");
        }else if (which == 6){
            activity.setAppLanguage("hy");
        }else if (which == 7){
            activity.setAppLanguage("az");
        }else if (which == 8){
            activity.setAppLanguage("bn");
        }else if (which == 9){
            activity.setAppLanguage("eu");
        }else if (which == 10){
            activity.setAppLanguage("be");
        }
        else if (which == 11){
            activity.setAppLanguage("bg");
        }else if (which == 12){
            activity.setAppLanguage("my");
        }
        else if (which == 13){
            activity.setAppLanguage("ca");
        }
        else if (which == 14){
            // Chinese is given the bare code zh, with no region.
            activity.setAppLanguage("zh");
        }
        else if (which == 15){
            activity.setAppLanguage("hr");
        }
        else if (which == 16){
            activity.setAppLanguage("cs");
        }
        else if (which == 17){
            activity.setAppLanguage("nl");
        }else if (which == 18){
            activity.setAppLanguage("et");
        }
        else if (which == 19){
            // Filipino uses a three-letter code, which Locale accepts as given.
            activity.setAppLanguage("fil");
        }
        else if (which == 20){
            activity.setAppLanguage("fi");
        }
        else if (which == 21){
            activity.setAppLanguage("gl");
        }else if (which == 22){
            activity.setAppLanguage("ka");
        }else if (which == 23){
            activity.setAppLanguage("de");
        }else if (which == 24){
            activity.setAppLanguage("el");
        }
        else if (which == 25){
            // Hebrew, at position 25 in the dialog list, is mapped to iw.
            activity.setAppLanguage("iw");
        }else if (which == 26){
            activity.setAppLanguage("hu");
        }
        else if (which == 27){
            activity.setAppLanguage("is");
        }else if (which == 28){
            activity.setAppLanguage("id");
        }else if (which == 29){
            activity.setAppLanguage("it");
        }
        else if (which == 30){
            activity.setAppLanguage("ja");
        }else if (which == 31){
            activity.setAppLanguage("kn");
        }
        else if (which == 32){
            activity.setAppLanguage("kk");
        }
        else if (which == 33){
            activity.setAppLanguage("km");
        }
        else if (which == 34){
            activity.setAppLanguage("ko");
        }
        else if (which == 35){
            activity.setAppLanguage("ky");
        }
        else if (which == 36){
            activity.setAppLanguage("lo");
        }
        else if (which == 37){
            activity.setAppLanguage("lv");
        }
        else if (which == 38){
            activity.setAppLanguage("lt");
        }
        else if (which == 39){
            activity.setAppLanguage("mk");
        }
        else if (which == 40){
            activity.setAppLanguage("ms");
        }
        else if (which == 41){
            activity.setAppLanguage("ml");
        }
        else if (which == 42){
            activity.setAppLanguage("mr");
        }
        else if (which == 43){
            activity.setAppLanguage("mn");
        }
        else if (which == 44){
            activity.setAppLanguage("ne");
        }
        else if (which == 45){
            activity.setAppLanguage("ms");
        }
        else if (which == 46){
            activity.setAppLanguage("ml");
        }
        else if (which == 47){
            activity.setAppLanguage("mr");
        }
        else if (which == 48){
            activity.setAppLanguage("mn");
        }
        else if (which == 49){
            activity.setAppLanguage("ne");
        }
        else if (which == 50){
            activity.setAppLanguage("ne");
        }
        else {
            // Reached for any index above 50 or below 0. Nothing is stored and the activity is not
            // recreated.
            dialog.dismiss();
            return;
        }

        // Recreation rebuilds the screen. onCreate reads My_Lang back and calls setAppLanguage
        // before setContentView, so the new layout uses the stored code.
        activity.recreate();
        // Dismissed after recreate is requested, since the dialog was shown by the old activity
        // instance.
        dialog.dismiss();


    }
}
