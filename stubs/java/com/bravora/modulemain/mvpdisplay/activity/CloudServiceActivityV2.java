/*
 * Stand-in for the cloud service page (a device channel's cloud packages), outside this project: the route stand-in page, which shows the extras it got.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.commonutils.router.RoutePageActivity;

public class CloudServiceActivityV2 extends RoutePageActivity {
}
