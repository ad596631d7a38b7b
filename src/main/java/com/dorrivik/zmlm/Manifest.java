/*
 * Holds the names of two custom permissions in the app's package namespace, one for push messages
 * and one for an ad SDK.
 */
package com.dorrivik.zmlm;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dorrivik.zmlm.permission.JPUSH_MESSAGE";
    public static final String TT_PANGOLIN = "com.dorrivik.zmlm.openadsdk.permission.TT_PANGOLIN";
  }
}
