package obvetro.chess_clock_free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import obvetro.chess_clock_free.Data.AppData;

/** Starts MainActivity on its host and uses it as a person would: by tapping enabled views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final List<DataSource> sounds = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity app;

    @Before
    public void startApp() {
        // The device's decoder: every raw sound is known, 100 ms long
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
    }

    @After
    public void stopClock() throws InterruptedException {
        AppData.changeState(AppData.State.OFF);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof TimerThread) {
                thread.interrupt();
                thread.join();
            }
        }
    }

    protected View view(int id) {
        return app.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void tap(View view) {
        assertTrue("tapped view is enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    protected void tap(int id) {
        tap(view(id));
    }

    /** The back key. */
    protected void back() {
        app.onBackPressed();
        idle();
    }

    /** Runs what was posted to the UI thread and lets the pop animations end. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Lets the countdown run, moving the device's clock on with each real wait and handing what it
     * posts to the UI thread, until done.
     */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean(); waited += 10) {
            assertTrue("waited too long", waited < 10000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected boolean played(int resId) {
        return sounds.contains(DataSource.toDataSource(
                "android.resource://" + app.getPackageName() + "/" + resId));
    }
}
