/*
 * Replaces ARouter's ClassUtils lookup in Robolectric tests. When ARouter asks for a package's
 * classes, it gets them from the JVM class path through ClassPathScanner instead of from dex
 * files, and the context is ignored.
 */
package com.quadetec.nscloud.host;

import android.content.Context;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Alternative to ShadowDexFile: shadows ARouter's own scanner (a non-Android class; Robolectric
 *  instruments classes named by custom shadows) and lists the package from the JVM class path. */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {
  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName) {
    return new HashSet<>(ClassPathScanner.classesIn(packageName));
  }
}
