/*
 * Inflates the offline customer-message page and holds its web view, its error block with the
 * error text, and the reload text, each looked up once by id.
 */
package com.bradelor.moduleperson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bradelor.moduleperson.R;

/**
 * View binding of person_activity_offline_customer_msg_h5.
 */
public class PersonActivityOfflineCustomerMsgH5Binding implements ViewBinding {

    private final View rootView;
    public final TextView reloadTv;
    public final WebView customKnowledgeWebview;
    public final LinearLayout webViewErrorLl;
    public final TextView errorTv;

    /**
     * The lookups run only here; findViewById gives null for an id the layout does not have.
     */
    private PersonActivityOfflineCustomerMsgH5Binding(View rootView) {
        this.rootView = rootView;
        reloadTv = rootView.findViewById(R.id.reload_tv);
        customKnowledgeWebview = rootView.findViewById(R.id.custom_knowledge_webview);
        webViewErrorLl = rootView.findViewById(R.id.web_view_error_ll);
        errorTv = rootView.findViewById(R.id.error_tv);
    }

    public static PersonActivityOfflineCustomerMsgH5Binding inflate(LayoutInflater inflater) {
        // No parent is passed, so the inflated root gets no layout params until it is attached,
        // for example by setContentView.
        return new PersonActivityOfflineCustomerMsgH5Binding(
                inflater.inflate(R.layout.person_activity_offline_customer_msg_h5, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
