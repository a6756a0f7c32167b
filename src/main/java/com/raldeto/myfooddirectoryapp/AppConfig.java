/*
 * Holds one compile-time boolean flag, set to true.
 */
package com.raldeto.myfooddirectoryapp;

public final class AppConfig {
  public static final boolean enabled = true;
}
