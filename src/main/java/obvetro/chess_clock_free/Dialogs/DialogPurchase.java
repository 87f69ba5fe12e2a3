/*
 * Shows the dlg_buy layout as a dialog whose only wired control is the cancel text, which
 * dismisses it. The layout is set before initWidgets so the view lookup can succeed.
 */
package obvetro.chess_clock_free.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import obvetro.chess_clock_free.R;

public class DialogPurchase extends DialogChessClock {

    private TextView bt_cancel;

    public DialogPurchase(Context context) {
        super(context);

        setContentView(R.layout.dlg_buy);

        initWidgets();
        initListeners();
    }

    private void initWidgets() {
        // If the id is not in dlg_buy, this returns null and initListeners then fails.
        bt_cancel = findViewById(R.id.dlg_buy_cancel);
    }

    private void initListeners() {
        // cancel button
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // close the dialog
                dismiss();
            }
        });
    }
}
