/*
 * Drives a local Parse Server through its REST API for tests, and steps the app the way a device
 * would. The row helpers clear, create, find and findAllowed all go through call, which sends the
 * application id and master key and turns any failed request into an AssertionError. file and
 * pointer build the JSON shapes Parse uses for file and pointer fields. waitFor loops runServices
 * and the main looper, and runServices keeps one PlayMusicService controller in the shared static
 * field service, which clear resets between tests.
 */
package com.soltezo.olimpica;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltezo.olimpica.services.PlayMusicService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test helper: puts rows on the local Parse Server (server/backend.sh) with the master key, and
 * plays the host while the app waits for it: runs the main looper and hands the services that
 * the app starts and stops to PlayMusicService.
 */
public final class Backend {
    private static final String URL = "http://127.0.0.1:1337/parse/";
    /**
     * These are the only classes clear purges; a class a test writes to that is not listed keeps
     * its rows across tests.
     */
    private static final String[] CLASSES = {"Stream", "AudioAd", "Ad", "Playlist", "Audio",
            "AudioPlaylist", "Podcast", "AudioPodcast", "Contest", "Participant", "Soup", "Word", "Winner"};
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Backend() {
    }

    /**
     * Also forgets the service controller, so the first service start of the next test builds a
     * new one.
     */
    public static void clear() {
        service = null;
        for (String className : CLASSES) {
            call("DELETE", "purge/" + className, null);
        }
    }

    /** Creates a row from "key", value pairs and gives its objectId. */
    public static String create(String className, Object... keyValues) {
        try {
            JSONObject row = new JSONObject();
            // Pairs are read two at a time, e.g. ("name", "Cali", "dial", "99.5") gives two
            // fields; an odd count or a non-String key throws and is rethrown as an
            // AssertionError.
            for (int i = 0; i < keyValues.length; i += 2) {
                row.put((String) keyValues[i], keyValues[i + 1]);
            }
            return new JSONObject(call("POST", "classes/" + className, row.toString())).getString("objectId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONArray find(String className) {
        try {
            return new JSONObject(call("GET", "classes/" + className, null)).getJSONArray("results");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets clients find rows of the class, or makes their queries fail. */
    public static void findAllowed(String className, boolean allowed) {
        // An empty find permission lets no client query the class, while the master key used here
        // still can. get and count stay open, and create, update, delete and addField are closed
        // to clients.
        String find = allowed ? "{\"*\":true}" : "{}";
        call("PUT", "schemas/" + className, "{\"classLevelPermissions\":{\"find\":" + find
                + ",\"get\":{\"*\":true},\"count\":{\"*\":true},\"create\":{},\"update\":{},\"delete\":{},"
                + "\"addField\":{},\"protectedFields\":{\"*\":[]}}}");
    }

    public static JSONObject file(String name) {
        try {
            return new JSONObject().put("__type", "File").put("name", name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONObject pointer(String className, String objectId) {
        try {
            return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static ServiceController<PlayMusicService> service;
    private static int startId;

    /** Runs the main looper and the service until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, not the simulated clock, so a server that never answers
        // still ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Started services run first, as they would on a device, before time goes on.
            runServices();
            // Each round moves the simulated clock 20 ms, so a wait for two seconds of app time
            // takes about 100 rounds.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep gives network threads time to answer, since they run outside the
            // simulated looper.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Hands every pending start to the one controller, building it on the first start, and idles
     * the looper after each start so work the service posts runs at once. startId counts up across
     * calls, e.g. 1, 2, 3 for three starts.
     */
    private static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PlayMusicService.class).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One stop request per call destroys the controller and clears it, so Backend.service ==
        // null tells a test that the service has ended.
        if (app.getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
    }

    private static String call(String method, String path, String json) {
        Request.Builder request = new Request.Builder().url(URL + path)
                .header("X-Parse-Application-Id", "olimpica")
                .header("X-Parse-Master-Key", "olimpica-master");
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        // A DELETE with no JSON is sent with an empty body rather than none.
        request.method(method, body == null && method.equals("DELETE") ? RequestBody.create(null, new byte[0]) : body);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(method + " " + path + ": " + text);
            }
            return text;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
