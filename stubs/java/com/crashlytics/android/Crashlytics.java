// Stand-in for Fabric's com.crashlytics.android.Crashlytics kit (not served by any registry): no-op.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
