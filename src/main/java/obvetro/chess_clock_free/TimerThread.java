package obvetro.chess_clock_free;

import android.os.SystemClock;

import obvetro.chess_clock_free.Data.AppData;
import obvetro.chess_clock_free.Scenes.SceneMain;

/**
 * Counts down the active side in 100 ms ticks while the state is PLAY.
 */
public class TimerThread extends Thread{
    private final int TIME_INTERVAL = 100;
    private SceneMain sceneMain;

    public TimerThread(SceneMain sceneMain) {
        this.sceneMain = sceneMain;
    }

    @Override
    public void run() {
        // Ticks are due every 100 ms of the device's clock, so the time a tick's work takes is
        // not lost.
        long nextTick = SystemClock.elapsedRealtime();
        while (AppData.state == AppData.State.PLAY && !isInterrupted()) {
            // Each tick subtracts the 100 ms until the next one is due.
            AppData.changeTimeMs(AppData.currentTurn, -TIME_INTERVAL);

            // Run on UI thread
            sceneMain.runRunnable(sceneMain.updateTimeUi);

            // End game when time runs out
            if (AppData.getTimeMs(AppData.currentTurn) <= 0) {
                // Posted on every tick while the time stays at or below zero and the state is
                // still PLAY.
                sceneMain.runRunnable(sceneMain.endGame);
            }
            // Wait until next tick
            try {
                nextTick += TIME_INTERVAL;
                sleep(Math.max(0, nextTick - SystemClock.elapsedRealtime()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

}
