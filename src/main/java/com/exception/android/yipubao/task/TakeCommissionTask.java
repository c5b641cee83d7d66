/*
 * Sends the current token form to the take-commission endpoint. When the server answers with an
 * updated LoginUser, it posts an UpdateUserInfoEvent followed by a TakeCommissionEvent.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.TakeCommissionEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class TakeCommissionTask extends DMTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {

        try {
            HttpHelper.post(Server.URL_TAKE_COMMISSION, Current.tokenForm(), new ServerCallBack<LoginUser>() {
                @Override
                public void onSuccess(LoginUser data) {
                    // Both events carry the same LoginUser, and the user-info update is posted
                    // first.
                    EventBus.getDefault().post(new UpdateUserInfoEvent(data));
                    EventBus.getDefault().post(new TakeCommissionEvent(data));
                }

                @Override
                protected Type getType() {
                    return JsonType.loginUser();
                }
            });
        } catch (Exception e) {
            // This catch only sees exceptions thrown while issuing the call. A failure reported to
            // the callback goes to ServerCallBack's own onFailure, which is not overridden here,
            // so no TakeCommissionEvent is posted for it.
            e.printStackTrace();
            EventBus.getDefault().post(new TakeCommissionEvent(e.getMessage()));
        }
        return null;
    }
}
