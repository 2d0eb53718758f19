/*
 * Declares static methods whose bodies are implemented in a native library, which the static
 * initializer loads when the class is first initialized, before any of these methods can run.
 */
package com.alrilin.ghy.torch.flashlight.ffl.pro.nat;

public class FflTools {

  static {
    // If the library cannot be found or loaded, this throws UnsatisfiedLinkError and the class
    // fails to initialize.
    System.loadLibrary("FflSdk");
  }

  public static native void avoidHousework(Object target, String text);

  public static native void dependPizza(Object target, Object arg, String text);

  public static native void developYourself(Object target);

  public static native void interestActor(Object target, Object arg, long value);

  public static native void matchGuide(Object iMG_CLICK);

  public static native void pasteTechnology(Object onDestroy);

  public static native void preventOrchestra(Object target, String text);

  public static native void raiseHospital(Object target, float value);

  public static native void submitColor(Object target, int code, long value, boolean flag);

}
