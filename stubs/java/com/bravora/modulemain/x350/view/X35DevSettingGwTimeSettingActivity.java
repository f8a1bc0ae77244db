/*
 * Stand-in for the recorder time settings page, outside this project: the route stand-in page, which shows the extras it got.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.commonutils.router.RoutePageActivity;

public class X35DevSettingGwTimeSettingActivity extends RoutePageActivity {
}
