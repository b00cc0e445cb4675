package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.data.Repository;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.DictionaryServer;

/**
 * Runs each test against the server replacement on the port of base_url, serving a copy of its
 * data that a test may edit.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int accountCounter;

    protected DictionaryServer server;
    protected Path dataFile;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Path dir = Files.createTempDirectory("server");
        dataFile = dir.resolve("data.json");
        Files.copy(Paths.get("stubs/server/data.json"), dataFile);
        Files.createSymbolicLink(dir.resolve("audio"), Paths.get("stubs/server/audio").toAbsolutePath());
        server = DictionaryServer.start(port(), dataFile);
    }

    @After
    public void stopServer() throws InterruptedException {
        // The screens' background work outlives the test: let it end while this test's application
        // still stands, or it runs on against the next test's server after this one is torn down.
        waitFor(AppTestBase::backgroundIdle);
        if (server != null) server.stop();
    }

    /** True when every pool thread waits for a task and the main looper has nothing to run. */
    private static boolean backgroundIdle() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (!thread.getKey().getName().startsWith("pool-")) continue;
            boolean waiting = false;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getMethodName().equals("getTask")) waiting = true;
            }
            if (!waiting) return false;
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    protected int port() {
        return Integer.parseInt(context.getString(R.string.base_url).replaceAll(".*:(\\d+).*", "$1"));
    }

    protected Repository repository() {
        return new Repository(context, context.getString(R.string.base_url));
    }

    /** Runs Repository work off the main thread, as the app does, and returns its result. */
    protected static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Registers a new account from this device and keeps its session, as the auth screen does. */
    protected AuthResult signIn() throws Exception {
        String email = "user" + (++accountCounter) + "@example.org";
        AuthResult result = offMain(() -> repository().register("Test User", "Main street", email, "", "secret1"));
        assertTrue(result.message, result.success);
        repository().getSessionManager().saveSession(result.userId, result.token, result.fullName,
                result.email, result.phone, result.address, result.adsDisabled);
        return result;
    }

    /** Changes the words that the server replacement serves. */
    protected void editWords(Consumer<JsonArray> edit) throws Exception {
        JsonObject data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        edit.accept(data.getAsJsonArray("words"));
        Files.writeString(dataFile, data.toString());
    }

    /** Lets the main looper run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next activity that this one starts, once it does. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
