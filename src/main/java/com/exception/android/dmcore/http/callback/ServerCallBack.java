package com.exception.android.dmcore.http.callback;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.dmcore.http.response.JsonResponseMessageHelper;
import com.exception.android.dmcore.http.response.JsonResponseParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

/**
 * Callback of an asynchronous request: unwraps the reply envelope (of type getType()) and hands
 * the data to onSuccess, or a user message to onFailure.
 */
public abstract class ServerCallBack<T> extends RequestCallBack<String> {

    public abstract void onSuccess(T data);

    /**
     * The base logs the message and shows it to the user.
     */
    public void onFailure(String message) {
        LogUtils.w("request failure. message:" + message);
        CroutonHelper.warn(message);
    }

    /**
     * The type of the reply envelope, a JsonResponse&lt;T&gt; type.
     */
    protected abstract Type getType();

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResponse<T> response = new JsonResponseParser<T>(getType()).parse(responseInfo.result);
        if (response == null) {
            onFailure(ResourcesHelper.getString(R.string.message_request_failure));
        } else if (!response.isSuccess()) {
            onFailure(JsonResponseMessageHelper.getMessage(response.getCode()));
        } else {
            onSuccess(response.getData());
        }
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        LogUtils.w("request failure. " + msg, error);
        onFailure(ResourcesHelper.getString(R.string.message_request_failure));
    }
}
