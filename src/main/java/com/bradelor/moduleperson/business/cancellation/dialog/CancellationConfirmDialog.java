/*
 * Shows the account-cancellation tip in a CommonTipDialog whose Confirm button runs the given
 * listener.
 */
package com.bradelor.moduleperson.business.cancellation.dialog;

import android.content.Context;
import android.view.View;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonTipDialog;

/**
 * Asks whether the account is really to be cancelled.
 */
public class CancellationConfirmDialog extends CommonTipDialog {

    public CancellationConfirmDialog(Context context, View.OnClickListener onConfirm) {
        // Cancel only closes the dialog; the tip text comes from the module's strings.
        super(context, context.getString(R.string.person_cancellation_confirm_tip), onConfirm);
    }
}
