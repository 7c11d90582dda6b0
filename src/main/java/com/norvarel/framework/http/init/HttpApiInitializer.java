/*
 * Turns each business name into a generated class name, loads and instantiates that class through
 * the given loader as an ApiInitializer, and calls init with the dev flag; synchronized, so
 * overlapping calls run one after another.
 */
package com.norvarel.framework.http.init;

import android.util.SparseArray;

public class HttpApiInitializer {

  private static final SparseArray<Object> cache = new SparseArray<>();

  /**
   * For each name, builds a class name and loads it, e.g. "a.b-c" becomes
   * "com.norvarel.qukan.http.HttpApiManager_a_b_c".
   */
  public static synchronized void initApis(ClassLoader classLoader, boolean isDev, String... businessNames) {
    for (int i = 0, size = businessNames.length; i < size; i ++) {
      String className = "com.norvarel.qukan.http.HttpApiManager_" + businessNames[i].replace(".", "_").replace("-", "_");
      try{
        ApiInitializer apiInitializer = (ApiInitializer) classLoader.loadClass(className).newInstance();
        apiInitializer.init(isDev);
      } catch(Exception e){
        e.printStackTrace();
      }
    }
 }
}
