/*
 * Runnable that shows the settings activity's interstitial ad over that activity; it is posted
 * three seconds after the ad loads.
 */
package app.listeners;

import com.evroren.imagesearch.Activities.SettingActivity;

public class ShowAdRunnable implements Runnable {

    public final SettingActivity owner ;

    public ShowAdRunnable(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.interstitialAd.show(owner);
    }
}
