// Stand-in for Fabric's io.fabric.sdk.android.Kit (not served by any registry): base type of the kits.
package io.fabric.sdk.android;

public abstract class Kit {
}
