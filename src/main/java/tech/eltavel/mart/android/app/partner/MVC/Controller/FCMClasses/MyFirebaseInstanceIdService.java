/*
 * Runs on each instance-id token refresh and logs only whether Firebase returned a token, never
 * the token itself.
 */
package tech.eltavel.mart.android.app.partner.MVC.Controller.FCMClasses;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    public MyFirebaseInstanceIdService() {
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String fcmtoken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyRefreshedToken", fcmtoken != null ? "token received" : "no token");
    }
}
