package obvetro.chess_clock_free.iap_util;

import android.app.Activity;

import obvetro.chess_clock_free.Data.AppSettings;
import obvetro.chess_clock_free.Scenes.SceneSettings;
import obvetro.chess_clock_free.SoundPlayer;
import obvetro.chess_clock_free.Utility;

/**
 * Sells the paid version, the app's one product, through the billing helper.
 */
public class IabHandler {
    private static final String SKU_PAID_VERSION = "paid_version";
    private static final int RC_REQUEST = 10001;

    public IabHelper mHelper;

    private Activity app;
    private AppSettings appSettings;

    public IabHandler(Activity app, AppSettings appSettings) {
        this.app = app;
        this.appSettings = appSettings;

        mHelper = new IabHelper(app);
        mHelper.startSetup();
    }

    /**
     * A finished purchase unlocks the paid version and re-enters the settings scene so the delay
     * modes show unlocked. A failed one changes nothing.
     */
    public void launchPurchase() {
        mHelper.launchPurchaseFlow(app, SKU_PAID_VERSION, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(boolean purchased) {
                        if (!purchased) {
                            return;
                        }
                        AppSettings.isPaidVersion = true;
                        appSettings.savePrefs();
                        Utility.playSound(app, SoundPlayer.SND_PURCHASE_SUCCESS);
                        new SceneSettings(app).getScene().enter();
                    }
                });
    }
}
