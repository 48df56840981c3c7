/*
 * Holds, as a constant, the name of the app's custom JPush message permission.
 */
package com.teltador.jointcarClient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.teltador.jointcarClient.permission.JPUSH_MESSAGE";
  }
}
