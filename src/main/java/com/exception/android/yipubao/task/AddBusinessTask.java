/*
 * Creates a business on the server that ties a customer to a project and a house. It then posts an
 * AddBusinessEvent keyed by customerId, carrying either the parsed Business or the error message.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.event.AddBusinessEvent;

import de.greenrobot.event.EventBus;

public class AddBusinessTask extends DMTask<Void,Void,Void>{

    private String customerId;
    private String projectId;
    private String houseId;

    public AddBusinessTask(String customerId, String projectId, String houseId) {
        this.customerId = customerId;
        this.projectId = projectId;
        this.houseId = houseId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Form form = Current.tokenForm()
                .add("customerId", customerId)
                .add("projectId", projectId)
                .add("houseId", houseId);

        // The token form from Current supplies the session; only the three ids are added to it.
        try {
            Business business =  HttpHelper.postSync(Server.URL_ADD_BUSINESS,form, JsonType.business());
            EventBus.getDefault().post(new AddBusinessEvent(customerId,business));
        } catch (Throwable e) {
            e.printStackTrace();
            EventBus.getDefault().post(new AddBusinessEvent(customerId,e.getMessage()));
        }
        return null;
    }
}
