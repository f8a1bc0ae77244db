/*
 * Wraps the inflated password-cancellation layout and looks up its button, check box, input field
 * and tip text once, so a page reaches them as fields.
 */
package com.bradelor.moduleperson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bradelor.moduleperson.R;

/**
 * View binding of activity_psw_cancellation.
 */
public class ActivityPswCancellationBinding implements ViewBinding {

    private final View rootView;
    public final Button okButton;
    public final CheckBox passwordEyeCb;
    public final EditText editText;
    public final TextView verifyTip;

    /**
     * Each field is found by id under the root; findViewById gives null for an id the layout does
     * not have.
     */
    private ActivityPswCancellationBinding(View rootView) {
        this.rootView = rootView;
        okButton = rootView.findViewById(R.id.ok_button);
        passwordEyeCb = rootView.findViewById(R.id.password_eye_cb);
        editText = rootView.findViewById(R.id.edit_text);
        verifyTip = rootView.findViewById(R.id.verify_tip);
    }

    public static ActivityPswCancellationBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout params from a container until the
        // page attaches it, for example with setContentView.
        return new ActivityPswCancellationBinding(inflater.inflate(R.layout.activity_psw_cancellation, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
