package com.teltador.jointcarClient;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
