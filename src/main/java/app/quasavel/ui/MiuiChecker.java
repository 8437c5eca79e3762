/*
 * Reports true when the system build.prop defines any of three ro.miui keys; a read failure counts
 * as false.
 */
package app.quasavel.ui;

import java.io.IOException;

public final class MiuiChecker {

  public static boolean isMiui() {
    try {
      BuildProp buildProp = BuildProp.open();
      if (buildProp.getProperty("ro.miui.ui.version.code", null) != null || 
        buildProp.getProperty("ro.miui.ui.version.name", null) != null || 
        buildProp.getProperty("ro.miui.internal.storage", null) != null) {
        return true;
      }
    } catch (IOException e) {
    	
    }
    return false;
  }
}
