/*
 * Maps the function-button keys of the X35 pages to label string resources. The base registry
 * calls this once per key, when it first makes that key's FunctionViewInfo.
 */
package com.bravora.modulemain.helper.display;

import com.bravora.modulemain.R;

/**
 * The function buttons of the X35 display pages and their labels.
 */
public class X35DisplayFunctionViewHelper extends DisplayFunctionViewHelper {

    @Override
    protected int getFunctionName(int key) {
        // Several keys share one label; for example, 21, 22 and 72 all give the capture label. Any
        // key not listed, such as 0, falls to the generic "other" label.
        switch (key) {
            case 21:
            case 22:
            case 72:
                return R.string.function_key_capture;
            case 24:
            case 25:
            case 78:
                return R.string.function_key_sound;
            case 27:
            case 28:
            case 75:
                return R.string.function_key_record;
            case 84:
            case 85:
                return R.string.function_key_download;
            case 90:
            case 91:
                return R.string.function_key_fast_replay;
            case 81:
            case 106:
                return R.string.function_key_landscape;
            case 171:
                return R.string.function_key_parallel;
            case 180:
                return R.string.function_key_layout;
            case 157:
                return R.string.function_key_full_screen;
            case 175:
                return R.string.function_key_cloud_service;
            default:
                return R.string.function_key_other;
        }
    }
}
