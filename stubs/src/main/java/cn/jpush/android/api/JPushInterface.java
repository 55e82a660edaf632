// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface), which no registry serves; the
// real SDK has a native core and talks to JPush's servers, neither of which exists here. What it does
// locally it does for real: the alias and the stopped flag are kept in SharedPreferences, an alias is
// checked by JPush's documented rules, and each alias operation's result is broadcast (action
// cn.jpush.android.intent.RECEIVE_MESSAGE, limited to the app's package) to the app's
// JPushMessageReceiver subclass, which must be declared in the manifest for that action.
// No push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class JPushInterface {

    /** Action of the broadcast that carries operation results to JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Extras of that broadcast (stand-in names). */
    public static final String EXTRA_OPERATION = "cn.jpush.android.stand_in.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.stand_in.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.stand_in.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.stand_in.ERROR_CODE";
    public static final String OPERATION_ALIAS = "alias";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "cn.jpush.android.stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_STOPPED = "push_stopped";

    /** JPush: letters, digits, underscore, Chinese and @!#$&*+=.| ; at most 40 bytes of UTF-8. */
    private static final Pattern VALID_ALIAS = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5@!#$&*+=.|]+");
    private static final int MAX_ALIAS_BYTES = 40;

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: no push service here; alias and stop state are kept locally");
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int code;
        if (isPushStopped(context)) {
            code = 6012;
        } else if (alias == null || alias.isEmpty()) {
            code = 6001;
        } else if (!VALID_ALIAS.matcher(alias).matches()) {
            code = 6003;
        } else if (alias.getBytes(Charset.forName("UTF-8")).length > MAX_ALIAS_BYTES) {
            code = 6004;
        } else {
            prefs(context).edit().putString(KEY_ALIAS, alias).apply();
            code = 0;
        }
        deliverAliasResult(context, sequence, alias, code);
    }

    public static void deleteAlias(Context context, int sequence) {
        int code;
        String alias = prefs(context).getString(KEY_ALIAS, null);
        if (isPushStopped(context)) {
            code = 6012;
        } else {
            prefs(context).edit().remove(KEY_ALIAS).apply();
            code = 0;
        }
        deliverAliasResult(context, sequence, alias, code);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return app(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context app(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static void deliverAliasResult(Context context, int sequence, String alias, int code) {
        if (debugMode) {
            Log.d(TAG, "alias operation " + sequence + " (" + alias + "): " + code);
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_OPERATION, OPERATION_ALIAS)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_ERROR_CODE, code);
        app(context).sendBroadcast(intent);
    }
}
