package com.dalvafen.eseecloud30;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the API server stand-in seeded from -Dseed (default
 * stubs/data/api-seed.json) and points the app's server setting at it, then runs the app under
 * Robolectric, launches the launcher, prints the texts on screen and writes target/start.png. Not
 * a test (surefire runs it only by name). The screen is a phone's (411 x 891 dp), so the whole page
 * shows above the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startApiServer() throws Exception {
        ApiServer server = ApiServer.start(System.getProperty("seed", ApiServer.DEFAULT_SEED));
        System.setProperty(JAHttpManager.SERVER_SETTING, server.getUrl());
        System.out.println("API server stand-in at " + server.getUrl());
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
        // The user signed in on this phone (-Dtoken, by default the seed's cloud playback account).
        UserCache.getInstance().setAccessToken(System.getProperty("token", "session-frank"));
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        // The cloud tab opens once the device list has come; its day's search and first frame follow.
        ViewGroup container = activity.findViewById(R.id.main_container);
        for (int i = 0; i < 500 && container.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
