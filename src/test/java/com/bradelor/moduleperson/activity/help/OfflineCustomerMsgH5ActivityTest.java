/*
 * Robolectric tests for OfflineCustomerMsgH5Activity, which is opened with an intent that carries
 * the page URL. The first test calls the WebView clients by hand to check the loading title, the
 * received title, the network error panel and reload. The second test writes a large JPEG and
 * answers the file chooser twice through the popup and the gallery intent: first with a missing
 * file, then with the real one. It then checks that the page receives a fileProvider URI to a
 * downscaled copy, and walks the back-press order.
 */
package com.bradelor.moduleperson.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class OfflineCustomerMsgH5ActivityTest {

    private static final String URL = "https://help.example/feedback";

    private final Application mApp = RuntimeEnvironment.getApplication();

    private OfflineCustomerMsgH5Activity open() {
        // The test later asserts that this extra's value is the URL the WebView loaded.
        Intent intent = new Intent(mApp, OfflineCustomerMsgH5Activity.class).putExtra("after_device_name_h5_url", URL);
        return Robolectric.buildActivity(OfflineCustomerMsgH5Activity.class, intent).setup().get();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for up to 1000 rounds (about ten seconds).
     * The final assert makes a timeout fail the test instead of passing silently.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pageLoadsTheUrlWithItsTitleAndNetworkErrorsShowTheReloadPanel() {
        OfflineCustomerMsgH5Activity activity = open();
        WebView web = activity.findViewById(R.id.custom_knowledge_webview);
        ShadowWebView shadow = shadowOf(web);
        TextView title = activity.findViewById(R.id.common_title_tv);
        assertEquals(URL, shadow.getLastLoadedUrl());
        // The page must refuse http content inside its https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        shadow.getWebViewClient().onPageStarted(web, URL, null);
        assertEquals(mApp.getString(R.string.loading), title.getText().toString());
        shadow.getWebChromeClient().onReceivedTitle(web, "Feedback");
        assertEquals("Feedback", title.getText().toString());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. Reporting it before onPageFinished checks that
        // the error outlasts the end of the load.
        shadow.getWebViewClient().onReceivedError(web, -2, "host lookup", URL);
        shadow.getWebViewClient().onPageFinished(web, URL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view_error_ll).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(mApp.getString(R.string.SRC_me_cloudStore_error_network),
                ((TextView) activity.findViewById(R.id.error_tv)).getText().toString());
        activity.findViewById(R.id.reload_tv).performClick();
        assertEquals(1, shadow.getReloadInvocations());
    }

    /**
     * Open mode with one empty accept type and no capture. createIntent returns null, so the flow
     * must go through the activity's own popup.
     */
    private static WebChromeClient.FileChooserParams anyFile() {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPickReachesThePageCompressedAndBackCleansUpAndFinishes() throws Exception {
        // Granted up front so the photo button starts the picker directly; the test expects the
        // next started activity to be ACTION_GET_CONTENT.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Random opaque colours keep the 2400x1800 JPEG large. Seed 1 makes the file identical on
        // every run.
        int[] pixels = new int[2400 * 1800];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File photo = new File(mApp.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        OfflineCustomerMsgH5Activity activity = open();
        WebView web = activity.findViewById(R.id.custom_knowledge_webview);
        ShadowWebView shadow = shadowOf(web);
        List<Uri[]> answers = new ArrayList<>();

        // a picture that cannot be copied answers the page with nothing, so its input opens again
        shadow.getWebChromeClient().onShowFileChooser(web, answers::add, anyFile());
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(mApp.getFilesDir(), "gone.jpg"))));
        // gone.jpg was never written, so the copy fails. The answer arrives asynchronously, hence
        // the wait.
        waitFor(() -> answers.size() == 1);
        assertNull(answers.remove(0));

        shadow.getWebChromeClient().onShowFileChooser(web, answers::add, anyFile());
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.photo).performClick();
        // Picking a source must dismiss the popup before the picker opens.
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor(() -> answers.size() == 1);
        Uri picked = answers.get(0)[0];
        // The page gets a content URI under the package's fileProvider authority, not the original
        // file URI.
        assertEquals(mApp.getPackageName() + ".fileProvider", picked.getAuthority());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The last path segment names the copy inside the temp dir; inJustDecodeBounds reads only
        // its size.
        try (InputStream in = new FileInputStream(FileUtil.getTempDir(picked.getLastPathSegment()))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // 2400x1800 becomes 1200x900: each side is halved and the 4:3 ratio is kept.
        assertEquals(1200, options.outWidth);
        assertEquals(900, options.outHeight);

        // Back walks the page history first, then closes an open chooser popup with no answer,
        // then empties the temp directory and finishes.
        shadow.setCanGoBack(true);
        // With history available, Back navigates the WebView and neither closes a popup nor
        // finishes.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        shadow.getWebChromeClient().onShowFileChooser(web, answers::add, anyFile());
        activity.onBackPressed();
        // The chooser opened just before was cancelled by Back, so the page got a null second
        // answer.
        assertNull(answers.get(1));
        assertFalse(shadowOf(mApp).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        // Finishing must leave the temp dir empty, including the compressed copy made above.
        assertEquals(0, new File(FileUtil.getTempDir(null)).list().length);
    }
}
