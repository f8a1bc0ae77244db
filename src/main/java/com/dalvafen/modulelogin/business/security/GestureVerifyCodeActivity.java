package com.dalvafen.modulelogin.business.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.event.VerifyEvent;

/**
 * The step before an SMS code is sent: the user gives the phone number, and the page posts
 * VerifyEvent.EVENT_REQUEST_SMS to the page that opened it, which asks for the code. It is a
 * dialog over that page, so that page stays started and hears the event. (The real page first
 * shows a gesture captcha, a sign-in service that is not rebuilt here.)
 */
public class GestureVerifyCodeActivity extends AppCompatActivity {

    private static final String EXTRA_FROM = "from";

    public static void startActivity(Context context, int from) {
        context.startActivity(new Intent(context, GestureVerifyCodeActivity.class).putExtra(EXTRA_FROM, from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_gesture_verify_code);
        EditText phone = findViewById(R.id.gesture_phone_et);
        findViewById(R.id.gesture_send_btn).setOnClickListener(view -> {
            VerifyEvent.getInstance().postEvent(VerifyEvent.EVENT_REQUEST_SMS,
                    phone.getText().toString().trim(), getIntent().getIntExtra(EXTRA_FROM, 0));
            finish();
        });
    }
}
