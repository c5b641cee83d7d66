/*
 * Shows broker details using the activity_broker_info layout under a fixed action bar title, with
 * no data loading or event handling.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;

public class BrokerInfoActivity extends CustomActionBarActivity {
   @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setActionBarTitle("经纪人详情");
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_broker_info;
    }
}
