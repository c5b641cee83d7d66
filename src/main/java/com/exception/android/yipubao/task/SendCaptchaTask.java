/*
 * Asks the server to send a captcha to a phone number for a given CaptchaType, and reports success
 * or failure as a SendCaptchaEvent tagged with resultCode. The request goes through
 * HttpHelper.post with a callback, so the event is posted from the callback rather than before
 * doInBackground returns.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.CaptchaType;
import com.exception.android.yipubao.event.SendCaptchaEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class SendCaptchaTask extends DMTask<Void, Void, Void> {

    private String phone;
    private CaptchaType captchaType;
    private int resultCode;

    public SendCaptchaTask(String phone, CaptchaType captchaType, int resultCode) {
        this.phone = phone;
        this.captchaType = captchaType;
        this.resultCode = resultCode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The URL is filled with the captcha type's value first and the phone number second; a
        // null captchaType throws here before any request is made.
        String url = String.format(Server.URL_SEND_CAPTCHA, captchaType.getValue(), phone);

        HttpHelper.post(url, new ServerCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post(new SendCaptchaEvent(true, SendCaptchaTask.this.resultCode));
            }

            @Override
            public void onFailure(String message) {
                // The base failure handling runs first, then false is posted. On success the
                // reply, parsed as a string through getType, is not read.
                super.onFailure(message);
                EventBus.getDefault().post(new SendCaptchaEvent(false, SendCaptchaTask.this.resultCode));
            }

            @Override
            protected Type getType() {
                return JsonType.string();
            }
        });

        return null;
    }
}
