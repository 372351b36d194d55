/*
 * Runnable that, when run, closes the search activity's progress dialog and then shows that
 * activity's interstitial ad, both reached through the callback's searchActivity field.
 */
package app.listeners;

import com.evroren.imagesearch.Activities.SearchActivity.SearchDismissCallback;

public class DismissAndNotifyRunnable implements Runnable {
    public final SearchDismissCallback callback;

    public DismissAndNotifyRunnable(SearchDismissCallback callback) {
        this.callback = callback;
    }





    @Override
    public void run() {
       callback.searchActivity.progressDialog.dismiss();
       callback.searchActivity.interstitialAd.show(callback.searchActivity);
    }



}
