/*
 * Bank-card account screen: it sets the action-bar title and supplies activity_account as its
 * content layout.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;

/**
 * Only the title and layout differ from the CustomActionBarActivity base.
 */
public class AccountActivity extends CustomActionBarActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Base setup runs first, so the action bar exists before its title is set.
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_bank_card);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_account;
    }
}
