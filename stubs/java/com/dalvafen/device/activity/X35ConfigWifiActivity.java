/*
 * Stand-in for the Wi-Fi setup page of the add flow, which is outside this project: the plain page that shows the extras it got.
 */
package com.dalvafen.device.activity;

import com.bravora.commonutils.router.RoutePageActivity;

public class X35ConfigWifiActivity extends RoutePageActivity {}
