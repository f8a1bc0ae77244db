/*
 * Checks how AdConfiguration assembles TopOn placements from three sources: the brand advert
 * values the app starts with, the server's configuration4.topon string array stored through
 * GlobalCache, and per-user ad codes read by SplashBiddingParse and LogoutNativeParse.
 * serverSettings builds that array by position, leaving every position empty except those given.
 * The parse calls write into the CommonAdexPoseCache singletons, which clearAdCodes resets by
 * reflection after each test so a code parsed in one test is not seen by the next. One test starts
 * ApiServer and lets ADFactory.init obtain settings and codes from it.
 */
package com.dalvafen.modulelogin.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.bravora.commonutils.cache.ADSetting;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.apiserver.ApiServer;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.IADConfiguration;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.modulelogin.ad.bean.CommonAdexPoseCache;
import com.dalvafen.modulelogin.ad.bean.LogoutNativeCache;
import com.dalvafen.modulelogin.ad.bean.SplashBiddingCache;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdConfigurationTest {

    private static final Gson GSON = new Gson();

    @After
    public void clearAdCodes() throws Exception {
        // Each of the two cache singletons holds a platform and a parameter. Setting these back to
        // 0 and null undoes what the parse calls stored.
        for (CommonAdexPoseCache cache : Arrays.asList(SplashBiddingCache.getInstance(), LogoutNativeCache.getInstance())) {
            Field platform = CommonAdexPoseCache.class.getDeclaredField("mPlatform");
            platform.setAccessible(true);
            platform.set(cache, 0);
            Field parameter = CommonAdexPoseCache.class.getDeclaredField("mDetailParameter");
            parameter.setAccessible(true);
            parameter.set(cache, null);
        }
    }

    /**
     * Takes arguments in pairs of position and value. Each position must parse as an int below
     * CONFIGURATION4_SIZE, or set throws. An odd argument count throws on the last pair. For
     * example, "0", "srv_app" sets element 0. The array sits under configuration4.topon and is
     * handed to GlobalCache.setADSetting.
     */
    private static void serverSettings(String... positionsAndValues) {
        JsonArray config = new JsonArray();
        for (int i = 0; i < ADSetting.CONFIGURATION4_SIZE; i++) {
            // Every position starts as an empty string, so unset positions read as empty rather
            // than missing.
            config.add("");
        }
        for (int i = 0; i < positionsAndValues.length; i += 2) {
            config.set(Integer.parseInt(positionsAndValues[i]), new JsonPrimitive(positionsAndValues[i + 1]));
        }
        JsonObject configuration4 = new JsonObject();
        configuration4.add("topon", config);
        JsonObject setting = new JsonObject();
        setting.add("configuration4", configuration4);
        GlobalCache.setADSetting(GSON.fromJson(setting, ADSetting.class));
    }

    private static AdShowDetail adShowDetail(String json) {
        return GSON.fromJson(json, AdShowDetail.class);
    }

    @Test
    public void appStartBuildsTheTopOnPlatformFromTheBrandAdvertWithoutServerSettings() {
        // Uses the platform ADFactory already built at app start; this test sets no server
        // settings.
        IADConfiguration configuration = ADFactory.getCurrentPlatform().getConfiguration();
        assertTrue(configuration.isReady());
        assertEquals("a5f1c2d3e4b01", configuration.getAppId());
        assertEquals("a5f1c2d3e4b01", ATSDK.getAppId());
        assertEquals("b5f1c2d3e4b13", configuration.getPlacementViaName("interstitial_"));
        assertEquals("b5f1c2d3e4b14", configuration.getPlacementViaName("cloud_reward_"));
        assertEquals("1", configuration.getSplashSource());
        // In this setup, an unset ecpm reads -1 and an unset blacklist reads null.
        assertEquals(-1, configuration.getPlacementEcpm("interstitial_"));
        assertEquals(2, configuration.getNativeSize());
        assertNull(configuration.getPlacementBlackList("interstitial_"));
    }

    @Test
    public void serverArrayWithTheAdCodesFoldedInGivesEveryGetter() {
        // Values map by position: 0 gives the app id srv_app, 2 the splash placement sp1, 16 the
        // splash ecpm 7, and 19 the splash blacklist as a JSON array string. Position 58 holds
        // text that is not JSON.
        serverSettings("0", "srv_app", "2", "sp1", "5", "2", "7", "dev1", "8", "https://ad.example.com/dev",
                "12", "1", "14", "3", "16", "7", "19", "[\"4.3.0.9\",\"4.3.1.0\"]", "25", "2", "28", "1",
                "56", "{\"C100\":1}", "58", "not json");
        // The splash bidding code is shown (count 1). Its parameter supplies the app key, time
        // interval, limit, ecpm, device blacklist and the spid and inid pair. Its appid code_app
        // loses to the server's srv_app.
        SplashBiddingParse.parse(adShowDetail("{\"splashBiddingAd\":1,\"config\":{\"splashBiddingAd\":{\"platform\":1,"
                + "\"parameter\":{\"appid\":\"code_app\",\"appkey\":\"code_key\",\"timeInterval\":30,\"limitNum\":3,\"ecpm\":8,"
                + "\"noDeviceIsGetAd\":1,\"payCloudIsGetAd\":0,\"deviceInBlackList\":{\"C7\":2},\"noAdConfig\":{\"days\":1},"
                + "\"deviceBlackStatus\":1,\"spid\":\"s1\",\"inid\":\"i1\"}}}}"));
        // A position the user is not shown (count 0) is not taken.
        LogoutNativeParse.parse(adShowDetail("{\"closePopupAd\":0,\"config\":{\"closePopupAd\":{\"platform\":1,"
                + "\"parameter\":{\"appid\":\"other\",\"nbid\":\"n1\"}}}}"));

        // Built only after the settings and codes above are in place.
        AdConfiguration configuration = new AdConfiguration(true, "topon", ADFactory.PLATFORM_TOPON);
        assertTrue(configuration.isReady());
        assertEquals("srv_app", configuration.getAppId());
        assertEquals("code_key", configuration.getAppKey());
        assertEquals("sp1", configuration.getPlacementViaName("splash_"));
        assertEquals("2", configuration.getSplashSource());
        assertEquals("dev1", configuration.getPlacementIcon("dev_interact_"));
        assertEquals("https://ad.example.com/dev", configuration.getPlacementUrl("dev_interact_"));
        assertEquals(1, configuration.getNativeSize());
        assertEquals(2, configuration.getAlarmNativeSize());
        assertEquals(3, configuration.getAdFormats());
        assertEquals(7, configuration.getPlacementEcpm("splash_"));
        assertEquals(Arrays.asList("4.3.0.9", "4.3.1.0"), configuration.getPlacementBlackList("splash_"));
        assertEquals(2, configuration.getPlacementLimitNum("interstitial_"));
        assertEquals(1, configuration.getPlacementPayCloudGet("interstitial_"));
        assertEquals(Collections.singletonMap("C100", 1), configuration.getPlacementDevInBlackList("interstitial_"));
        assertNull(configuration.getPlacementDevInBlackList("splash_"));

        // spid and inid are joined with a comma into a single placement string.
        assertEquals("s1,i1", configuration.getPlacementViaName("splash_bidding_"));
        assertEquals(30, configuration.getPlacementTimeInterval("splash_bidding_"));
        assertEquals(3, configuration.getPlacementLimitNum("splash_bidding_"));
        assertEquals(8, configuration.getPlacementEcpm("splash_bidding_"));
        assertEquals(1, configuration.getPlacementNoDeviceGet("splash_bidding_"));
        assertEquals(Collections.singletonMap("C7", 2), configuration.getPlacementDevInBlackList("splash_bidding_"));
        // The parse also stored derived values in the global_cache preferences under ad_setting.
        // The blacklist switch comes from deviceBlackStatus, and noAdConfig is kept as a JSON
        // string in which Gson's untyped parse turned the day count into 1.0.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("global_cache", 0).getString("ad_setting", "");
        assertTrue(stored, stored.contains("\"deviceBlackListSwitch\":{\"splash_bidding\":1}"));
        assertTrue(stored, stored.contains("\"noAdConfig\":{\"splash_bidding\":\"{\\\"days\\\":1.0}\"}"));
        assertNull(configuration.getPlacementViaName("logout_native_"));
    }

    @Test
    public void appStartTakesTheServerAdSettingsAndTheUserAdCodes() throws Exception {
        // Stopped in finally, so a failing assertion does not leave the server running.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_SEED);
        try {
            JAHttpManager.getInstance().setServerUrl(server.getUrl());
            UserCache.getInstance().setAccessToken("session-alice");
            ADFactory.init(RuntimeEnvironment.getApplication());
            // the app's own start (no server yet) also asks for the user's ad codes when its settings request fails
            for (int i = 0; i < 500 && (ADFactory.getCurrentPlatform().getConfiguration().getPlacementViaName("splash_bidding_") == null
                    || TextUtils.isEmpty(ADFactory.getCurrentPlatform().getConfiguration().getPlacementViaName("first_screen_inter_"))); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            IADConfiguration configuration = ADFactory.getCurrentPlatform().getConfiguration();
            // Both unit ids from the account's codes, joined as the splash bidding placement.
            assertEquals("b5f1c2d3e4b11,b5f1c2d3e4b16", configuration.getPlacementViaName("splash_bidding_"));
            assertEquals("b5f1c2d3e4b16", configuration.getPlacementViaName("first_screen_inter_"));
            assertEquals(1, configuration.getPlacementEcpm("interstitial_"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverArrayWithoutAppFallsBackToTheBrandAdvert() {
        // Only position 4 is set and position 0 has no app id, so the brand advert is used whole:
        // srv_inter is not taken and interstitial_ keeps its built-in placement.
        serverSettings("4", "srv_inter");
        AdConfiguration configuration = new AdConfiguration(true, "topon", ADFactory.PLATFORM_TOPON);
        assertEquals("a5f1c2d3e4b01", configuration.getAppId());
        assertEquals("b5f1c2d3e4b13", configuration.getPlacementViaName("interstitial_"));
        // pre_interact_ has no built-in placement, so it stays null.
        assertNull(configuration.getPlacementViaName("pre_interact_"));
    }

    @Test
    public void combinedSplashBiddingUnitIdSplits() {
        // The string is split at the comma: the part before it is the splash unit and the part
        // after is the interstitial unit. An empty side gives "".
        assertEquals("s1", SplashBiddingParse.getSplashUnitId("s1,i1"));
        assertEquals("i1", SplashBiddingParse.getInterUnitId("s1,i1"));
        assertEquals("", SplashBiddingParse.getInterUnitId("s1,"));
        assertEquals("", SplashBiddingParse.getSplashUnitId(""));
    }
}
