/*
 * Drives the settings scene through its plus/minus buttons and check rows, and checks what the
 * clock screen shows after back. Same time starts on: it disables the top side's buttons and
 * copies the bottom's values over. The warning and info dialogs share a close button, which
 * closeDialog taps.
 */
package obvetro.chess_clock_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import obvetro.chess_clock_free.Data.AppData;

public class SettingsScreenTest extends AppTest {

    private String checkbox(boolean checked) {
        return app.getString(checked ? R.string.checkbox_checked : R.string.checkbox_unchecked);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The info and warning dialogs share their title and close-button ids. The dialog is returned
     * so the caller can check its other texts after it closes.
     */
    private Dialog closeDialog(int titleId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(titleId), text(dialog, R.id.tv_dlgInfo_title));
        tap(dialog.findViewById(R.id.bt_dlg_warn_close));
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void plusAndMinusSetTheTimeShownOnTheClocks() {
        tap(R.id.bt_settings);
        // From 0:03:00, hours down wraps to 23 and seconds down wraps to 59, with no borrow from
        // the minutes.
        tap(R.id.bt_p1_h_minus);
        tap(R.id.bt_p1_m_plus);
        tap(R.id.bt_p1_s_minus);
        assertEquals("23", text(R.id.tv_p1_h_value));
        assertEquals("04", text(R.id.tv_p1_m_value));
        assertEquals("59", text(R.id.tv_p1_s_value));

        back();
        // With hours set, the clock shows three fields, and same time gives the top the same
        // value.
        assertEquals("23 : 04 : 59", text(R.id.tv_time_p1));
        assertEquals("23 : 04 : 59", text(R.id.tv_time_p2));
    }

    @Test
    public void sameTimeMakesTheTopSideFollow() {
        tap(R.id.bt_settings);
        assertEquals(checkbox(true), text(R.id.cb_same));
        // The top's buttons are disabled while same time is on, and a bottom change is copied to
        // the top.
        assertFalse(view(R.id.bt_p2_m_plus).isEnabled());
        tap(R.id.bt_p1_m_plus);
        assertEquals("04", text(R.id.tv_p2_m_value));

        // Turning same time off enables the top's buttons, and a top change no longer touches the
        // bottom.
        tap(R.id.ll_same);
        assertEquals(checkbox(false), text(R.id.cb_same));
        tap(R.id.bt_p2_m_plus);
        assertEquals("05", text(R.id.tv_p2_m_value));
        assertEquals("04", text(R.id.tv_p1_m_value));

        // Turning same time back on copies the bottom over the top at once: 05 drops back to 04.
        tap(R.id.ll_same);
        assertEquals(checkbox(true), text(R.id.cb_same));
        assertEquals("04", text(R.id.tv_p2_m_value));
        assertFalse(view(R.id.bt_p2_m_plus).isEnabled());
    }

    @Test
    public void soundCanBeSwitchedOff() {
        tap(R.id.bt_settings);
        tap(R.id.ll_sound);
        assertEquals(checkbox(false), text(R.id.cb_sound));
        // The list is cleared so only sounds opened after this point count, and neither the
        // settings tap nor the clock tap may open any.
        sounds.clear();
        tap(R.id.bt_p1_s_plus);
        back();
        tap(R.id.tv_time_p1);
        assertTrue(sounds.isEmpty());

        tap(R.id.bt_settings);
        tap(R.id.ll_sound);
        assertEquals(checkbox(true), text(R.id.cb_sound));
        // Turning sound back on plays the click at once.
        assertTrue(played(R.raw.click));
    }

    @Test
    public void delayInfoOpensAndCloses() {
        tap(R.id.bt_settings);
        tap(R.id.bt_delay_info);
        Dialog dialog = closeDialog(R.string.dlg_delay_title);
        assertEquals(app.getString(R.string.dlg_delay_body), text(dialog, R.id.tv_dlgInfo_body));
        assertEquals(app.getString(R.string.dlg_delay_close), text(dialog, R.id.bt_dlg_warn_close));
    }

    @Test
    public void changingAPausedGameResetsIt() {
        tap(R.id.tv_time_p1);
        // Opening settings during a running game pauses it and shows the warning dialog first.
        tap(R.id.bt_settings);
        closeDialog(R.string.dlg_warn_title);

        // Toggling sound keeps the paused game, but a time change resets it to OFF and shows the
        // reset toast.
        tap(R.id.ll_sound);
        assertEquals(AppData.State.PAUSE, AppData.state);
        tap(R.id.bt_p1_s_plus);
        assertEquals(AppData.State.OFF, AppData.state);
        assertEquals(app.getString(R.string.toast_gameReset), ShadowToast.getTextOfLatestToast());

        back();
        // The top shows the new 0:03:01, copied by same time, with its turn back to zero.
        assertEquals("03 : 01", text(R.id.tv_time_p2));
        assertEquals("Turn 0", text(R.id.tv_turn_p2));
        assertFalse(view(R.id.bt_reset).isEnabled());
    }

    @Test
    public void backKeyReturnsFromSettingsThenLeaves() {
        tap(R.id.bt_settings);
        // The first back leaves settings for the main scene without finishing the activity. A
        // second back from the main scene finishes it.
        back();
        assertEquals(AppData.CurrentScene.MAIN, AppData.currentScene);
        assertEquals("03 : 00", text(R.id.tv_time_p1));
        assertFalse(app.isFinishing());

        back();
        assertTrue(app.isFinishing());
    }
}
