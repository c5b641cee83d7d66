/*
 * Static shortcuts over the user kept by UserLifecycle, plus navigation helpers. getCity prefers
 * the located city. onJumpDelay picks the next screen from the login state and stored flags, opens
 * it after a delay and closes the current one. onChat opens the chat screen only while the chat
 * SDK is signed in.
 */
package com.exception.android.yipubao.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.exception.android.chat.activity.ChatActivity;
import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.domain.User;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.util.StringUtil;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.domain.ProjectCity;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.view.activity.DeskTopActivity;
import com.exception.android.yipubao.view.activity.LoginActivity;

public final class Current {
    private Current() {

    }

    private static final Current INSTANCE = new Current();
    private static UserLifecycle userLifecycle = UserLifecycle.getInstance();

    /**
     * Used when the location helper has no city code or no city name.
     */
    private static ProjectCity DEFAULT_CITY = new ProjectCity("023", "西安市");

    public static LoginUser getCurrentUser() {
        return userLifecycle.get();
    }

    public static boolean isLogin() {
        return userLifecycle.isLogin();
    }

    public static String getToken() {
        return userLifecycle.getToken();
    }
    public static Form tokenForm() {
        // With no signed-in user, getToken gives an empty string, so the form still carries a
        // token key but with an empty value.
        return Form.build().add("token", getToken());
    }

    public static ProjectCity getCity() {
        // Both the code and the name must be non-empty, otherwise the default city is returned; a
        // new object is built on each call.
        return TextUtils.isEmpty(LocHelper.getCityCode()) || TextUtils.isEmpty(LocHelper.getCity()) ? DEFAULT_CITY : new ProjectCity(LocHelper.getCityCode(), LocHelper.getCity());
    }

    public static void onJumpDelay(final Activity activity, long delay) {
        // The target is chosen now, at call time, not when the delayed jump runs.
        onJumpDelay(activity, nextActivity(), delay);
    }
    public static void onJumpDelay(final Activity activity, final Class nextActivity, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onJump(activity, nextActivity);
            }
        }, delay);
    }
    private static void onJump(Activity activity, Class nextActivity) {
        if (nextActivity != null) {
            Intent intent = new Intent(activity, nextActivity);
            activity.startActivity(intent);
        }
        // With a null target the activity is only finished.
        if (!activity.isFinishing()) activity.finish();
    }

    /**
     * 聊天
     * @param context
     * @param userId
     */
    public static void onChat(final Context context, final String userId) {
        onChat(context, userId, null);
    }
    public static void onChat(final Context context, final String userId, User toUser) {
        if (!UserLifecycle.isHXLogin()) return;
        Intent intent = new Intent(context, ChatActivity.class);
        // Writes the resolved avatar URL onto the shared cached user before that user is passed to
        // the chat screen.
        Current.getCurrentUser().setAvatarUrl(ImageHelper.getAvatarUrl(Current.getCurrentUser().getAvatar()));
        intent.putExtra("chat_from_user", Current.getCurrentUser());
        intent.putExtra("chat_to_user", toUser);
        intent.putExtra("chat_type", 1);
        intent.putExtra("chat_target_id", userId);
        context.startActivity(intent);
    }

    public static Class<?> nextActivity() {
        if (isLogin()) {
            // A signed-in user still goes to login when a login on another device was recorded or
            // an unauthorized token is stored; only when both are empty does the desktop open.
            if (StringUtil.isEmpty(DMShared.App.getElseWhereLoginDeviceInfo()) && StringUtil.isEmpty(DMShared.App.getUnAuthorizedToken())) {
                return DeskTopActivity.class;
            } else {
                return LoginActivity.class;
            }
        } else {
            return LoginActivity.class;
        }
    }

}
