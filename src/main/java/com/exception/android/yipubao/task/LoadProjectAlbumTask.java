/*
 * Builds one album of image URIs per requested image type for a single project and publishes them
 * together in one LoadProjectAlbumEvent. Each type costs one synchronous request to the same
 * project URL, with the type sent as productImageType.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.ProjectImage;
import com.exception.android.yipubao.event.LoadProjectAlbumEvent;
import com.exception.android.yipubao.helper.ImageHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoadProjectAlbumTask extends DMTask<String, Void, Void> {

    private List<String> projectImageType;

    public LoadProjectAlbumTask(List<String> projectImageType) {
        this.projectImageType = projectImageType;
    }

    @Override
    protected Void doInBackground(String... params) {

        // The project identifier comes from the first execute argument, so execute must be called
        // with at least one String.
        String url = String.format(Server.URL_PRODUCT_IMAGE_LIST, params[0]);

        List<List<String>> albums = new ArrayList<>();
        for (int i = 0; i < projectImageType.size(); i++) {

            List<String> paths = new ArrayList<>();
            try {
                String type = projectImageType.get(i);

                Form form = Form.build().add("productImageType", type);
                List<ProjectImage> images = HttpHelper
                        .postSync(url, form, JsonType.projectAlbumList());

                for (ProjectImage image : images) {
                    paths.add(ImageHelper.getUri(image.getCover()).toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added even when the request failed, so albums stays index-aligned with
            // projectImageType: for types [a, b, c] where b fails, the result is [pathsA, [],
            // pathsC].
            albums.add(paths);
        }

        // Posted once after the loop, even if every request failed or the type list was empty.
        EventBus.getDefault().post(new LoadProjectAlbumEvent(albums));
        return null;
    }
}
