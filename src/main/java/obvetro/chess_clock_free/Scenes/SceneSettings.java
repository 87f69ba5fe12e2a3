/*
 * Builds the chess clock's settings screen as an Android transition scene. Its enter action finds
 * the widgets, attaches click listeners and draws the current settings. Each listener changes a
 * static value in AppData or AppSettings, redraws the affected widgets through the refresh
 * methods, resets a paused or finished game, then plays a click sound and a pop animation. No
 * settings are kept in this class, so connectWidgets must fill the widget arrays before
 * initListeners or any refresh method runs. Delay modes beyond the first, and the buy row, depend
 * on AppSettings.isPaidVersion.
 */
package obvetro.chess_clock_free.Scenes;

import android.app.Activity;
import android.transition.Scene;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;
import obvetro.chess_clock_free.Dialogs.DialogInfo;
import obvetro.chess_clock_free.Dialogs.DialogPurchase;
import obvetro.chess_clock_free.MainActivity;
import obvetro.chess_clock_free.R;
import obvetro.chess_clock_free.Utility;

public class SceneSettings extends SceneChessClock {

    public SceneSettings(final Activity act) {
        super(act);
        layout_xml = R.layout.scene_settings;
        container_id = R.id.root_container;

        // Scene.getSceneForLayout inflates the layout only when the scene is entered, so widget
        // lookups wait for the enter action instead of running here.
        scene = Scene.getSceneForLayout(
                act.findViewById(container_id), layout_xml, act);

        // Runs on every entry, and each entry brings freshly inflated views, so widgets are looked
        // up and listeners attached again every time.
        scene.setEnterAction(new Runnable() {
            @Override
            public void run() {
                AppData.setCurrentScene(AppData.CurrentScene.SETTINGS);
                connectWidgets();
                initListeners();
                if (AppSettings.isPaidVersion) {
                    tv_buyIcon.setText("");
                }
                // When both players share one time, player 2's controls are greyed out and
                // disabled.
                setP2Enabled(!AppSettings.sameTime);
                refreshUI();

                // The warning is shown on entry because any change made on this screen resets a
                // paused or ended game through resetIfPaused.
                if (AppData.state == AppData.State.PAUSE || AppData.state == AppData.State.END) {
                    displayDlgWarnReset();
                }

            }
        });
    }

    /**
     * Time groups are ordered hours, minutes, seconds, and that index is the same one used for
     * AppData.time_bot and time_top in initTimeBtns and refreshTime.
     */
    private TextView[] p1_plus, p1_minus, p1_values, p1_delay;
    private TextView[] p2_plus, p2_minus, p2_values, p2_delay;
    private TextView[] radioGroup_delay;
    private LinearLayout[] ll_radioGroup_delay;
    private TextView bt_delay_info;
    private TextView tv_buyIcon;
    private TextView cb_same, cb_sound;
    private LinearLayout ll_same, ll_sound, ll_buy;
    private Animation anim_pop;

    private void connectWidgets() {

        p1_plus = connectGroup(new int[]{
                R.id.bt_p1_h_plus,
                R.id.bt_p1_m_plus,
                R.id.bt_p1_s_plus});
        p1_minus = connectGroup(new int[]{
                R.id.bt_p1_h_minus,
                R.id.bt_p1_m_minus,
                R.id.bt_p1_s_minus});
        p1_values = connectGroup(new int[]{
                R.id.tv_p1_h_value,
                R.id.tv_p1_m_value,
                R.id.tv_p1_s_value});
        // Delay groups are ordered plus, value label, minus; initDelayBtns and refreshDelay rely
        // on index 0 being plus, 1 the label and 2 minus.
        p1_delay = connectGroup(new int[]{
                R.id.bt_p1_delay_plus,
                R.id.tv_p1_delay_value,
                R.id.bt_p1_delay_minus});
        p2_delay = connectGroup(new int[]{
                R.id.bt_p2_delay_plus,
                R.id.tv_p2_delay_value,
                R.id.bt_p2_delay_minus});
        p2_plus = connectGroup(new int[]{
                R.id.bt_p2_h_plus,
                R.id.bt_p2_m_plus,
                R.id.bt_p2_s_plus});
        p2_minus = connectGroup(new int[]{
                R.id.bt_p2_h_minus,
                R.id.bt_p2_m_minus,
                R.id.bt_p2_s_minus});
        p2_values = connectGroup(new int[]{
                R.id.tv_p2_h_value,
                R.id.tv_p2_m_value,
                R.id.tv_p2_s_value});

        // Index i here is the value stored in AppSettings.delayMode when row i is chosen, so 0
        // means no delay.
        radioGroup_delay = connectGroup(new int[]{
                R.id.rb_delay_none,
                R.id.rb_delay_fischerBefore,
                R.id.rb_delay_fischerAfter,
                R.id.rb_delay_bronstein});
        // Parallel to radioGroup_delay: the rows take the clicks and the TextViews show the
        // checked state. Both arrays need the same length, because the loop below is sized from
        // radioGroup_delay.
        int[] delayLayouts = {
                R.id.ll_delay_none,
                R.id.ll_fischerBefore,
                R.id.ll_fischerAfter,
                R.id.ll_bronstein};
        ll_radioGroup_delay = new LinearLayout[radioGroup_delay.length];
        for (int i = 0; i < ll_radioGroup_delay.length; i++) {
            ll_radioGroup_delay[i] = app.findViewById(delayLayouts[i]);
        }

        cb_same = app.findViewById(R.id.cb_same);
        cb_sound = app.findViewById(R.id.cb_sound);

        bt_delay_info = app.findViewById(R.id.bt_delay_info);

        tv_buyIcon = app.findViewById(R.id.tv_buyIcon);
        ll_buy = app.findViewById(R.id.ll_buy);

        ll_sound = app.findViewById(R.id.ll_sound);
        ll_same = app.findViewById(R.id.ll_same);
        anim_pop = AnimationUtils.loadAnimation(app, R.anim.pop);
    }

    /**
     * Player 1 edits AppData.time_bot and player 2 edits AppData.time_top, with +1 or -1 as the
     * step for each click.
     */
    private void initListeners() {
        /*
        assign listeners to buttons
         */

        initTimeBtns(p1_plus, AppData.time_bot, 1);
        initTimeBtns(p1_minus, AppData.time_bot, -1);
        initTimeBtns(p2_plus, AppData.time_top, 1);
        initTimeBtns(p2_minus, AppData.time_top, -1);

        initRadioButtons(ll_radioGroup_delay);
        initDelayBtns(p1_delay, "bot");
        initDelayBtns(p2_delay, "top");

        ll_same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sameTime on calls AppData.setSameTime before refreshTime and
                // refreshDelay, so the redrawn values are the ones it sets. Turning it off leaves
                // the times as they are.
                AppSettings.sameTime = !AppSettings.sameTime;
                refreshCheckBox(cb_same, AppSettings.sameTime);
                if (AppSettings.sameTime) {
                    AppData.setSameTime();
                }
                setP2Enabled(!AppSettings.sameTime);
                refreshTime();
                refreshDelay();
                resetIfPaused();

                Utility.playSound(app, R.raw.click);
                v.startAnimation(anim_pop);
            }
        });

        ll_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.soundEnabled = !AppSettings.soundEnabled;
                refreshCheckBox(cb_sound, AppSettings.soundEnabled);

                Utility.playSound(app, R.raw.click);
                v.startAnimation(anim_pop);
            }
        });

        bt_delay_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayInfoDialog();

                Utility.playSound(app, R.raw.click);
                v.startAnimation(anim_pop);
            }
        });

        // In the paid version the buy row gets no listener at all.
        if (!AppSettings.isPaidVersion) {
            ll_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayPurchaseDialog();

                    Utility.playSound(app, R.raw.click);
                    v.startAnimation(anim_pop);
                }
            });
        }
    }

    /**
     * Returns the views in the same order as ids. An id that is not in the inflated layout leaves
     * a null entry, because findViewById returns null when nothing matches.
     */
    private TextView[] connectGroup(int[] ids) {
        TextView[] buttons = new TextView[ids.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = app.findViewById(ids[i]);
        }
        return buttons;
    }

    /**
     * player is passed unchanged to AppData.changeDelaySetting. The label at index 1 gets no
     * listener.
     */
    private void initDelayBtns(TextView[] delay_btns, final String player) {
        delay_btns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.changeDelaySetting(player, 1);
                refreshDelay();
                resetIfPaused();

                Utility.playSound(app, R.raw.click);
                v.startAnimation(anim_pop);
            }
        });
        delay_btns[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.changeDelaySetting(player, -1);
                refreshDelay();
                resetIfPaused();

                Utility.playSound(app, R.raw.click);
                v.startAnimation(anim_pop);
            }
        });
    }

    /**
     * timeIndex is a final copy of i, so each listener keeps its own index. For example,
     * buttons[1] with change -1 lowers timeArray[1] by one step.
     */
    private void initTimeBtns(TextView[] buttons, final int[] timeArray, final int change) {
        for (int i = 0; i < buttons.length; i++) {
            final int timeIndex = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppData.changeTimeSetting(timeArray, timeIndex, change);
                    refreshTime();
                    resetIfPaused();

                    Utility.playSound(app, R.raw.click);
                    v.startAnimation(anim_pop);
                }
            });
        }
    }

    /**
     * In the free version a click on any row, including the first, opens the purchase dialog and
     * leaves delayMode unchanged. The click sound and animation play in both cases.
     */
    private void initRadioButtons(LinearLayout[] layouts) {

        for (int i = 0; i < layouts.length; i++) {
            final int delayIndex = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.isPaidVersion) {
                        AppSettings.delayMode = delayIndex;
                        refreshRadioButtons();
                        refreshDelay();
                        resetIfPaused();

                    } else {
                        displayPurchaseDialog();
                    }

                    Utility.playSound(app, R.raw.click);
                    v.startAnimation(anim_pop);
                }
            });
        }
    }

    /*
    enable/disable player 2 settings
     */
    private void setP2Enabled(boolean isEnabled) {
        // Enabled controls use black text and disabled ones medium grey, so the colour matches the
        // clickable state.
        int txtColor = isEnabled ? R.color.black : R.color.medium_grey;

        // The loop is bounded by p2_plus, so p2_values and p2_minus must have at least as many
        // entries.
        for (int i = 0; i < p2_plus.length; i++) {
            p2_plus[i].setEnabled(isEnabled);
            p2_values[i].setEnabled(isEnabled);
            p2_minus[i].setEnabled(isEnabled);

            p2_plus[i].setTextColor(app.getResources().getColor(txtColor));
            p2_values[i].setTextColor(app.getResources().getColor(txtColor));
            p2_minus[i].setTextColor(app.getResources().getColor(txtColor));
        }
    }

    private void setDelayEnabled(TextView[] delays, boolean isEnabled) {
        int txtColor = isEnabled ? R.color.black : R.color.medium_grey;
        for (int i = 0; i < delays.length; i++) {
            delays[i].setEnabled(isEnabled);
            delays[i].setTextColor(app.getResources().getColor(txtColor));
        }
    }

    private void refreshCheckBox(TextView cb_widget, boolean isEnabled) {
        int msgID = isEnabled ? R.string.checkbox_checked : R.string.checkbox_unchecked;
        cb_widget.setText(app.getString(msgID));

    }

    /*
    refresh displayed time
     */
    private void refreshTime() {
        // "%02d" pads each part to two digits, so 5 minutes shows as "05". Both time arrays must
        // be at least as long as p1_values.
        for (int i = 0; i < p1_values.length; i++) {
            p1_values[i].setText(String.format("%02d", AppData.time_bot[i]));
            p2_values[i].setText(String.format("%02d", AppData.time_top[i]));
        }
    }

    private void refreshDelay() {
        // Concatenating with "" turns the number into text without padding, so a delay of 3 shows
        // as "3".
        p1_delay[1].setText(AppData.delay_bot + "");
        p2_delay[1].setText(AppData.delay_top + "");

        // Mode 0 disables both delay editors. In any other mode player 1 is enabled, and player 2
        // is enabled only when sameTime is off.
        if (AppSettings.delayMode == 0) {
            setDelayEnabled(p1_delay, false);
            setDelayEnabled(p2_delay, false);
        } else {
            setDelayEnabled(p1_delay, true);
            if (AppSettings.sameTime) {
                setDelayEnabled(p2_delay, false);
            } else {
                setDelayEnabled(p2_delay, true);
            }

        }
    }

    /**
     * In the free version the first row always shows as checked and the rest show as locked,
     * whatever delayMode holds.
     */
    private void refreshRadioButtons() {
        if (!AppSettings.isPaidVersion) {
            radioGroup_delay[0].setText(app.getString(R.string.radio_checked));
            for (int i = 1; i < radioGroup_delay.length; i++) {
                radioGroup_delay[i].setTextAppearance(app, R.style.locked_radio);
                radioGroup_delay[i].setText(app.getString(R.string.radio_lock));
            }

        } else {
            // Every row is cleared before the current mode is marked, so exactly one row shows as
            // checked. delayMode must be 0 to 3 or the index is out of bounds.
            for (TextView delay_cb : radioGroup_delay) {
                delay_cb.setText(app.getString(R.string.radio_unchecked));
            }
            radioGroup_delay[AppSettings.delayMode].setText(app.getString(R.string.radio_checked));
        }
    }

    /**
     * refreshRadioButtons runs before refreshDelay, and both read delayMode and sameTime as they
     * stand when the scene is entered.
     */
    private void refreshUI() {
        /*
        synchronize the UI with settings
         */
        refreshTime();
        refreshRadioButtons();
        refreshCheckBox(cb_same, AppSettings.sameTime);
        refreshCheckBox(cb_sound, AppSettings.soundEnabled);
        refreshDelay();
    }

    private void displayPurchaseDialog() {
        DialogPurchase dlgPurchase = new DialogPurchase(app);
        // The new dialog replaces whatever was in slot 0 of the static MainActivity.dlgPurchaseSet
        // before it is shown.
        MainActivity.dlgPurchaseSet[0] = dlgPurchase;
        dlgPurchase.show();
    }

    private void displayInfoDialog() {
        DialogInfo dlgInfo = new DialogInfo(
                app,
                R.string.dlg_delay_title,
                R.string.dlg_delay_body,
                R.string.dlg_delay_close);
        dlgInfo.show();
    }

    private void displayDlgWarnReset() {
        DialogInfo dlgWarnReset = new DialogInfo(
                app,
                R.string.dlg_warn_title,
                R.string.dlg_warn_body,
                R.string.dlg_warn_close
        );
        dlgWarnReset.show();
    }

    /**
     * Only the PAUSE and END states trigger a reset: the state goes to OFF, the game is reset and
     * a toast reports it. Changes made before a game starts, or while it runs, leave it alone.
     */
    private void resetIfPaused() {
        if (AppData.state == AppData.State.PAUSE || AppData.state == AppData.State.END) {
            AppData.changeState(AppData.State.OFF);
            AppData.resetGame();
            Utility.displayToast(app, R.string.toast_gameReset);
        }
    }


}
