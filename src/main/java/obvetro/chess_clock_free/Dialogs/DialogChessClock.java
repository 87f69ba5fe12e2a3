/*
 * Base class for the app's dialogs: it keeps the opening Activity and can size the window as a
 * fraction of the screen dimensions reported by Utility.
 */
package obvetro.chess_clock_free.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import obvetro.chess_clock_free.Utility;

public abstract class DialogChessClock extends Dialog {

    protected Activity app;

    /* constructor */
    public DialogChessClock(Context context) {
        super(context);

        // The cast throws ClassCastException unless the dialog is opened from an Activity context.
        app = (Activity)context;
    }

    protected void setDimensions(float width, float height) {

        // get max dimensions
        int[] dims = Utility.getDimensionsPx(app);

        // decrease dimensions
        dims[0] *= width;
        // Compound assignment multiplies in float and truncates back to int, e.g. 1080 * 0.9f
        // gives 972.
        dims[1] *= height;

        // set dimensions
        getWindow().setLayout(dims[0], dims[1]);
    }
}
