// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK, not served by any registry):
// the base of the kits that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
