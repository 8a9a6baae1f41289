/*
 * Turns each incoming Firebase data message into a system notification that opens the splash
 * screen when tapped. onMessageReceived skips messages with no data entries. Otherwise it copies
 * the data map into a JSONObject, saves that object's text through SharedPrefrencesHelper and
 * passes it to OpenScreen. OpenScreen picks a sound style from the message type, makes sure the
 * notification channel exists, and posts the notification under one fixed id.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.FCMClasses;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eltavel.mart.android.app.common.MVC.Controller.CommonFunctions;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.AppConstants;
import tech.eltavel.mart.android.app.partner.MVC.Controller.Utilities.ApplicationConstants;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SplashActivity;
import tech.eltavel.mart.android.app.partner.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Reassigned for every message; it only holds a notification between building and posting it.
     */
    Notification myNotification;
    private String value = null;
    NotificationManager notificationManager;
    /**
     * Because the id is fixed, each new notification replaces the one this service posted before.
     */
    private static final int MY_NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Map<String, String> dataobject = message.getData();

        // Messages that have a notification part but no data entries do not reach the code below.
        if (dataobject.size() > 0) {


            JSONObject data = new JSONObject(dataobject);
            Gson gson = new Gson();
            String gsonData = gson.toJson(data);


            // Saved before the notification is built, so the data is kept even when building
            // fails.
            SharedPrefrencesHelper.setNotificationData(data.toString(),this);
            try {
                OpenScreen(data, gsonData);
            } catch (JSONException e) {
                // A JSONException means title or body is missing, or type is missing while custom
                // notifications are on; the message is shown as a toast and no notification is
                // posted.
                CommonFunctions.showToast(this, "" + e.getMessage());
            }
        }
    }

    private void OpenScreen(JSONObject data, String gsonData) throws JSONException {

        // Tapping the notification opens the splash screen
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);
        // A push can start the process before any settings are applied, so the channel id may
        // still have to be read from resources.
        if (AppConstants.AppId == null) {
            AppConstants.AppId = getString(R.string.AppId);
        }

        // Because of short-circuit evaluation, type is read only when IS_CUSTOM_NOTIFICATION is
        // true, and it is compared ignoring case.
        if (ApplicationConstants.IS_CUSTOM_NOTIFICATION
                && data.getString("type").equalsIgnoreCase("order_submission_notification")) {

            // AppConstants.AppId is the channel id; the channel is created below, before notify.
            myNotification = new NotificationCompat.Builder(this, AppConstants.AppId)
                    .setContentTitle(data.getString("title"))
                    .setContentText(data.getString("body").trim())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.accept_new_order_notification))
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();
        } else if (ApplicationConstants.IS_CUSTOM_NOTIFICATION
                && data.getString("type").equalsIgnoreCase("order_completed_notification")) {

            myNotification = new NotificationCompat.Builder(this, AppConstants.AppId)
                    .setContentTitle(data.getString("title"))
                    .setContentText(data.getString("body").trim())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.accept_new_order_notification))
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();
        } else {
            // Every other case, including custom notifications switched off, uses the default
            // sound and stamps the current time.
            myNotification = new NotificationCompat.Builder(this, AppConstants.AppId)
                    .setContentTitle(data.getString("title"))
                    .setContentText(data.getString("body").trim())
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.app_icon)
                    .build();
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 a notification appears only on an existing channel, so the channel is
        // created with the builder's id before notify; creating it again on later messages does
        // not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(AppConstants.AppId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
    }
}
