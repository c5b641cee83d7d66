/*
 * Loads the commission detail list for one CommissionSource. It posts a LoadCommissionListEvent
 * with the list or the error message, tagged with that same source.
 */
package com.exception.android.yipubao.task;

import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.CommissionDetail;
import com.exception.android.yipubao.event.LoadCommissionListEvent;
import com.exception.android.yipubao.presenter.CommissionPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LoadCommissionListTask extends DMTask<Void, Void, Void> {

    /**
     * The server sees this value only as the enum constant's name, so renaming a constant changes
     * what is sent.
     */
    private CommissionPresenter.CommissionSource source;

    public LoadCommissionListTask(CommissionPresenter.CommissionSource source) {
        this.source = source;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The form is built inside the try, so a null source throws here and is reported
            // through the failure event.
            Form form = Current.tokenForm().add("source", source.name());
            List<CommissionDetail> resultList = HttpHelper.postSync(Server.URL_GET_COMMISSION_LIST, form, JsonType.commissionDetailList());
            // source is echoed in the event so subscribers can tell which source's list arrived.
            EventBus.getDefault().post(new LoadCommissionListEvent(resultList, source));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadCommissionListEvent(e.getMessage(), source));
        }
        return null;
    }

}
