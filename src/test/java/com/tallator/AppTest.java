package com.tallator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tallator.utils.UtilSystem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android does: the game's config server (stubs/config.json) answers at the
 * config_url meta-data, the launcher intent starts the app, and each activity the app starts is
 * created in turn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static int configStatus;
    protected static String configBody;
    private HttpServer server;

    @Before
    public void serveConfig() throws Exception {
        configStatus = 200;
        configBody = new String(Files.readAllBytes(Paths.get("stubs/config.json")), StandardCharsets.UTF_8);
        int port = URI.create(UtilSystem.getApplicationMetaData(app(), "config_url")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = configBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(configStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopConfig() {
        server.stop(0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher intent and follows it to the game's MainActivity. */
    protected static MainActivity launch() throws Exception {
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return (MainActivity) follow();
    }

    /** Creates the activity that the intent names, up to its resumed state. */
    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity, and creates it. */
    protected static Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Runs the main looper, and waits for background threads, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages the game has received, oldest first. */
    protected static List<JSONObject> game() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf("<- ") + 3)));
        }
        return messages;
    }

    protected static JSONObject lastGameMessage() throws Exception {
        List<JSONObject> messages = game();
        assertTrue("the game received nothing", !messages.isEmpty());
        return messages.get(messages.size() - 1);
    }
}
