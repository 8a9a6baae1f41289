package tech.eltavel.mart.android.app.common.MVC.Controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers. Filter dates are "yyyy-MM-dd"; displayed times are "dd MMM yyyy, hh:mm a" in the
 * device time zone.
 */
public class CommonFunctions {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DISPLAY_TIME = "dd MMM yyyy, hh:mm a";

    /** True for null, "" and "null" (any case), ignoring surrounding blanks. */
    public static boolean isNullValue(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    /** Shows a short Toast; from a background thread (e.g. a Service) it is posted to the UI thread. */
    public static void showToast(final Context context, final String message) {
        if (context == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static boolean isNetWorking(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens a date picker on today and writes the picked date into textView as yyyy-MM-dd. */
    public static void showDatePicker(Activity activity, final TextView textView) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                textView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** True when end (yyyy-MM-dd) is not before start. */
    public static boolean isValidDate(String start, String end) throws ParseException {
        SimpleDateFormat format = format(DATE);
        return !format.parse(end).before(format.parse(start));
    }

    /** Epoch seconds -> "dd MMM yyyy, hh:mm a"; anything unparseable comes back unchanged. */
    public static String formattedTimeFromTimeStamp(String epochSeconds) {
        try {
            return format(DISPLAY_TIME).format(new Date(Long.parseLong(epochSeconds.trim()) * 1000L));
        } catch (RuntimeException e) {
            return epochSeconds;
        }
    }

    /** The items of a list given as text, e.g. "[5006,5007]" or "5006", joined by ", ". */
    public static String getCommaSeparateString(String items) {
        return items.replaceAll("[\\[\\]\"]", "").trim().replaceAll("\\s*,\\s*", ", ");
    }

    public static String get30DaysBeforeDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        return format(DATE).format(calendar.getTime());
    }

    public static String getCuurentDate() {
        return format(DATE).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" -> "dd MMM yyyy, hh:mm a"; anything unparseable comes back unchanged. */
    public static String getDateFormate(String dateTime) {
        try {
            return format(DISPLAY_TIME).format(format("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        } catch (ParseException | RuntimeException e) {
            return dateTime;
        }
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
