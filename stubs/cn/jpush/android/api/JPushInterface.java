// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Keeps the app's alias and tags (in the SharedPreferences file {@link #PREFS}, keys "alias" and
 * "tags") in place of the push server, and reports each operation with the caller's sequence to
 * the app's {@link JPushMessageReceiver}, posted to the main looper as the SDK reports
 * asynchronously. An operation before init, or while the user's consent
 * ({@link JCollectionAuth#setAuth}) is withdrawn, changes nothing and reports
 * {@link #ERROR_NOT_READY}.
 */
public class JPushInterface {

    /** The action the app's JPushMessageReceiver declares in its manifest intent filter. */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    /** The SDK's "timeout, initialization not complete" code. */
    public static final int ERROR_NOT_READY = 6002;
    public static final String PREFS = "cn.jpush.android";

    private static final String TAG = "JPushInterface";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static boolean debugMode;
    private static boolean lbsEnable = true;
    private static String channel;
    /** The application init was called for. */
    private static Context initedApp;

    private enum Kind { ALIAS, TAG }

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    /** Location-based pushes; kept (shown in the debug log at init), as there is no push server. */
    public static void setLbsEnable(Context context, boolean enable) {
        lbsEnable = enable;
    }

    /** The channel the app registers under; kept (shown in the debug log at init). */
    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static synchronized void init(Context context) {
        initedApp = context.getApplicationContext();
        log("init, channel " + channel + ", lbs " + lbsEnable);
    }

    /** 1 when the user lets the app show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled() ? 1 : 0;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (ready(context, Kind.ALIAS, sequence)) {
            prefs(context).edit().putString(KEY_ALIAS, alias).apply();
            // Every success here reports code 0 without any server round trip, so the error codes
            // the SDK reports for network or server failures never occur in this stub.
            report(context, Kind.ALIAS, 0, sequence);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        if (ready(context, Kind.ALIAS, sequence)) {
            prefs(context).edit().remove(KEY_ALIAS).apply();
            report(context, Kind.ALIAS, 0, sequence);
        }
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        if (ready(context, Kind.TAG, sequence)) {
            Set<String> kept = tags(context);
            kept.addAll(tags);
            prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
            report(context, Kind.TAG, 0, sequence);
        }
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        if (ready(context, Kind.TAG, sequence)) {
            Set<String> kept = tags(context);
            kept.removeAll(tags);
            prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
            report(context, Kind.TAG, 0, sequence);
        }
    }

    /** Reports the not-ready error and returns false when init or consent is missing. */
    private static boolean ready(Context context, Kind kind, int sequence) {
        boolean inited;
        synchronized (JPushInterface.class) {
            inited = initedApp == context.getApplicationContext();
        }
        if (inited && JCollectionAuth.isAuth(context)) {
            return true;
        }
        report(context, kind, ERROR_NOT_READY, sequence);
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A modifiable copy of the kept tags. */
    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    /**
     * Posts the result to the receivers the app's manifest declares for
     * {@link #ACTION_RECEIVER_MESSAGE}, each a new instance as Android makes for a broadcast.
     */
    private static void report(Context context, final Kind kind, int errorCode, int sequence) {
        final Context app = context.getApplicationContext();
        final JPushMessage message = new JPushMessage(errorCode, sequence);
        log(kind + " " + message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_RECEIVER_MESSAGE).setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
                for (ResolveInfo info : found) {
                    JPushMessageReceiver receiver = instantiate(app, info.activityInfo.name);
                    if (receiver == null) {
                        continue;
                    }
                    if (kind == Kind.ALIAS) {
                        receiver.onAliasOperatorResult(app, message);
                    } else {
                        receiver.onTagOperatorResult(app, message);
                    }
                }
            }
        });
    }

    private static JPushMessageReceiver instantiate(Context app, String className) {
        try {
            Class<?> type = Class.forName(className, true, app.getClassLoader());
            if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                return (JPushMessageReceiver) type.getDeclaredConstructor().newInstance();
            }
            Log.w(TAG, className + " is not a JPushMessageReceiver");
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot create " + className, e);
        }
        return null;
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
