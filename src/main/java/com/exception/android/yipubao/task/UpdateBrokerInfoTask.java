/*
 * Sends an edited name, email, address and company together with the current token form to the
 * broker-info endpoint. On a successful reply it publishes the returned LoginUser as an
 * UpdateUserInfoEvent. The LoadingDialogTask base is built with the activity, and getMessageResId
 * supplies its message.
 */
package com.exception.android.yipubao.task;

import android.app.Activity;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.LoadingDialogTask;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class UpdateBrokerInfoTask extends LoadingDialogTask<String, Void, Void> {

    private String name;
    private String email;
    private String address;
    private String company;

    public UpdateBrokerInfoTask(Activity activity, String name, String email, String address, String company) {
        super(activity);
        this.name = name;
        this.email = email;
        this.address = address;
        this.company = company;
    }

    @Override
    protected int getMessageResId() {
        return R.string.message_sending;
    }

    @Override
    protected Void doInBackground(String... params) {

        try {
            // The four fields are appended to the form from Current.tokenForm(), so the request
            // carries the token plus these values under their plain names.
            Form form = Current.tokenForm()
                    .add("name", name)
                    .add("email", email)
                    .add("address", address)
                    .add("company", company);

            // Only success is handled in this callback. A failure reported by the server goes to
            // ServerCallBack's default onFailure, and this class posts no event for it.
            HttpHelper.post(Server.URL_UPDATE_BROKER_INFO, form, new ServerCallBack<LoginUser>() {
                @Override
                public void onSuccess(LoginUser data) {
                    EventBus.getDefault().post(new UpdateUserInfoEvent(data));
                }

                @Override
                protected Type getType() {
                    return JsonType.loginUser();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the form or issuing the call are only printed, and
            // no event follows.
            e.printStackTrace();
        }

        return null;
    }
}
