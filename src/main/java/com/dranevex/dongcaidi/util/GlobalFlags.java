/*
 * Holds one static, unsynchronized boolean that is false until some code sets it.
 */
package com.dranevex.dongcaidi.util;

public class GlobalFlags {
  public static boolean enabled;
}
