package com.dalvafen.eseecloud30;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravora.commonutils.helper.FragmentBackHandler;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.fragment.CloudEventDisplayFragment;
import com.dalvafen.modulelist.helper.UnpaidOrderHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;

/**
 * The launcher: a page container above the bottom tabs. The cloud tab is the cloud playback page;
 * it opens once the signed-in user's device list (with the user's contracts and unpaid orders that
 * its prompts read) has come from the server, and the phone is upright: the page takes its sizes
 * from the width it is made in. The activity keeps itself across rotations (the page lays itself
 * out again, the tabs hide while it plays full screen in landscape) and lets the page handle back
 * first.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG_CLOUD_PAGE = "cloud_playback";
    private boolean mListLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        if (getSupportFragmentManager().findFragmentByTag(TAG_CLOUD_PAGE) == null) {
            DeviceListManager.getDefault().refresh((code, info, e) -> {
                UserContractHelper.getAllUserContract(null);
                UnpaidOrderHelper.requestUnpaidOrder(success -> {
                    mListLoaded = true;
                    showCloudPage();
                });
            });
        }
    }

    private void showCloudPage() {
        if (!mListLoaded || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()
                || getSupportFragmentManager().findFragmentByTag(TAG_CLOUD_PAGE) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, new CloudEventDisplayFragment(), TAG_CLOUD_PAGE)
                .commitNow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        findViewById(R.id.main_tabs).setVisibility(
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        showCloudPage();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        showCloudPage();
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentBackHandler && fragment.isVisible()
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
