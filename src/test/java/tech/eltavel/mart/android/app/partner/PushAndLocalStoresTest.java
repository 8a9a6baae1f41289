/*
 * Drives the partner app's push handling under Robolectric. The messaging service saves each data
 * message through SharedPrefrencesHelper and posts a notification whose tap starts SplashActivity.
 * SplashActivity later reads that saved data, or the tap intent's extras, to choose between order
 * detail, home and the normal start. The saved notification data is the state the service and the
 * splash share, so several tests write it directly instead of sending a push. The last test covers
 * the instance id service's token refresh.
 */
package tech.eltavel.mart.android.app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tech.eltavel.mart.android.app.partner.MVC.Controller.CartHelper;
import tech.eltavel.mart.android.app.partner.MVC.Controller.FCMClasses.MyFirebaseInstanceIdService;
import tech.eltavel.mart.android.app.partner.MVC.Controller.FCMClasses.MyFirebaseMessagingService;
import tech.eltavel.mart.android.app.partner.MVC.Controller.SharedPrefrencesHelper;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.LoginScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Account.SplashActivity;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Order.OrderDetailScreen;
import tech.eltavel.mart.android.app.partner.MVC.View.mActivity.Store.HomeScreen;

public class PushAndLocalStoresTest extends AppTestCase {
    /**
     * One application context serves every test as the preference store, the source of system
     * services and the context for intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessageIsSavedAndPostedOnTheAppChannelAndAnEmptyOneIsNot() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with no data must neither post a notification nor save anything.
        service.onMessageReceived(new RemoteMessage.Builder("partner").build());
        assertEquals(0, shadowOf(manager).size());
        assertEquals("", SharedPrefrencesHelper.getNotificationData(app));

        // The body is sent with spaces around it, and the check below expects them trimmed, so "
        // New order " shows as "New order".
        service.onMessageReceived(new RemoteMessage.Builder("partner").addData("type", "order_submission_notification")
                .addData("title", "VP# 5001").addData("body", " New order ").build());
        assertTrue(SharedPrefrencesHelper.getNotificationData(app).contains("VP# 5001"));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on a channel with id partner, and the manager must also hold
        // that channel, so posting it created the channel too.
        assertEquals("partner", posted.getChannelId());
        assertEquals("partner", manager.getNotificationChannel("partner").getId());
        assertEquals("New order", shadowOf(posted).getContentText());
        assertEquals(R.mipmap.app_icon, posted.getSmallIcon().getResId());
        // The tap's PendingIntent wraps an intent for SplashActivity, which is where the saved
        // data is read back.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void orderPushInANewProcessOpensAndLoadsThatOrder() throws Exception {
        // A store is opened first so that a logged-in user and store exist when the push is
        // handled after restartProcess.
        openStore(0);
        restartProcess();
        // The order number is taken from the title: "VP# 5002" must appear as "5002" on the detail
        // screen.
        Intent tap = new Intent(app, SplashActivity.class).putExtra("type", "order_confirmation_notification").putExtra("title", "VP# 5002");
        OrderDetailScreen detail = next(Robolectric.buildActivity(SplashActivity.class, tap).setup().get(), OrderDetailScreen.class);
        await(() -> "5002".equals(text(detail, R.id.orderIdTextView)));

        // With no extras on the start intent, the same route comes from the data saved in
        // preferences, and the extra image_url field does not stop it.
        SharedPrefrencesHelper.setNotificationData("{\"type\":\"order_completed_notification\",\"title\":\"VP# 5006\","
                + "\"image_url\":\"http://127.0.0.1/p.png\"}", app);
        OrderDetailScreen stored = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), OrderDetailScreen.class);
        await(() -> "5006".equals(text(stored, R.id.orderIdTextView)));
    }

    @Test
    public void marketingPushMergesItsSearchParamsAndOpensHome() throws Exception {
        openStore(0);
        restartProcess();
        // search_params is itself a JSON string inside the stored JSON, so its quotes are escaped
        // twice.
        SharedPrefrencesHelper.setNotificationData("{\"type\":\"marketing_user_notification\",\"title\":\"Offers\","
                + "\"search_params\":\"{\\\"name\\\":\\\"Leaf\\\",\\\"pageStart\\\":\\\"0\\\"}\"}", app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, HomeScreen.class);
        // The name from the push ends up in the current cart's search params, and the saved data
        // is cleared once it has been used.
        assertEquals("Leaf", CartHelper.getCurrentCart(splash).getSearch_params().getName());
        assertEquals("", SharedPrefrencesHelper.getNotificationData(app));
    }

    @Test
    public void unreadablePushDataIsClearedAndTheNormalStartFollows() {
        // No user is logged in in this test, so after the bad data is dropped the start goes to
        // the login screen, and a toast is shown as well.
        SharedPrefrencesHelper.setNotificationData("{not json", app);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginScreen.class);
        assertEquals("", SharedPrefrencesHelper.getNotificationData(app));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void tokenRefreshAsksTheRealInstanceIdAndLogsThatNoTokenCame() {
        // Android creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create("tech.eltavel.mart.android.app.partner.firebaseinitprovider");
        // onTokenRefresh is called directly on a service Robolectric created, after the provider
        // above has initialised Firebase.
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        // This machine reaches no Firebase project, so no token arrives.
        assertEquals("no token", ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }
}
