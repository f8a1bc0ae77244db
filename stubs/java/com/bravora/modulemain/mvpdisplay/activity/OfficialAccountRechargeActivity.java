/*
 * Stand-in for the 4G card recharge page of the official account, outside this project: the route stand-in page, which shows the extras it got.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.commonutils.router.RoutePageActivity;

public class OfficialAccountRechargeActivity extends RoutePageActivity {
}
