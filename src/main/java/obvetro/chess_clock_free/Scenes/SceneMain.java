/*
 * Drives the main two-player clock screen. It builds a transition scene from scene_main, and on
 * every entry it looks up the views, wires the listeners and redraws everything from the shared
 * AppData. Tapping a player's time ends that player's turn, applies the configured delay mode and
 * starts a new TimerThread. The play/pause and reset buttons move the game between PLAY, PAUSE,
 * END and OFF. Every refresh method reads AppData.state, so each handler changes the state before
 * it redraws the buttons.
 */
package obvetro.chess_clock_free.Scenes;

import android.app.Activity;
import android.transition.Scene;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Data.AppSettings;
import obvetro.chess_clock_free.R;
import obvetro.chess_clock_free.TimerThread;
import obvetro.chess_clock_free.Utility;

public class SceneMain extends SceneChessClock {

    /**
     * Holds this scene so the anonymous listeners, where this means the listener itself, can hand
     * the scene to each new TimerThread.
     */
    private SceneMain instance; // passed to the timer thread

    // Animations
    private Animation anim_pop;

    // Buttons
    private TextView bt_playPause;
    private TextView bt_settings;
    private TextView bt_reset;

    // Top
    private TextView tv_time_top;
    private TextView tv_turn_top;
    private TextView tv_delay_top;

    // Bottom
    private TextView tv_time_bot;
    private TextView tv_turn_bot;
    private TextView tv_delay_bot;

    // Threads
    private Thread timerThread;

    /**
     * Both runnables stay null until the enter action calls initRunnables. updateTimeUi redraws
     * only the side in AppData.currentTurn, and endGame moves the game to END, shows play and
     * greys out both clocks.
     */
    public Runnable updateTimeUi;
    public Runnable endGame;

    /* constructor */
    public SceneMain(final Activity ctx) {

        // Super
        super(ctx);
        instance = this;

        // XML
        layout_xml = R.layout.scene_main;
        // The scene inflates layout_xml into the view group with this id only when it is entered,
        // so views cannot be looked up in the constructor.
        container_id = R.id.root_container;

        // Root
        ViewGroup mRoot = ctx.findViewById(container_id);

        // Scene
        scene = Scene.getSceneForLayout(mRoot, layout_xml, ctx);

        // Actions
        scene.setEnterAction(new Runnable() {
            @Override
            public void run() {

                /*
                    The Init Calls
                 */
                AppData.setCurrentScene(AppData.CurrentScene.MAIN);
                // The views exist only after the layout is inflated on entry. So lookups,
                // listeners and runnables are rebuilt on every entry, and resetUi redraws them
                // from AppData.
                initWidgets();
                initListeners();
                initRunnables();
                resetUi();

                // Returning to a paused or ended game keeps both clocks untappable. In PLAY or
                // OFF, no enabling call is made here.
                if (AppData.state == AppData.State.PAUSE || AppData.state == AppData.State.END)
                    enableTimeTexts(false);
            }
        });
    }

    /* Initial Calls */
    private void initWidgets() {

        bt_playPause = app.findViewById(R.id.bt_resume_pause);
        bt_settings = app.findViewById(R.id.bt_settings);
        bt_reset = app.findViewById(R.id.bt_reset);

        // Top maps to the p2 views and bottom to the p1 views, and every "top"/"bot" string below
        // follows this pairing.
        tv_time_top = app.findViewById(R.id.tv_time_p2);
        tv_turn_top = app.findViewById(R.id.tv_turn_p2);
        tv_delay_top = app.findViewById(R.id.tv_delay_p2);

        tv_time_bot = app.findViewById(R.id.tv_time_p1);
        tv_turn_bot = app.findViewById(R.id.tv_turn_p1);
        tv_delay_bot = app.findViewById(R.id.tv_delay_p1);

        // anim_pop is shared by the play/pause and reset buttons. Settings loads its own copy
        // because it attaches a listener.
        anim_pop = AnimationUtils.loadAnimation(app, R.anim.pop);
    }

    private void initListeners() {

        bt_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From PLAY it pauses and greys both clocks. From PAUSE it resumes only the side
                // to move, on a new thread. From END it resets to OFF, and in OFF no case matches.
                switch (AppData.state) {

                    case PLAY: {

                        pauseTimer();
                        enableTimeTexts(false);

                        // make a toast
                        Utility.displayToast(app, R.string.toast_gamePaused);
                    }
                    break;
                    case PAUSE: {

                        AppData.changeState(AppData.State.PLAY);
                        enableTimeUi(AppData.currentTurn, true);
                        // A new thread is created because pauseTimer interrupted the old one, and
                        // a Java Thread cannot be started twice.
                        timerThread = new TimerThread(instance);
                        timerThread.start();

                        Utility.displayToast(app, R.string.toast_gameResumed);
                    }
                    break;
                    case END: {

                        resetGame();
                    }
                }

                // This runs after the switch so the label matches the new state; for example, PLAY
                // becomes PAUSE and the text changes to play.
                refreshPlayButton();
                Utility.playSound(app, R.raw.click);

                // animation
                v.startAnimation(anim_pop);
            }
        });

        bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause timer if in play
                if (AppData.state == AppData.State.PLAY)
                    AppData.changeState(AppData.State.PAUSE);

                // sound
                Utility.playSound(app, R.raw.click);

                // animation
                Animation pop = AnimationUtils.loadAnimation(app, R.anim.pop);
                // The listener goes on a fresh animation so settings opens only once this press
                // finishes. The shared anim_pop used by the other buttons never gains this
                // listener.
                pop.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Enter Settings
                        new SceneSettings(app).getScene().enter();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // run animation
                v.startAnimation(pop);
            }
        });

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset
                resetGame();

                // sound
                Utility.playSound(app, R.raw.reset);

                // animation
                v.startAnimation(anim_pop);
            }
        });

        // Time - Top
        tv_time_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters here: endTurn hands the turn to bot, then handleDelay can still
                // see OFF on the very first tap, and only startCountdownThread switches the state
                // to PLAY.
                endTurn("top");
                handleDelay("top");
                startCountdownThread();

                // sound
                Utility.playSound(app, R.raw.click_time);
            }
        });

        // Time - Bot
        tv_time_bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This mirrors the top handler with the sides swapped: tapping bottom ends bot's
                // turn and starts top's countdown.
                endTurn("bot");
                handleDelay("bot");
                startCountdownThread();

                // sound
                Utility.playSound(app, R.raw.click_time);
            }
        });
    }

    private void initRunnables() {

        updateTimeUi = new Runnable() {
            @Override
            public void run() {

                // update the time text view
                refreshTimeText(AppData.currentTurn);
            }
        };

        endGame = new Runnable() {
            @Override
            public void run() {

                // set state
                AppData.changeState(AppData.State.END);

                refreshPlayButton();
                enableTimeTexts(false);

                // sound
                Utility.playSound(app, R.raw.reset);
            }
        };
    }

    /* non-init calls */
    /* UI Functions */
    private void resetUi() {

        // time and turn
        refreshTimeText();
        refreshDelayText();
        refreshTurnText();

        // buttons
        refreshPlayButton();
        refreshResetButton();
    }

    /**
     * Redraws both clocks from the AppData milliseconds, unlike the overload below, which
     * updateTimeUi uses for the current side only.
     */
    private void refreshTimeText() {

        tv_time_bot.setText(Utility.getTimeString(AppData.time_ms_bot));
        tv_time_top.setText(Utility.getTimeString(AppData.time_ms_top));
    }
    private void refreshTimeText(String side) {

        // Any value other than "top" refreshes the bottom clock.
        if (side.equals("top")) {

            tv_time_top.setText(Utility.getTimeString(AppData.time_ms_top));
        }
        else {

            tv_time_bot.setText(Utility.getTimeString(AppData.time_ms_bot));
        }
    }

    private void refreshTurnText() {

        tv_turn_bot.setText(Utility.getTurnString(app, "bot"));
        tv_turn_top.setText(Utility.getTurnString(app, "top"));
    }
    private void refreshDelayText() {

        tv_delay_bot.setText(Utility.getDelayString(app, "bot"));
        tv_delay_top.setText(Utility.getDelayString(app, "top"));
    }

    /**
     * OFF disables the button, PLAY shows pause, and every other state shows play.
     */
    private void refreshPlayButton() {

        // chosen by the game state
        switch (AppData.state) {

            case PLAY: {

                bt_playPause.setText(app.getString(R.string.pause));
                bt_playPause.setEnabled(true);

                int color_default = app.getResources().getColor(R.color.main_btns_enabled);
                bt_playPause.setBackgroundColor(color_default);

            } break;
            case END: {

                bt_playPause.setText(app.getString(R.string.play));
                bt_playPause.setEnabled(true);

                int color_default = app.getResources().getColor(R.color.main_btns_enabled);
                bt_playPause.setBackgroundColor(color_default);

            } break;
            case OFF: {

                bt_playPause.setText("");
                bt_playPause.setEnabled(false);

                int color_default = app.getResources().getColor(R.color.main_btns_disabled);
                bt_playPause.setBackgroundColor(color_default);

            } break;
            default: {

                bt_playPause.setText(app.getString(R.string.play));
                bt_playPause.setEnabled(true);

                int color_default = app.getResources().getColor(R.color.main_btns_enabled);
                bt_playPause.setBackgroundColor(color_default);
            }
        }
    }

    private void refreshResetButton() {

        // Reset is blank and disabled only in OFF; PLAY, PAUSE and END all enable it.
        switch (AppData.state) {

            case OFF: {

                bt_reset.setText("");
                bt_reset.setEnabled(false);

                int color_default = app.getResources().getColor(R.color.main_btns_disabled);
                bt_reset.setBackgroundColor(color_default);

            } break;
            default: {

                bt_reset.setText(app.getString(R.string.reset));
                bt_reset.setEnabled(true);

                int color_default = app.getResources().getColor(R.color.main_btns_enabled);
                bt_reset.setBackgroundColor(color_default);

            }
        }
    }

    private void enableTimeTexts(boolean enable) {

        // Time - Top
        enableTimeUi("top", enable);

        // Time - Bot
        enableTimeUi("bot", enable);
    }
    private void enableTimeUi(String side, boolean enable) {

        TextView tv_time;

        // Any side other than "top" targets the bottom clock.
        if (side.equals("top")) tv_time = tv_time_top;
        else tv_time = tv_time_bot;

        // Colors
        int txtColor = enable ? R.color.timer_txt_enabled : R.color.timer_txt_disabled;
        int bgColor = enable ? R.color.timer_bg_enabled : R.color.timer_bg_disabled;

        // Paint
        tv_time.setBackgroundColor(app.getResources().getColor(bgColor));
        tv_time.setTextColor(app.getResources().getColor(txtColor));

        // Enable
        tv_time.setEnabled(enable);
    }

    /* Game Logic */
    private void endTurn(String side) {

        // p1turn is true when top was tapped, which disables top's clock and enables bot's so only
        // the player now moving can tap. For example, tapping top gives otherSide "bot", raises
        // bot's turn count and makes bot current.
        String otherSide = (side.equals("top")) ? "bot" : "top";
        boolean p1turn = side.equals("top");

        // enable/disable timers
        enableTimeUi("top", !p1turn);
        enableTimeUi("bot", p1turn);

        // increase turn count
        AppData.increaseTurnCount(otherSide);

        // set current turn being made
        AppData.setCurrentTurn(otherSide);

        // update ui
        refreshTurnText();
    }

    /**
     * The state becomes PAUSE before the interrupt. A null timerThread means no countdown has been
     * started by this scene instance yet.
     */
    private void pauseTimer() {

        // set game state as PAUSE
        AppData.changeState(AppData.State.PAUSE);

        // stop the timer
        if (timerThread != null) timerThread.interrupt();
    }

    /**
     * OFF is set first so that resetUi blanks and disables both the play and reset buttons. Both
     * clocks are re-enabled so either player can tap to start.
     */
    private void resetGame() {

        // game state
        AppData.changeState(AppData.State.OFF);

        // timer
        if (timerThread != null) timerThread.interrupt();

        // data set
        AppData.resetGame();

        // ui
        enableTimeTexts(true);
        resetUi();

        // make a toast
        Utility.displayToast(app, R.string.toast_gameReset);
    }

    /* Helper Functions */
    private void handleDelay(String side) {

        // side is the player who just tapped, and otherSide is the player starting a turn.
        String otherSide = (side.equals("top")) ? "bot" : "top";

        // Mode 1 adds the delay to the side about to move, and mode 2 adds it to the side that
        // just moved. Mode 3 uses the Bronstein helpers, and any other value leaves the times
        // unchanged.
        switch (AppSettings.delayMode) {

            case 1: {

                // add delay to other side
                AppData.addDelayToTime(otherSide);
                refreshTimeText();
            } break;
            case 2: {

                // add delay to this side
                AppData.addDelayToTime(side);
                refreshTimeText();
            } break;
            case 3: {

                // if first turn, set max time of active side for reverting later
                if (AppData.state == AppData.State.OFF) AppData.setBronsteinMax(side);

                // set max time of otherSide
                AppData.setBronsteinMax(otherSide);

                // subtract elapsed time from current to get how much time to restore to
                AppData.bronsteinRestore(side);
                refreshTimeText();
            } break;
            default: break;
        }
    }

    /* Thread Helper Functions */
    private void startCountdownThread() {

        // Only when the state is not already PLAY, as on the first tap after a reset, does it
        // change and the buttons get redrawn.
        if (AppData.state != AppData.State.PLAY) {

            AppData.changeState(AppData.State.PLAY);

            refreshPlayButton();
            refreshResetButton();
        }

        // stop the old timer thread if its running
        if (timerThread != null) timerThread.interrupt();

        // start timer
        timerThread = new TimerThread(instance);
        timerThread.start();
    }
}
