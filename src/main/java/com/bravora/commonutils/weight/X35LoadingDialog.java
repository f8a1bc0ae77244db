package com.bravora.commonutils.weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner over the page while something loads.
 */
public class X35LoadingDialog extends Dialog {

    public X35LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
