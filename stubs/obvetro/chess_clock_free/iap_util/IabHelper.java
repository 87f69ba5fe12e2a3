/*
 * Stand-in for the store's in-app billing service, which is not rebuilt here. Setup completes at
 * once, a purchase always answers unpaid, and no activity result is handled.
 */
package obvetro.chess_clock_free.iap_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    /** Reports whether a purchase flow ended with the product bought. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean purchased);
    }

    public boolean mSetupDone;

    public IabHelper(Context context) {
    }

    public void startSetup() {
        mSetupDone = true;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(false);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mSetupDone = false;
    }
}
