package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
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
    /** The app's message when a request cannot reach the backend. */
    static final String UNREACHABLE = "Unable to connect to server. Please check your internet connection.";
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

    /** Takes the network away, as the app's CommonFunctions.isNetWorking sees it. */
    protected static void offline(Activity activity) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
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

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
    }

    /** Answers yes in the app's confirm dialog (CartHelper.customAlertDialog) once it shows the question. */
    protected static void clickYes(String question) {
        assertTrue(dialog().isShowing());
        assertEquals(question, text(dialog().getWindow().getDecorView(), R.id.textView15));
        click(dialog(), R.id.yesTextView);
    }

    /** Taps the dialog's date field and sets the date in the picker it opens. */
    protected static void pickDate(Dialog dialog, int id, LocalDate date) {
        click(dialog, id);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's delayed work (side menu 270 ms, search 2 s) run. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Scrolls the list to the row at that adapter position and returns it once laid out. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list holds n rows, lays it out tall enough for all of them and returns them in order. */
    protected static List<View> rows(RecyclerView list, int n) {
        await(() -> {
            later(20);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != n) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 20000);
            return n == 0 || list.findViewHolderForAdapterPosition(n - 1) != null;
        });
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Pulls the refresh layout down and lets go. */
    protected static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            assertTrue(layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0)));
        }
    }

    /** The side menu last built into the drawer (each build adds one). */
    protected static View sideMenu(Activity activity) {
        ViewGroup drawer = activity.findViewById(R.id.sideMenuParentView);
        return drawer.getChildAt(drawer.getChildCount() - 1);
    }

    /** Opens the drawer, taps the side-menu entry with that label and creates the screen it starts. */
    protected static <T extends Activity> T openFromMenu(Activity from, String entry, Class<T> screen) {
        click(from, R.id.menuBtn);
        RecyclerView options = sideMenu(from).findViewById(R.id.optionsListView);
        int i = 0;
        while (!entry.equals(text(row(options, i), R.id.optionsTextView))) {
            i++;
        }
        assertTrue(row(options, i).performClick());
        later(300); // the menu acts 270 ms after the tap
        return next(from, screen);
    }

    /** Starts the app from its launcher screen and logs in through LoginScreen. */
    protected static SelectStoreListScreen login(String user, String password) {
        LoginScreen login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginScreen.class);
        type(login, R.id.emailEditText, user);
        type(login, R.id.password_edit, password);
        click(login, R.id.login_rev);
        return next(login, SelectStoreListScreen.class);
    }

    /** Logs in and picks the store at the given row of the store list. */
    protected static HomeScreen openStore(String user, String password, int row) {
        SelectStoreListScreen stores = login(user, password);
        RecyclerView list = stores.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row && list.getChildCount() > row);
        list.getChildAt(row).performClick();
        return next(stores, HomeScreen.class);
    }

    /** Logs in as the seed partner and picks the store at the given row of the store list. */
    protected static HomeScreen openStore(int row) {
        return openStore("partner1", "partner123", row);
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
