/*
 * Checks JAReporter end to end under Robolectric: events reach the Ali or the Ans reporter
 * according to their platform, Ali logs carry common parameters, failed sends wait in the
 * LocalEventDB table and are sent later, and credential refreshes are limited in rate. The Ali
 * reporter works on a HandlerThread, which idleReportThread drains by reflection. The config
 * provider answers on the main looper, so tests alternate between idling the two loopers to move a
 * report through. Ali logs are read back from the provider's persistent file, one JSON object per
 * line, and Ans reports come from ShadowLog under the AnsReporter tag.
 */
package com.nordatra.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;

import com.dalvafen.eseecloud30.AliReportConfigProvider;
import com.nordatra.base.report.ali.AliProducerProvider;
import com.nordatra.base.report.ali.AliReportConfig;
import com.nordatra.base.report.ali.EventTransformer;
import com.nordatra.base.report.database.LocalEventDB;
import com.nordatra.base.report.database.LocalEventDao;
import com.nordatra.base.report.database.LocalEventEntity;
import com.nordatra.base.report.event.Event;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reporters as EseeApplication sets them up: the Ali reporter with AliReportConfigProvider
 * (settings in res/values/ali_report.xml) and the Ans reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class JAReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetClientsOfEarlierTests() throws Exception {
        // The producer clients are kept in static fields, which outlive each test's application.
        for (String name : new String[]{"sClients", "sConfigs"}) {
            // Empties the static maps so that the next send builds its client and config from this
            // test's settings, instead of reusing one from an earlier test, such as a client
            // holding an expired token.
            Field field = AliProducerProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    @Test
    public void eventsGoToTheirPlatformsAndAliLogsCarryTheCommonParams() throws Exception {
        JAReporter.report(new Event("e1", "open", "ANS", "event", "launch"));
        JAReporter.report(new Event("e2", "play", "ALI", "event", "launch"));
        // e1 names ANS, e2 names ALI and e3 names no platform; the checks below find e3 in both
        // outputs, so an event with a null platform goes to both reporters.
        JAReporter.report(new Event("e3", "share", null, "event", "launch"));
        // Drains the Ali reporter's thread so the sends are done before the file is read.
        idleReportThread();

        List<JSONObject> sent = sentLogs();
        assertEquals("[e2, e3]", ids(sent).toString());
        JSONObject log = sent.get(0);
        assertEquals("backend-app", log.getString("project"));
        assertEquals("app_event", log.getString("logstore"));
        assertEquals("launch", log.getString("topic"));
        assertEquals("APP", log.getString("source"));
        JSONObject contents = log.getJSONObject("contents");
        assertEquals("play", contents.getString("EventName"));
        assertEquals(app.getPackageName(), contents.getString("AppPackageName"));
        assertEquals(36, contents.getString("TransID").length());

        List<String> ans = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnsReporter")) {
            // Keeps each message up to its first comma, which is the start of the event's string
            // form, e.g. Event{e1; the list then shows which events the Ans reporter logged, in
            // order.
            ans.add(item.msg.substring(0, item.msg.indexOf(',')));
        }
        assertEquals("[Event{e1, Event{e3]", ans.toString());
    }

    @Test
    public void superPropertiesDebugModeAndDirtyDataGoIntoTheCommonParams() throws Exception {
        JAReporter.registerAliSuperProperty(app, "UserId", "u1");
        Map<String, Object> more = new HashMap<>();
        more.put("Region", "eu");
        more.put("Plan", "free");
        JAReporter.registerAliSuperProperty(app, more);
        // UserId is registered alone, Region and Plan as a map, and then Region is removed, so the
        // logs must carry UserId and Plan but not Region.
        JAReporter.unregisterAliSuperProperty(app, "Region");
        JAReporter.setDebugMode(2);
        // The default locale is saved and restored in finally, because a changed default would
        // leak into later tests in the same JVM.
        Locale locale = Locale.getDefault();
        try {
            JAReporter.report(new Event("e1", "open", "ALI", "event", "launch"));
            idleReportThread();
            // The locale changes before e2, yet e2 still carries the old tag: the common params
            // are cached, and only markDataDirty makes e3 pick up fr-FR.
            Locale.setDefault(Locale.FRANCE);
            JAReporter.report(new Event("e2", "open", "ALI", "event", "launch"));
            idleReportThread();
            JAReporter.markDataDirty();
            JAReporter.report(new Event("e3", "open", "ALI", "event", "launch"));
            idleReportThread();
        } finally {
            Locale.setDefault(locale);
        }

        List<JSONObject> sent = sentLogs();
        JSONObject first = sent.get(0).getJSONObject("contents");
        assertEquals("u1", first.getString("UserId"));
        assertEquals("free", first.getString("Plan"));
        assertTrue(!first.has("Region"));
        assertEquals("2", first.getString("DebugMode"));
        assertEquals(locale.toLanguageTag(), sent.get(1).getJSONObject("contents").getString("Language"));
        assertEquals("fr-FR", sent.get(2).getJSONObject("contents").getString("Language"));
    }

    @Test
    public void failedSendIsStoredAndSentAfterTheNextSuccessAndOldRowsAreDropped() throws Exception {
        LocalEventDao dao = LocalEventDB.instance(app).LocalEventDao();
        Event old = new Event("old", "open", "ALI", "event", "launch");
        // Eight days back: 8 × 24 × 3600 × 1000 = 691,200,000 ms. The checks below show that a row
        // this old is dropped without being sent.
        old.setEventTime(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        dao.insert(EventTransformer.toLocalEvent(old));
        // An expired config fails the send and asks the provider for a new one.
        JAReporter.updateAliConfig(copy(settings(), settings().getStsToken(), System.currentTimeMillis() - 1));

        JAReporter.report(new Event("e1", "open", "ALI", "event", "launch"));
        idleReportThread();
        // The send failed, so nothing reached the file, and e1 waits in the table next to the old
        // row.
        assertEquals(0, sentLogs().size());
        assertEquals("[old, e1]", storedIds(dao).toString());

        // Runs the provider's answer, which is queued on the main looper, so the next send has a
        // valid config.
        ShadowLooper.idleMainLooper();
        JAReporter.report(new Event("e2", "open", "ALI", "event", "launch"));
        idleReportThread();
        // The success sends e2 first and then the stored e1; old is removed without being sent.
        assertEquals("[e2, e1]", ids(sentLogs()).toString());
        assertEquals("[]", storedIds(dao).toString());
    }

    @Test
    public void unauthorisedResultRefreshesTheCredentialsAtMostOnceIn30Seconds() throws Exception {
        LocalEventDao dao = LocalEventDB.instance(app).LocalEventDao();
        // The real settings with an empty STS token but an expiration an hour ahead, so the send
        // fails as unauthorised rather than as expired.
        AliReportConfig noToken = copy(settings(), "", System.currentTimeMillis() + 3600 * 1000L);
        JAReporter.updateAliConfig(noToken);
        JAReporter.report(new Event("e1", "open", "ALI", "event", "launch"));
        idleReportThread();
        assertEquals("[e1]", storedIds(dao).toString());

        // The provider answers on the main thread; its token is set on the client.
        ShadowLooper.idleMainLooper();
        JAReporter.report(new Event("e2", "open", "ALI", "event", "launch"));
        idleReportThread();
        assertEquals("[e2, e1]", ids(sentLogs()).toString());

        // A second unauthorised result within 30 s asks for nothing, so the sends keep failing.
        JAReporter.updateAliConfig(noToken);
        JAReporter.report(new Event("e3", "open", "ALI", "event", "pay"));
        idleReportThread();
        ShadowLooper.idleMainLooper();
        JAReporter.report(new Event("e4", "open", "ALI", "event", "pay"));
        idleReportThread();
        // The file still holds only e2 and e1; e3 and e4 both failed and wait in the table.
        assertEquals(2, sentLogs().size());
        assertEquals("[e3, e4]", storedIds(dao).toString());
    }

    @Test
    public void reporterSetUpWithAConfigAndNoProviderSends() throws Exception {
        JAReporter.initAliReporter(app, settings());
        JAReporter.report(new Event("e1", "open", "ALI", "event", "launch"));
        idleReportThread();

        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "sls-app_event.log").toPath());
        // This reporter was set up with a config and no provider, and the first line of the log
        // file in the files directory must be e1's log.
        assertEquals("e1", new JSONObject(lines.get(0)).getJSONObject("contents").getString("EventID"));
    }

    private AliReportConfig settings() {
        // Reads the app's real Ali settings synchronously, so the tests use the configured
        // endpoint, project and logstores.
        return new AliReportConfigProvider(app).provideAliConfigSync();
    }

    private static AliReportConfig copy(AliReportConfig config, String stsToken, long expiration) {
        // Changes only the STS token and the expiration, the two fields the failure tests vary.
        return new AliReportConfig(config.getEndpoint(), config.getProject(), config.getAccessKeyId(),
                config.getAccessKeySecret(), stsToken, expiration, config.getLogStoreMap());
    }

    private static void idleReportThread() throws Exception {
        // Two reflective reads reach the private HandlerThread, and all tasks queued on its looper
        // then run on the test thread; sAliReporter must already be set, or getClass() throws.
        Field reporter = JAReporter.class.getDeclaredField("sAliReporter");
        reporter.setAccessible(true);
        Object aliReporter = reporter.get(null);
        Field thread = aliReporter.getClass().getDeclaredField("mHandlerThread");
        thread.setAccessible(true);
        shadowOf(((HandlerThread) thread.get(aliReporter)).getLooper()).idle();
    }

    private List<JSONObject> sentLogs() throws Exception {
        File file = new File(new AliReportConfigProvider(app).provideAliPersistentFilePath());
        List<JSONObject> logs = new ArrayList<>();
        // A missing file means nothing has been sent and gives an empty list.
        for (String line : file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList()) {
            logs.add(new JSONObject(line));
        }
        return logs;
    }

    private static List<String> ids(List<JSONObject> logs) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject log : logs) {
            ids.add(log.getJSONObject("contents").getString("EventID"));
        }
        return ids;
    }

    private static List<String> storedIds(LocalEventDao dao) {
        List<String> ids = new ArrayList<>();
        // Rows come in the order getAll returns them, which the assertions rely on, e.g. [old,
        // e1].
        for (LocalEventEntity entity : dao.getAll()) {
            ids.add(entity.eventId);
        }
        return ids;
    }
}
