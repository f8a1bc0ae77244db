/*
 * Stand-in for the settings page (outside this project): the route stand-in page, plus the LINE
 * client that the page hands to other pages.
 */
package com.bradelor.moduleperson.activity.setting;

import android.content.Context;

import com.bravora.commonutils.router.RoutePageActivity;
import com.linecorp.linesdk.api.LineApiClient;

public class SettingActivity extends RoutePageActivity {

    public static LineApiClient getLineApiClient(Context context) {
        return new LineApiClient(context);
    }
}
