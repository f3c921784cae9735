// Stand-in for Fabric's Kit (an AAR this build cannot use): the base type of what Fabric.with registers.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
