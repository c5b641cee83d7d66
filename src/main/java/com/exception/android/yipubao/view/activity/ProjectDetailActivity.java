/*
 * Shows one project, passed in through the intent, as six tabbed fragments under an action bar
 * with back, join-broker, collect and share actions. Tag views and fragments sit in two parallel
 * lists indexed 0 to 5. onTagsChange is the one place that highlights a tag, swaps the fragment
 * and toggles the broker button. After its views are built the activity registers on the default
 * EventBus and handles operating, tag-change, popup-state and collection-state events on the main
 * thread, unregistering in onDestroy. The bottom tag bar hides while content is being operated and
 * comes back one second after operating stops, unless a new operation began in between.
 */
package com.exception.android.yipubao.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.BuildingInfoTagsChangeEvent;
import com.exception.android.yipubao.event.LoadCollectionStateEvent;
import com.exception.android.yipubao.event.OperatingEvent;
import com.exception.android.yipubao.event.ShareCallBackEvent;
import com.exception.android.yipubao.event.SharePopupWindowStateChangeEvent;
import com.exception.android.yipubao.task.CollectProjectTask;
import com.exception.android.yipubao.task.LoadCollectionStateTask;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.BasicParametersFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.BrokersFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.LocationAndAroundFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.ProjectAlbumFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.SalesFragment;
import com.exception.android.yipubao.view.fragment.building_info_tags_content.UnitDetailFragment;
import com.exception.android.yipubao.view.widget.SharePopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDetailActivity extends DMActivity {

    /**
     * Intent extra key under which callers put the serializable Project that initIntent reads.
     */
    public static final String BUILDING = "BUILDING";
    @ViewInject(R.id.contentLayout)
    private FrameLayout contentLayout;
    @ViewInject(R.id.overLayLayout)
    private FrameLayout overLayLayout;
    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;
    @ViewInject(R.id.actionBarExtraImageView)
    private ImageView actionBarExtraImageView;
    @ViewInject(R.id.actionBarMenuIcon1)
    private ImageView actionBarMenuIcon1;
    @ViewInject(R.id.actionBarMenuIcon2)
    private ImageView actionBarMenuIcon2;

    @ViewInject(R.id.tagsLayout)
    private LinearLayout tagsLayout;
    @ViewInject(R.id.basic_parameters_layout)
    private LinearLayout basic_parameters_layout;
    @ViewInject(R.id.unit_detail_layout)
    private LinearLayout unit_detail_layout;
    @ViewInject(R.id.sales_layout)
    private LinearLayout sales_layout;
    @ViewInject(R.id.album_layout)
    private LinearLayout album_layout;
    @ViewInject(R.id.location_and_around_layout)
    private LinearLayout location_and_around_layout;
    @ViewInject(R.id.brokers_new_layout)
    private LinearLayout brokers_new_layout;

    @ViewInject(R.id.actionBarExtraLayout)
    private LinearLayout actionBarExtraLayout;
    /**
     * Runs the delayed re-show of the tag bar; the runnable is removed before each new post, so at
     * most one show is pending.
     */
    private Handler handler;
    private Runnable runnable;
    private Fragment currentContent;
    /**
     * Set by OperatingEvent; the delayed runnable reads it, so an operation that starts within the
     * delay keeps the bar hidden.
     */
    private boolean isOperating = false;
    private SharePopupWindow sharePopupWindow;

    /**
     * Tag views in the same order as fragmentList, so a single index picks both the highlighted
     * tag and the fragment.
     */
    private List<View> projectDetailTagsList = new ArrayList<>();

    private Project project;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;

    @Override
    protected void initIntent() {
        // Every later init step dereferences project, so it is required.
        project = (Project) getIntent().getSerializableExtra(BUILDING);
        if (project == null) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Order matters: initTags calls onTagsChange(0), which reads fragmentManager and
        // fragmentList, so initFragments must run first. Registration comes last, so handlers only
        // run once the lists and views exist.
        initHandler();
        initSharePopupWindow();
        initActionBar();
        initFragments(savedInstanceState);
        initTags();
        loadCollectionState();
        EventBus.getDefault().register(this);
    }

    private void loadCollectionState() {
        // The star icon stays disabled until a LoadCollectionStateEvent is handled.
        new LoadCollectionStateTask(false).execute(project.getId());
    }

    private void initHandler() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Shows the bar only if no new operation started during the delay and the activity
                // is not closing.
                if (!isOperating) {
                    if (!isFinishing()) {
                        showTags();
                    }
                }
            }
        };
    }

    private void initSharePopupWindow() {
        sharePopupWindow = new SharePopupWindow(
                context,
                new ShareCallBack());
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal posts a not-showing state, which hides overLayLayout in the
                // handler below.
                EventBus.getDefault().post(new SharePopupWindowStateChangeEvent(false));
            }
        });
    }

    private void initActionBar() {
        actionBarExtraImageView.setImageResource(R.drawable.ic_join_broker);
        actionBarMenuIcon1.setImageResource(R.drawable.star_selector);
        actionBarMenuIcon2.setImageResource(R.drawable.ic_share);
        actionBarTitleTextView.setText(project.getName());

        // Disabled until the collection state is known, so a tap can't send a request based on the
        // default unselected state.
        actionBarMenuIcon1.setEnabled(false);


    }

    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        // This order must match initTags and the tag click handlers: 0 basic parameters, 1 unit
        // detail, 2 sales, 3 album, 4 location, 5 brokers.
        fragmentList.add(BasicParametersFragment.newInstance(project));
        fragmentList.add(UnitDetailFragment.newInstance(project));
        fragmentList.add(SalesFragment.newInstance(project));
        fragmentList.add(ProjectAlbumFragment.newInstance(project));
        fragmentList.add(LocationAndAroundFragment.newInstance(project));
        fragmentList.add(BrokersFragment.newInstance(project));
    }

    private void initTags() {
        // Clearing first keeps the list at six entries if this runs again.
        projectDetailTagsList.clear();
        projectDetailTagsList.add(basic_parameters_layout);
        projectDetailTagsList.add(unit_detail_layout);
        projectDetailTagsList.add(sales_layout);
        projectDetailTagsList.add(album_layout);
        projectDetailTagsList.add(location_and_around_layout);
        projectDetailTagsList.add(brokers_new_layout);
        onTagsChange(0);
    }

    private void showTags() {
        // The animation is attached before the visibility change so the change is animated.
        tagsLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        tagsLayout.setVisibility(View.VISIBLE);
    }

    private void hideTags() {
        tagsLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
        tagsLayout.setVisibility(View.GONE);
    }

    public void onEventMainThread(OperatingEvent event) {
        if (event.isOperating()) {
            // Starting an operation hides the bar at once; there is no delay on this side.
            isOperating = true;
            hideTags();
        } else {
            isOperating = false;
            // 延迟展示tag
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void onEventMainThread(BuildingInfoTagsChangeEvent event) {
        // Tag changes that arrive while the activity is closing are ignored.
        if (!isFinishing()) {
            onTagsChange(event.getIndex());
        }
    }

    public void onEventMainThread(SharePopupWindowStateChangeEvent event) {
        UIUtil.setVisibleOrGone(overLayLayout, event.isShowing());
    }

    public void onEventMainThread(LoadCollectionStateEvent event) {
        // Any result enables the star, and its selected state mirrors the collected flag. A notice
        // is shown only when the event marks the state as changed.
        actionBarMenuIcon1.setEnabled(true);
        actionBarMenuIcon1.setSelected(event.isCollected());
        if (event.isChanged()) {
            CroutonHelper.info(event.isCollected() ? "已收藏~" : "已取消收藏");
        }
    }

    private void onTagsChange(int index) {
        // Exactly one tag ends up selected: for example, index 2 selects sales_layout and
        // deselects the other five.
        for (int j = 0; j < projectDetailTagsList.size(); j++) {
            projectDetailTagsList.get(j).setSelected(index == j);
        }
        // switchContent returns the fragment now shown, which becomes the outgoing fragment on the
        // next switch; on the first call from initTags it is still null.
        currentContent = ActivityUtil.switchContent(fragmentManager, R.id.contentLayout, currentContent, fragmentList.get(index), false);

        // 经纪人
        actionBarExtraLayout.setVisibility(index == 5 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.actionBarBack)
    private void onActionBarBack(View view) {
        onGoBack();
    }

    @OnClick(R.id.actionBarExtraLayout)
    private void onActionBarExtra(View view) {
        onJoinBroker();
    }

    /**
     * 收藏
     */
    @OnClick(R.id.actionBarMenu1)
    private void onActionBarMenu1(View view) {
        // Passes the star's current selected state to the task as needCollect.
        onCollect(actionBarMenuIcon1.isSelected());
    }

    /**
     * 分享
     */
    @OnClick(R.id.actionBarMenu2)
    private void onActionBarMenu2(View view) {
        showSharePopupWindow();
    }

    private void onJoinBroker() {
        Intent intent = new Intent(context, JoinBrokerActivity.class);
        // JoinBrokerActivity receives the project id under the PROJECT_ID key.
        intent.putExtra("PROJECT_ID", project.getId());
        startActivity(intent);
    }

    private void onCollect(boolean needCollect) {
        new CollectProjectTask(project.getId(), needCollect).execute();
    }

    private void showSharePopupWindow() {
        if (sharePopupWindow != null) {
            // Acts as a toggle: a second tap dismisses, which fires the dismiss listener and hides
            // the overlay.
            if (sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            } else {
                sharePopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Only the show path posts true here; the dismiss listener covers the false side.
                EventBus.getDefault().post(new SharePopupWindowStateChangeEvent(true));
            }
        }
    }

    /**
     * 项目简介
     */
    @OnClick(R.id.basic_parameters_layout)
    private void onBasic_parameters(View view) {
        onTagsChange(0);
    }

    /**
     * 楼层/户型
     */
    @OnClick(R.id.unit_detail_layout)
    private void onUnit_detail(View view) {
        onTagsChange(1);
    }

    /**
     * 销售/优惠
     */
    @OnClick(R.id.sales_layout)
    private void onSales(View view) {
        onTagsChange(2);
    }

    /**
     * 相册
     */
    @OnClick(R.id.album_layout)
    private void onAlbum(View view) {
        onTagsChange(3);
    }

    /**
     * 地址/配套
     */
    @OnClick(R.id.location_and_around_layout)
    private void onLocationAndAround(View view) {
        onTagsChange(4);
    }

    /**
     * 经纪人
     */
    @OnClick(R.id.brokers_new_layout)
    private void onBrokers(View view) {
        onTagsChange(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_building_detail;
    }

    public void onEventMainThread(ShareCallBackEvent event) {
        if (isFinishing()) {

        }
    }

    /**
     * Turns the share SDK callbacks into ShareCallBackEvent posts, with one status string for each
     * outcome (complete, error, cancel), so the result reaches the main-thread handler through
     * EventBus.
     */
    class ShareCallBack implements PlatformActionListener {

        private void setCallBack(String status) {
            EventBus.getDefault().post(new ShareCallBackEvent(status));
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            setCallBack("ccc");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            setCallBack("eee");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            setCallBack("取消");

        }

    }

    /**
     * Looks up the named app among the plain-text share targets and sends ACTION_SEND straight to
     * that app's activity; appName has to be a key of the map that getShareList returns.
     */
    public void share(String appName) {
        Map<String, ResolveInfo> appInfoMap = getShareList("", "", this);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setComponent(new ComponentName(appInfoMap.get(appName).activityInfo.packageName, appInfoMap.get(appName).activityInfo.name));
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, "nothing ");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(share);
    }

    /**
     * Maps app label to ResolveInfo for plain-text share targets, keeping only entries whose label
     * equals one fixed name. A later match with the same label replaces an earlier one, so the map
     * holds at most one entry.
     */
    public Map<String, ResolveInfo> getShareList(String title, String content, Activity activity) {
        Map<String, ResolveInfo> infoMap = new HashMap<String, ResolveInfo>();
        final List<ResolveInfo> appList = getShareTargets(activity);
        if (appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo resolveInfo = appList.get(i);
                ApplicationInfo app = resolveInfo.activityInfo.applicationInfo;
                String appName = app.loadLabel(activity.getPackageManager()).toString();
                if (appName.equals("微信")) {
                    infoMap.put(appName, resolveInfo);
                }
            }
        }
        return infoMap;
    }

    private List<ResolveInfo> getShareTargets(Activity activity) {
        // Matches activities that accept a plain-text ACTION_SEND in the default category; flags 0
        // adds no extra filtering.
        final Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        final PackageManager pm = activity.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }
}
