package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.device.R;

/**
 * The base of the device module's pages: the time the page opened, the brand's colours, the
 * brand's strings and the way back to the main page that leaves the add flow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** When the page opened, in ms. */
    protected long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = System.currentTimeMillis();
    }

    /** Colours the status bar with the colour, or with the page's own one when null. */
    protected void setODMColor(Integer color) {
        getWindow().setStatusBarColor(color != null ? color : getStatusBarColor());
    }

    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c1);
    }

    /** The brand's text of the string. */
    protected String getSourceString(int resId) {
        return getString(resId);
    }

    /**
     * Leaves the add flow: opens the main page over everything else, on the tab, telling whether
     * the device list should be loaded again and after how many ms.
     */
    protected void backToMain(int tab, boolean refreshList, int delayMs) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("main_tab", tab);
            intent.putExtra("refresh_device_list", refreshList);
            intent.putExtra("refresh_delay", delayMs);
            startActivity(intent);
        }
        finish();
    }
}
