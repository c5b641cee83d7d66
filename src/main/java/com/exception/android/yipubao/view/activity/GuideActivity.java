/*
 * Shows the first-run guide. Tapping finish posts a GuideFinishEvent, and its handler clears the
 * first-run flag, opens Current.nextActivity() and finishes. When this is not the first run,
 * initView calls the handler directly, so the guide is skipped.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.AppContext;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.event.GuideFinishEvent;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class GuideActivity extends DMActivity {



    @Override
    protected void initView(Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        // The handler never reads its event, so passing null here is enough to skip straight on.
        if (!AppContext.isFirst()) onEventMainThread(null);
    }


    @OnClick(R.id.finishButton)
    public void onFinish(View v) {
        EventBus.getDefault().post(new GuideFinishEvent());
    }


    public void onEventMainThread(GuideFinishEvent event) {
        // Clearing the flag means later launches skip the guide through the check in initView.
        AppContext.setFirst(false);

        Intent intent = new Intent(this, Current.nextActivity());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_guide;
    }
}
