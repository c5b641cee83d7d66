/*
 * Turns the chat SDK's callback-based login into a blocking call on a background thread. On the
 * main thread it then stores the credentials in the application when the login succeeds, and it
 * posts an HXLoginEvent either way. The SDK callback and doInBackground share a one-element array
 * and a latch. The latch makes doInBackground wait until onSuccess or onError has run before it
 * reads the array.
 */
package com.exception.android.chat;

import android.content.Context;
import android.os.AsyncTask;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.concurrent.CountDownLatch;

import de.greenrobot.event.EventBus;

/**
 * 环信登录任务，结果以HXLoginEvent发出
 */
public class HXLoginTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    private int tryCount;

    private String username;

    private String password;

    public HXLoginTask(Context context, int tryCount, String username, String password) {
        this.context = context;
        this.tryCount = tryCount;
        this.username = username;
        this.password = password;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // One-element array, so the anonymous callback can write a result that this method reads
        // once the latch opens; it starts false, so onError needs no write.
        final boolean[] success = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        EMChatManager.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                success[0] = true;
                latch.countDown();
            }

            @Override
            public void onError(int code, String message) {
                latch.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        try {
            // Blocks the background thread until one of the two callbacks counts down.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a failed login.
            return false;
        }
        return success[0];
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            IHXApplication application = HXContext.getHXApplication(context);
            if (application != null) {
                application.setUserName(username);
                application.setPassword(password);
            }
        }
        // Posted on failure as well, so subscribers see every attempt along with its count and
        // credentials.
        EventBus.getDefault().post(new HXLoginEvent(success, tryCount, username, password));
    }
}
