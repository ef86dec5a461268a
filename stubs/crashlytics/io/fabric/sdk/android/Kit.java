// Stand-in for io.fabric.sdk.android.Kit (Fabric): the type of the kits Fabric.with(...) starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
