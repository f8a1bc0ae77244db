package com.bradelor.moduleperson.activity.help;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes a web page's file chooser request; the callback must get exactly one answer.
 */
public interface OpenFileChooserCallBack {

    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
