// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jiguang.api.utils;

import android.content.Context;

/**
 * The user's consent for the SDK to run. Until it is given (after a setAuth(ctx, false)) the
 * alias and tag operations of JPushInterface fail. Kept per application, so a new application
 * (a new test) starts with the SDK's default: authorized.
 */
public class JCollectionAuth {

    private static Context app;
    private static boolean auth = true;

    public static synchronized void setAuth(Context context, boolean auth) {
        JCollectionAuth.app = context.getApplicationContext();
        JCollectionAuth.auth = auth;
    }

    /** Whether the SDK may run for this context's application. */
    public static synchronized boolean isAuth(Context context) {
        return app != context.getApplicationContext() || auth;
    }
}
