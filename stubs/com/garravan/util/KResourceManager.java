package com.garravan.util;

import java.util.ResourceBundle;

/**
 * Stand-in for the HMI's resource manager: reads a text from the named resource bundle through
 * the class loader of the named class.
 */
public class KResourceManager {
  public static String getTextString(String className, String bundleName, String key) {
    try {
      ClassLoader loader = Class.forName(className).getClassLoader();
      return ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), loader).getString(key);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
