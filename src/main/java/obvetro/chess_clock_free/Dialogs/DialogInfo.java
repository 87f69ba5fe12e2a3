/*
 * Shows an information dialog built from the dlg_info layout. Its title, body and close-button
 * texts are filled from string resource ids, and tapping the close text dismisses it.
 */
package obvetro.chess_clock_free.Dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import obvetro.chess_clock_free.R;

public class DialogInfo extends DialogChessClock {

    private TextView tv_title;
    private TextView tv_body;
    private TextView bt_close;

    /**
     * Each int is a string resource id resolved through app. The layout is set first because
     * initWidgets can only find its views after that.
     */
    public DialogInfo(Context context, int title, int body, int okayButton) {
        super(context);

        setContentView(R.layout.dlg_info);

        initWidgets();
        initListeners();

        // set title, body and button texts
        tv_title.setText(app.getString(title));
        tv_body.setText(app.getString(body));
        bt_close.setText(app.getString(okayButton));
    }

    private void initWidgets() {
        tv_title = findViewById(R.id.tv_dlgInfo_title);
        tv_body = findViewById(R.id.tv_dlgInfo_body);
        bt_close = findViewById(R.id.bt_dlg_warn_close);
    }

    private void initListeners() {
        // close button
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
