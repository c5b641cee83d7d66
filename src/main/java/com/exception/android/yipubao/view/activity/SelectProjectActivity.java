/*
 * Picks either a project or a house within a project, depending on the OPTION extra. One container
 * hosts ProjectListFragment and HouseListFragment, and the activity listens on the default
 * EventBus for their selection events. Each handler acts only when the event's result code equals
 * RESULT_CODE and the activity is not finishing, so events tagged with other codes are ignored.
 * With OPTION_SELECT_PROJECT the chosen project is returned as RESULT. With OPTION_SELECT_HOUSE a
 * chosen project swaps in the house list, where SelectIntentHouseEvent returns the house and
 * SelectHouseEvent opens HouseDetailActivity. Back handling asks the fragment that registered
 * itself through setCurrentFragment.
 */
package com.exception.android.yipubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.exception.android.dmcore.domain.Entity;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.OnBackEventInProjectList;
import com.exception.android.yipubao.event.SelectHouseEvent;
import com.exception.android.yipubao.event.SelectIntentHouseEvent;
import com.exception.android.yipubao.event.SelectProjectEvent;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.exception.android.yipubao.view.fragment.HouseListFragment;
import com.exception.android.yipubao.view.fragment.ProjectListFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectProjectActivity extends CustomActionBarActivity implements DMFragment.BackHandledInterface {


    public static final String OPTION = "OPTION";
    public static final int OPTION_SELECT_HOUSE = 0x1;
    public static final int OPTION_SELECT_PROJECT = 0x2;

    public static final int RESULT_CODE = 0x28ac;
    public static final String RESULT = "RESULT";

    private int option;


    private FragmentManager fragmentManager;
    private DMFragment      currentFragment;

    private DMFragment     projectFragment;
    private HouseListFragment houseFragment;


    @Override
    protected void initIntent() {
        super.initIntent();
        // -1 marks a missing extra; the event handlers act only on OPTION_SELECT_HOUSE and
        // OPTION_SELECT_PROJECT.
        option = getIntent().getIntExtra(OPTION, -1);
        if (option == -1) {
            // Once finishing, isFinishing is true, so the guarded event handlers below drop every
            // selection event.
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        // The project fragment is added only on first creation. A recreated screen takes back the
        // fragments its fragment manager restored: the project list, then the house list once opened.
        if (savedInstanceState == null) {
            projectFragment = ProjectListFragment.newInstance(RESULT_CODE);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.contentContainer, projectFragment).commit();
        } else {
            List<Fragment> fragments = fragmentManager.getFragments();
            projectFragment = (DMFragment) fragments.get(0);
            // A second restored fragment is taken as the house list; with only one, the house list
            // is created on the next project choice.
            houseFragment = fragments.size() > 1 ? (HouseListFragment) fragments.get(1) : null;
        }
        // Registered after the fragments are in place and unregistered in onDestroy, so events are
        // handled only while both fragment fields are set.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(SelectProjectEvent e) {
        if (!isFinishing() && e.getResultCode() == RESULT_CODE) {
            if (option == OPTION_SELECT_HOUSE) {
                // The house fragment is built once and then reused, with only its project replaced
                // on later picks.
                if (houseFragment == null) {
                    houseFragment = HouseListFragment.newInstance(RESULT_CODE, e.getProject());
                } else {
                    houseFragment.setProject(e.getProject());
                }
                ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, projectFragment, houseFragment);
            } else if (option == OPTION_SELECT_PROJECT) {
                //返回 Project
                onSetResult(e.getProject());
            }
        }
    }

    public void onEventMainThread(SelectHouseEvent e) {
        if (!isFinishing() && e.getResultCode() == RESULT_CODE) {
            // Passes the house and this screen's result code under the plain string keys ARG_HOUSE
            // and RESULT_CODE.
            Intent intent = new Intent(context, HouseDetailActivity.class);
            intent.putExtra("ARG_HOUSE", e.getHouse());
            intent.putExtra("RESULT_CODE", e.getResultCode());
            startActivity(intent);
        }
    }

    public void onEventMainThread(SelectIntentHouseEvent e) {
        if (!isFinishing() && e.getResultCode() == RESULT_CODE) {
            //返回 House
            onSetResult(e.getHouse());
        }
    }

    /**
     * Routes a back request raised from the project list through the same handling as the system
     * back key.
     */
    public void onEventMainThread(OnBackEventInProjectList e) {
        onBackPressed();
    }


    /**
     * Sets the result before onGoBack so that the caller receives it.
     */
    private void onSetResult(Entity result) {
        Intent intent=new Intent();
        intent.putExtra(RESULT, result);
        setResult(Activity.RESULT_OK,intent);

        onGoBack();
    }

    private void onToBackFragment() {
        ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, houseFragment, projectFragment);
    }

    @Override
    public void setCurrentFragment(DMFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onBackPressed() {
        // When the current fragment returns true, the house list gives way to the project list.
        // Otherwise, or when no fragment has registered yet, the whole screen goes back.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            onToBackFragment();
        } else {
            onGoBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_building;
    }


}
