package com.bravora.modulemain.x350.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The 4G card page of a device (uid_key, from, channel); its content comes with the page's view
 * model.
 */
public class X35DevSetting4gCardManagerActivity extends AppCompatActivity {
}
