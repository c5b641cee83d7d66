/*
 * Uploads one image file for the current user to the avatar, ID-card or business-card endpoint
 * chosen by imageType, and turns the returned LoginUser into the matching update event. The upload
 * runs in doInBackground and returns the user, and onPostExecute, which AsyncTask runs on the main
 * thread, posts the event. A null result, whether from a failure or an unknown type, posts
 * nothing.
 */
package com.exception.android.yipubao.task;

import android.os.AsyncTask;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UpdateBusinessCardEvent;
import com.exception.android.yipubao.event.UpdateIdCardEvent;
import com.exception.android.yipubao.event.UpdateUserAvatarEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateUserImageTask extends AsyncTask<String, Void, LoginUser> {

    /**
     * These three values choose both the upload URL in getUploadUrl and the event in
     * onPostExecute; with any other value the task makes no request and posts nothing.
     */
    public static final int IMAGE_TYPE_AVATAR = 0;
    public static final int IMAGE_TYPE_ID_CARD = 1;
    public static final int IMAGE_TYPE_BUSINESS_CARD = 2;

    private int imageType;

    public UpdateUserImageTask(int imageType) {
        this.imageType = imageType;
    }

    @Override
    protected LoginUser doInBackground(String... params) {

        LoginUser user;
        try {
            String url = getUploadUrl(imageType);
            if (url == null) {
                user = null;
            } else {
                Form form = Current.tokenForm()
                        .add("image", new File(params[0]));

                user = HttpHelper.postSync(url, form, JsonType.loginUser());
            }
        } catch (Exception e) {
            e.printStackTrace();
            user = null;
        }

        return user;
    }

    @Override
    protected void onPostExecute(LoginUser result) {
        super.onPostExecute(result);
        if (result != null) {
            // For example, imageType 1 (IMAGE_TYPE_ID_CARD) uploads to URL_UPDATE_ID_CARD and
            // posts an UpdateIdCardEvent.
            if (imageType == IMAGE_TYPE_AVATAR) {
                EventBus.getDefault().post(new UpdateUserAvatarEvent(result));
            } else if (imageType == IMAGE_TYPE_ID_CARD) {
                EventBus.getDefault().post(new UpdateIdCardEvent(result));
            } else if (imageType == IMAGE_TYPE_BUSINESS_CARD) {
                EventBus.getDefault().post(new UpdateBusinessCardEvent(result));
            }
        }
    }

    private String getUploadUrl(int imageType) {
        String url;

        switch (imageType) {
            case IMAGE_TYPE_AVATAR:
                url = Server.URL_UPDATE_BROKER_AVATAR;
                break;
            case IMAGE_TYPE_ID_CARD:
                url = Server.URL_UPDATE_ID_CARD;
                break;
            case IMAGE_TYPE_BUSINESS_CARD:
                url = Server.URL_UPDATE_BUSINESS_CARD;
                break;
            default:
                // A null URL makes doInBackground skip the request and return null.
                url = null;
                break;
        }

        return url;
    }
}
