// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (dropped from firebase-iid 20, not served by any registry): a Service that never gets a refresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
