// A small working replacement for the JPush Android SDK (not served by any registry here),
// with only what this project calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * The app's push callbacks. The app declares its subclass in the manifest with an intent filter
 * for {@link cn.jpush.android.api.JPushInterface#ACTION_RECEIVER_MESSAGE}; JPushInterface finds it
 * there and calls the alias/tag callbacks on the main thread. Notifications and custom messages
 * come from the push server, which is not rebuilt: a driver calls those callbacks itself.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Results reach this receiver through direct calls, not through broadcasts. */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    /**
     * onReceive never reaches these callbacks in this stub; in the SDK, onReceive passes incoming
     * broadcasts on to them.
     */
    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
