package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.R;

/**
 * A tip with Cancel and Confirm buttons. Either button closes it; Confirm also runs the listener.
 */
public class CommonTipDialog extends Dialog {

    public CommonTipDialog(Context context, CharSequence tip, View.OnClickListener onConfirm) {
        super(context);
        setContentView(R.layout.common_dialog_tip);
        ((TextView) findViewById(R.id.tip_content_tv)).setText(tip);
        findViewById(R.id.tip_cancel_btn).setOnClickListener(view -> dismiss());
        findViewById(R.id.tip_confirm_btn).setOnClickListener(view -> {
            dismiss();
            onConfirm.onClick(view);
        });
    }
}
