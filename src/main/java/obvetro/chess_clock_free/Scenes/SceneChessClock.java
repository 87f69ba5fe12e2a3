/*
 * Base for screens built as transition Scenes: it holds the Activity, the Scene and its layout and
 * container ids, and lets other threads queue work on the root view.
 */
package obvetro.chess_clock_free.Scenes;

import android.app.Activity;
import android.transition.Scene;
import android.view.View;

import obvetro.chess_clock_free.R;

public abstract class SceneChessClock {

    protected Activity app;

    protected Scene scene;

    protected int layout_xml;
    protected int container_id;

    /* constructor */
    public SceneChessClock(Activity ctx) {

        app = ctx;
    }

    /* posts a runnable to the root container */
    public void runRunnable(Runnable runnable) {

        // View.post queues the runnable on the UI thread's message queue, so a background thread
        // can have views updated through it.
        View mainView = app.findViewById(R.id.root_container);

        mainView.post(runnable);
    }

    /* getter */
    public Scene getScene() { return scene; }
}
