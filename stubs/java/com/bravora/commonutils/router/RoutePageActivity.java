/*
 * Stand-in for every page outside this project that the app opens by route path (login, the
 * verify-code cancellation step, ...): it shows the path and the extras it was opened with. The
 * manifest registers it for the route "*".
 */
package com.bravora.commonutils.router;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RoutePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
