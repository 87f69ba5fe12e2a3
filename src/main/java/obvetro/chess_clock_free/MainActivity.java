/*
 * Hosts the clock. On creation it loads saved settings into the shared static data, sets up the
 * purchase helper only for the free version, and enters the main scene. On pause and on destroy it
 * turns a running game into a paused one and saves preferences. Back from settings returns to the
 * main scene, and activity results and purchase clicks go to the purchase helper.
 */
package obvetro.chess_clock_free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;
import obvetro.chess_clock_free.Dialogs.DialogPurchase;
import obvetro.chess_clock_free.Scenes.SceneMain;
import obvetro.chess_clock_free.iap_util.IabHandler;

public class MainActivity extends AppCompatActivity {

    private AppSettings appSettings;

    /**
     * Holds each SoundPlayer that is still playing, so each one stays referenced until it removes
     * itself; Utility.playSound relies on onCreate having created this set.
     */
    public static Set<SoundPlayer> activePlayers;

    private IabHandler iabHandler;

    /**
     * A single slot for the purchase dialog now shown, so that launchPurchase can dismiss it.
     */
    public static DialogPurchase[] dlgPurchaseSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the isPaidVersion check below and before the scene is entered, since
        // constructing AppSettings fills that flag and AppData.
        appSettings = new AppSettings(this);

        activePlayers = new HashSet<SoundPlayer>();
        dlgPurchaseSet = new DialogPurchase[1];
        // check if app is paid version
        if (!AppSettings.isPaidVersion) {
            iabHandler = new IabHandler(this, appSettings);
        }

        // Create main scene
        new SceneMain(this).getScene().enter();
    }

    /**
     * Saves preferences onPause
     */
    @Override
    protected void onPause() {
        // Switching to PAUSE before saving stores a paused game instead of a running one, and it
        // ends the TimerThread loop, which runs only while the state is PLAY.
        if (AppData.state == AppData.State.PLAY) {
            AppData.changeState(AppData.State.PAUSE);
        }
        appSettings.savePrefs();

        super.onPause();
    }

    /**
     * Saves preferences and disposes IAP onDestroy
     */
    @Override
    protected void onDestroy() {
        if (AppData.state == AppData.State.PLAY) {
            AppData.changeState(AppData.State.PAUSE);
        }
        if (iabHandler != null && iabHandler.mHelper != null) {
            // Nulled after disposal so that launchPurchase skips the released helper.
            iabHandler.mHelper.dispose();
            iabHandler.mHelper = null;
        }
        appSettings.savePrefs();

        super.onDestroy();
    }

    /**
     * Handle back button
     */
    @Override
    public void onBackPressed() {
        switch (AppData.currentScene) {
            case SETTINGS:
                new SceneMain(this).getScene().enter();
                break;
            default:
                super.onBackPressed();
        }
        // The click sound plays on both paths, including when the default handling leaves the
        // activity.
        Utility.playSound(this, R.raw.click);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper sees each result first; only results it does not handle reach the
        // default handling.
        if (iabHandler != null) {
            // Pass on the activity result to the helper for handling
            if (!iabHandler.mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void launchPurchase(View v) {
        // Shutdown purchase dialog
        try {
            // Errors while dismissing are swallowed, so a failure to close the dialog never stops
            // the purchase from starting.
            if (dlgPurchaseSet[0] != null && dlgPurchaseSet[0].isShowing()) {
                dlgPurchaseSet[0].dismiss();
                dlgPurchaseSet[0] = null;
            }
        } catch (Exception e) {
            // Do nothing
        }

        // Start purchase
        if (iabHandler != null && iabHandler.mHelper != null &&
                iabHandler.mHelper.mSetupDone) {
            iabHandler.launchPurchase();
        }
    }

}
