// Stand-in for JPush's callback receiver (cn.jpush.android.service.JPushMessageReceiver), which no
// registry serves. As in the SDK, the app subclasses it and declares the subclass in the manifest with
// the action cn.jpush.android.intent.RECEIVE_MESSAGE; the JPushInterface stand-in broadcasts alias
// results to it, and onReceive turns them into onAliasOperatorResult calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            JPushMessage message = new JPushMessage(
                    intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                    intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0));
            onAliasOperatorResult(context, message);
        }
    }

    /** Result of setAlias/deleteAlias. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
