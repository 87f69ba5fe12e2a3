/*
 * Checks the gate on the paid version from the settings screen. By default the billing helper
 * answers every purchase as unpaid, so the delay modes stay locked. buyFullVersion puts in a
 * helper that reports a finished purchase, on which IabHandler sets the paid flag, saves the
 * prefs, plays the success sound and re-enters settings. The later tests then pick delay modes and
 * check how each one charges time around a move.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;
import obvetro.chess_clock_free.Dialogs.DialogPurchase;
import obvetro.chess_clock_free.iap_util.IabHandler;
import obvetro.chess_clock_free.iap_util.IabHelper;

public class PurchaseTest extends AppTest {

    /**
     * Expects the purchase dialog to be the latest one and showing, and expects it to close after
     * the buy tap whatever the store answers.
     */
    private void buy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPurchase && dialog.isShowing());
        tap(dialog.findViewById(R.id.dlg_buy_buy));
        assertFalse(dialog.isShowing());
    }

    /** Test-only: the store answers that the purchase went through. */
    private void buyFullVersion() throws ReflectiveOperationException {
        // The handler is private in MainActivity and is reached by reflection. Its public helper
        // is replaced by one whose purchase flow reports success at once, inside the tap.
        Field field = MainActivity.class.getDeclaredField("iabHandler");
        field.setAccessible(true);
        IabHandler iabHandler = (IabHandler) field.get(app);
        iabHandler.mHelper = new IabHelper(app) {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                           OnIabPurchaseFinishedListener listener) {
                listener.onIabPurchaseFinished(true);
            }
        };
        // Marks the new helper as set up, as IabHandler's constructor does for its own helper.
        iabHandler.mHelper.startSetup();
        tap(R.id.bt_settings);
        // The purchase starts from the buy row, and the settings scene stays open afterwards.
        tap(R.id.ll_buy);
        buy();
    }

    private void chooseMode(int rowId) {
        tap(R.id.bt_settings);
        if (AppData.state == AppData.State.PAUSE) {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dlg_warn_close));
        }
        tap(rowId);
        back();
    }

    @Test
    public void freeVersionLocksTheDelayModes() {
        tap(R.id.bt_settings);
        // In the free version only "none" is checked. The other modes show the lock mark in grey,
        // and the delay buttons are disabled.
        assertEquals(app.getString(R.string.radio_checked), text(R.id.rb_delay_none));
        assertEquals(app.getString(R.string.radio_lock), text(R.id.rb_delay_bronstein));
        assertEquals(app.getColor(R.color.medium_grey), ((TextView) view(R.id.rb_delay_bronstein)).getCurrentTextColor());
        assertFalse(view(R.id.bt_p1_delay_plus).isEnabled());

        // A tap on a locked mode opens the purchase dialog instead of selecting it, so delayMode
        // stays 0.
        tap(R.id.ll_fischerAfter);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogPurchase);
        assertEquals(0, AppSettings.delayMode);
    }

    @Test
    public void storeAnswersUnpaidSoTheAppStaysFree() {
        tap(R.id.bt_settings);
        tap(R.id.ll_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without starting a purchase flow.
        tap(dialog.findViewById(R.id.dlg_buy_cancel));
        assertFalse(dialog.isShowing());

        tap(R.id.ll_buy);
        // With the default helper the purchase answers unpaid: the dialog closes, but the flag
        // stays false and the modes stay locked.
        buy();
        assertNull(MainActivity.dlgPurchaseSet[0]);
        assertFalse(AppSettings.isPaidVersion);
        assertEquals(app.getString(R.string.radio_lock), text(R.id.rb_delay_fischerBefore));
    }

    @Test
    public void purchaseUnlocksTheDelayModes() throws ReflectiveOperationException {
        buyFullVersion();
        // The paid flag is stored in the activity's private preferences, so it outlasts the
        // process.
        assertTrue(app.getPreferences(Context.MODE_PRIVATE)
                .getBoolean(app.getString(R.string.PREF_PAID_VERSION), false));
        assertTrue(played(SoundPlayer.SND_PURCHASE_SUCCESS));
        assertEquals("", text(R.id.tv_buyIcon));
        assertEquals(app.getString(R.string.radio_unchecked), text(R.id.rb_delay_bronstein));

        // The mode rows are exclusive: choosing Bronstein unchecks "none". One step up from the
        // default 5 s gives 6, and with same time on both clock labels show it.
        tap(R.id.ll_bronstein);
        assertEquals(app.getString(R.string.radio_checked), text(R.id.rb_delay_bronstein));
        assertEquals(app.getString(R.string.radio_unchecked), text(R.id.rb_delay_none));
        tap(R.id.bt_p1_delay_plus);
        assertEquals("6", text(R.id.tv_p1_delay_value));
        back();
        assertEquals(app.getString(R.string.bronstein) + " (6s)", text(R.id.tv_delay_p1));
        assertEquals(app.getString(R.string.bronstein) + " (6s)", text(R.id.tv_delay_p2));
    }

    @Test
    public void fischerAddsTheDelayBeforeOrAfterTheMove() throws ReflectiveOperationException {
        buyFullVersion();
        // Leaves the settings scene opened by the purchase, so chooseMode starts from the clock
        // screen.
        back();
        chooseMode(R.id.ll_fischerBefore);
        // With Fischer before, the delay is added to the top when its move begins, so the top
        // rises above 180000 while the bottom keeps its time.
        tap(R.id.tv_time_p1);
        assertTrue(AppData.time_ms_top > 180000);
        assertEquals(180000, AppData.time_ms_bot);

        // The mode change resets the paused game, so the top is back to at most 180000. With
        // Fischer after, the bottom's tap adds 5000 to the side that just moved: 185000.
        chooseMode(R.id.ll_fischerAfter);
        tap(R.id.tv_time_p1);
        assertEquals(185000, AppData.time_ms_bot);
        assertTrue(AppData.time_ms_top <= 180000);
    }

    @Test
    public void bronsteinGivesBackTheTimeUsedUpToTheDelay() throws Exception {
        buyFullVersion();
        tap(R.id.ll_bronstein);
        for (int i = 0; i < 4; i++) {
            // Four steps down from the default 5 s leave a 1 s Bronstein delay.
            tap(R.id.bt_p1_delay_minus);
        }
        back();

        tap(R.id.tv_time_p1);
        // The opening tap charges the bottom nothing.
        assertEquals(180000, AppData.time_ms_bot);
        // The top uses at least 1500 ms, more than the 1000 ms delay, so its tap gives back 1000.
        // The lower bound leaves room for one more 100 ms tick charged between reading used and
        // the tap.
        waitUntil(() -> AppData.time_ms_top <= 178500);
        int used = AppData.time_ms_top;
        tap(R.id.tv_time_p2);
        assertTrue(AppData.time_ms_top <= used + 1000 && AppData.time_ms_top >= used + 900);
    }
}
