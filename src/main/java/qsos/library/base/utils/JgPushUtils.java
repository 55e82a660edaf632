/*
 * Wraps JPush initialisation, the per-user alias and push on/off switching. A boolean flag in
 * preferences records whether the alias is registered. setAlias and clearAlias start alias
 * operations with sequence 0 and 1. MyJPushMessageReceiver handles the results: it sets the flag
 * on a successful set, or schedules a JPushEvent ten seconds after any failure. init must run
 * first, because the flag is read from the preferences it opens.
 */
package qsos.library.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import qsos.library.base.entity.app.UserEntity;

/**
 * 极光推送
 */
public class JgPushUtils {

    private static SharedPreferences sharedPreferences;

    private static Disposable disposable;

    /**
     * 存储别名的实例
     */
    public static void init(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        sharedPreferences = context
                .getSharedPreferences("JPushUtils", Context.MODE_PRIVATE);
    }

    /**
     * 设置别名
     */
    public static void setAlias(Context context) {

        // The alias is requested only while the flag is false, as "uid_" plus the user id with
        // sequence 0. The flag is set later by the receiver, not here.
        if (!isValidAlias()) {
            System.out.println("uid_" + UserEntity.Companion.getEntity().getId());
            JPushInterface.setAlias(context, 0, StringUtils
                    .format("uid_%s", UserEntity.Companion.getEntity().getId()));
        }

        // The user is marked as logged in whether or not an alias request was sent.
        UserEntity.Companion.setLogin(true);
    }

    /**
     * 清除别名
     */
    public static void clearAlias(Context context) {
        JPushInterface.resumePush(context);
        // Deletion uses sequence 1, and the flag is cleared at once instead of waiting for the
        // result callback.
        if (isValidAlias()) {
            JPushInterface.deleteAlias(context, 1);
            sharedPreferences.edit().putBoolean("isValidAlias", false).apply();
        }
    }


    public static void setPushState(Context context, boolean isOpen) {
        if (isOpen) {
            JPushInterface.resumePush(context);
            JgPushUtils.setAlias(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }

    public static boolean isPushOpen(Context context) {
        return !JPushInterface.isPushStopped(context);
    }

    public static boolean isValidAlias() {
        return sharedPreferences.getBoolean("isValidAlias", false);
    }

    public static void setAliasSuccess() {
        sharedPreferences.edit().putBoolean("isValidAlias", true).apply();
    }

    public static void setAliasError() {
        // After ten seconds an event is posted for listeners to retry. Only the most recent timer
        // is kept, so destroy disposes only that one.
        disposable = Observable
                .timer(10, TimeUnit.SECONDS)
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long tick) {
                                EventBus.getDefault().post(new JPushEvent());
                            }
                        }
                );
    }

    public static void destroy() {
        if (null != disposable) {
            disposable.dispose();
        }
        UserEntity.Companion.setLogin(false);
    }

    /**
     * 接收设置别名成功与失败的回调
     */
    public static class MyJPushMessageReceiver extends JPushMessageReceiver {

        @Override
        public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
            super.onAliasOperatorResult(context, jPushMessage);
            // Any nonzero error code schedules a retry event. A success with a sequence other than
            // 1, such as setAlias's 0, marks the alias valid. A successful deletion (sequence 1)
            // changes nothing, because clearAlias has already cleared the flag.
            if (jPushMessage.getErrorCode() != 0) {
                setAliasError();
            } else if (jPushMessage.getSequence() != 1) {
                setAliasSuccess();
            }
        }
    }

    public static class JPushEvent {}

}
