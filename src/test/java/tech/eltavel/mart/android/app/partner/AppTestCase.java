package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppCommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SplashActivity;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.SelectStoreListScreen;

/**
 * Runs each test against a fresh backend stand-in (stubs/server, started here) and drives the app's
 * requests, which finish on background threads and report back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final File SERVER_CLASSES = new File("target/server-classes");
    static final File SERVER_LOG = new File("target/backend.log");
    /** App classes whose static fields hold state that a process restart would clear. */
    static final Class<?>[] STATEFUL = {CartHelper.class, AppCommonFunctions.class, AppConstants.class,
            ApplicationConstants.class, SplashActivity.class};
    private static final Map<Field, Object> INITIAL = new HashMap<>();
    private Process server;

    @Before
    public void startBackend() throws Exception {
        restartProcess();
        if (new File(SERVER_CLASSES, "MartServer.class").lastModified() < new File("stubs/server/MartServer.java").lastModified()) {
            SERVER_CLASSES.mkdirs();
            ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", SERVER_CLASSES.getPath(), "stubs/server/MartServer.java");
        }
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                SERVER_CLASSES.getPath(), "MartServer", String.valueOf(port()), "stubs/server/seed.json")
                .redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port())) {
                return;
            } catch (Exception e) {
                assertTrue("backend stand-in did not start", server.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
    }

    /** The app's statics start again from their first values, as after a process restart. */
    protected static void restartProcess() throws Exception {
        for (Class<?> c : STATEFUL) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (INITIAL.containsKey(f)) {
                        f.set(null, INITIAL.get(f));
                    } else {
                        INITIAL.put(f, f.get(null));
                    }
                }
            }
        }
    }

    @After
    public void stopBackend() throws Exception {
        server.destroy();
        server.waitFor();
    }

    static int port() {
        return Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.AppBaseUrl).replaceAll(".*:", ""));
    }

    /** Runs the main looper until the condition holds, while the app's requests complete. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts the given screen, then creates that screen from the same intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && !screen.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Starts the app from its launcher screen and logs in through LoginScreen. */
    protected static SelectStoreListScreen login(String user, String password) {
        LoginScreen login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginScreen.class);
        type(login, R.id.emailEditText, user);
        type(login, R.id.password_edit, password);
        click(login, R.id.login_rev);
        return next(login, SelectStoreListScreen.class);
    }

    /** Logs in as the seed partner and picks the store at the given row of the store list. */
    protected static HomeScreen openStore(int row) {
        SelectStoreListScreen stores = login("partner1", "partner123");
        android.support.v7.widget.RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row && list.getChildCount() > row);
        list.getChildAt(row).performClick();
        return next(stores, HomeScreen.class);
    }

    /** Sends one request to the backend stand-in directly, as the given user. */
    protected static JSONObject backend(String op, String user, String password, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("user_info=").append(URLEncoder.encode(
                new JSONObject().put("username", user).put("token", password).toString(), "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/mart/api/execute?op=" + op).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    protected static String backendLog() throws Exception {
        return new String(Files.readAllBytes(SERVER_LOG.toPath()), StandardCharsets.UTF_8);
    }
}
