/*
 * Owns the signed-in user for the process and keeps the stored credentials and the chat session in
 * step with it. The single instance subscribes to the event bus when the class loads, then
 * restores the user from the stored token. Event handlers then replace or clear the user under the
 * USER write lock, while readers take the read lock. Login events also restart the chat login,
 * which is retried on failure through HXLoginEvent.
 */
package com.exception.android.yipubao.context;

import android.content.Intent;
import android.text.TextUtils;

import com.exception.android.chat.HXContext;
import com.exception.android.chat.HXLoginEvent;
import com.exception.android.chat.HXLoginTask;
import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.yipubao.context.lock.LockKey;
import com.exception.android.yipubao.context.lock.Locker;
import com.exception.android.yipubao.db.dao.LoginUserDao;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.AutoLoginEvent;
import com.exception.android.yipubao.event.UpdateUserAvatarEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.event.UserLoginEvent;
import com.exception.android.yipubao.event.UserLogoutEvent;
import com.exception.android.yipubao.view.activity.LoginActivity;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

public class UserLifecycle {

    private static final UserLifecycle INSTANCE = new UserLifecycle();

    private LoginUser user;

    private UserLifecycle() {
        // Registered as sticky with the highest priority, so sticky events already posted reach
        // it; on the main thread that happens during this call, before init runs.
        EventBus.getDefault().registerSticky(this, Integer.MAX_VALUE);
        init();
    }

    private void init() {
        // Skips the stored-token lookup when a sticky login event has already set the user.
        if (user == null) {
            String token = DMShared.App.getToken();
            if (token != null) {
                user = LoginUserDao.findByToken(token);
            }
        }
    }

    protected static UserLifecycle getInstance() {
        return INSTANCE;
    }

    public LoginUser get() {
        return user;
    }

    public static boolean isHXLogin() {
        return HXContext.getHXApplication(AppContext.getContext())!= null ? HXContext.getHXApplication(AppContext.getContext()).isHXLogin() : false;
    }

    protected boolean isLogin() {
        try {
            Locker.lock(Locker.readLock(LockKey.USER.name()));
            // Readers take the USER read lock, so they wait while onLogin or onLogout holds the
            // write lock.
            return user != null;
        } finally {
            Locker.unlock(Locker.readLock(LockKey.USER.name()));
        }
    }

    protected String getToken() {
        try {
            Locker.lock(Locker.readLock(LockKey.USER.name()));
            return user == null ? "" : user.getToken();
        } finally {
            Locker.unlock(Locker.readLock(LockKey.USER.name()));
        }
    }

    public void onEventMainThread(final UserLoginEvent event) {
        onLogin(event.getData(), true);
    }

    public void onEventMainThread(final UserLogoutEvent event) {
        onLogout(true);
        goLogin();
    }

    public void onEventMainThread(final AutoLoginEvent event) {
        if (event.getData() != null) {
            LoginUser loginUser = event.getData();
            // onLogin writes the user's password to storage, so the stored password is first
            // copied onto the user and the saved value is kept.
            loginUser.setPassword(DMShared.App.getPassword());
            onLogin(loginUser, true);
        } else {
            LogUtils.i("auto login failure ");
            onLogout(true);
            goLogin();
        }
    }

    public void onEventMainThread(final UpdateUserAvatarEvent event) {
        // isReLogin is false here: this refreshes the cached user and the stored token and
        // password without touching the chat session.
        onLogin(event.getUser(), false);
    }

    public void onEventMainThread(final UpdateUserInfoEvent event) {
        onLogin(event.getUser(), false);
    }

    public void onEventMainThread(final HXLoginEvent event) {
        if (!event.isSuccess()) {
            // Retries use the event's count: a failure at count 2 starts attempt 3, and a failure
            // at count 3 only logs.
            if (event.getTryCount() < 3) {
                onHXLogin(event.getTryCount() + 1, event.getUsername(), event.getPassword());
            } else {
                LogUtils.i("hx login failure 3 times");
            }
        }
    }

    private void onHXLogin(int count, String username, String password) {
        // An empty or null password is replaced by a fixed literal before the task is built.
        new HXLoginTask(AppContext.getContext(), count, username, TextUtils.isEmpty(password) ? "DEFAULT_HX_PASSWORD" : password).execute();
    }

    private void onHXLogout() {
        if (HXContext.getHXApplication(AppContext.getContext()) != null) {
            HXContext.getHXApplication(AppContext.getContext()).onHXLogout();
        }
    }

    public void onLogin(LoginUser user, boolean isReLogin) {
        if (user != null) {
            try {
                Locker.lock(Locker.writeLock(LockKey.USER.name()));
                this.user = user;
                DMShared.App.setToken(this.user.getToken());
                DMShared.App.setPassword(this.user.getPassword());
                if (isReLogin) {
                    // Any existing chat session is closed first, so the new chat login is made
                    // with this user's id.
                    if (isHXLogin()) onHXLogout();
                    onHXLogin(0, this.user.getId(), this.user.getPassword());
                }
            } finally {
                Locker.unlock(Locker.writeLock(LockKey.USER.name()));
            }
        }
    }

    public void onLogout(boolean isExit) {
        try {
            Locker.lock(Locker.writeLock(LockKey.USER.name()));
            user = null;
            DMShared.App.setToken(null);
            DMShared.App.setPassword(null);
            // Runs while the write lock is still held, after the token and password have been
            // cleared.
            if (isExit) AppContext.exit(false);
            onHXLogout();
        } finally {
            Locker.unlock(Locker.writeLock(LockKey.USER.name()));
        }
    }


    private void goLogin() {
        Intent intent = new Intent(AppContext.getContext(), LoginActivity.class);
        // The intent is started from the application context rather than from an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }


}
