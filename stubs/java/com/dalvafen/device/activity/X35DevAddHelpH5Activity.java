/*
 * Stand-in for the add flow's help page (an H5 page), which is outside this project: the plain page that shows the extras it got.
 */
package com.dalvafen.device.activity;

import com.bravora.commonutils.router.RoutePageActivity;

public class X35DevAddHelpH5Activity extends RoutePageActivity {
    /** Help for a wrong password or a network fault. */
    public static final int DEV_ADD_HELP_TYPE_PASSWORD_NETWORK_ANOMALY = 2;
}
