/*
 * Shows two tabs of customers, followed and recommended, each backed by an ItemFragment in
 * fragmentList that the child fragment manager swaps into the content container. currentIndex
 * marks the shown tab and decides which controller load runs on resume and on a tab switch. The
 * controller answers through setFollowCustoms and setRecommendCustoms, which feed the matching
 * ItemFragment and, for the shown tab only, the shared empty tip. The title menu asks the
 * controller first, and its showAddCustomDialog callback opens a dialog that starts either manual
 * entry or a contact pick, whose result is passed to the add screen with a name and the first
 * phone.
 */
package com.exception.android.yipubao.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.ActivityUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Contacts;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.presenter.CustomController;
import com.exception.android.yipubao.view.ICustomView;
import com.exception.android.yipubao.view.activity.AddCustomActivity;
import com.exception.android.yipubao.view.activity.ContactsActivity;
import com.exception.android.yipubao.view.common.CommonRecyclerViewAdapter;
import com.exception.android.yipubao.view.holder.FollowCustomListViewHolder;
import com.exception.android.yipubao.view.holder.RecommendCustomListViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 熟客tab页
 *
 */
public class CustomFragment extends DMFragment implements ICustomView {

    /**
     * Positions in fragmentList, matching the order of the two adds in initFragments.
     */
    private static final int INDEX_FOLLOW = 0;
    private static final int INDEX_RECOMMEND = 1;

    /**
     * Positions of the entries in the R.array.ui_add_custom array handed to the dialog, as
     * reported by the click listener's which argument.
     */
    private static final int ITEM_IMPORT_CONTACTS = 0;
    private static final int ITEM_MANUALLY_ADD = 1;

    /**
     * Tags the contact picker launch so onActivityResult can recognise its result.
     */
    public static final int REQUEST_CODE_SELECT_CONTACT = 10101;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView titleTextView;// 头部标题
    @ViewInject(R.id.titleMenuTextView)
    private TextView menuTextView;// 头部菜单
    @ViewInject(R.id.leftLayout)
    private RelativeLayout leftLayout;// 已关注tab
    @ViewInject(R.id.leftTextView)
    private TextView leftTextView;// 已关注文字
    @ViewInject(R.id.leftCountTextView)
    private TextView leftCountTextView;// 已关注的车户数量
    @ViewInject(R.id.rightLayout)
    private RelativeLayout rightLayout;// 推荐tab
    @ViewInject(R.id.rightTextView)
    private TextView rightTextView;// 推荐文字
    @ViewInject(R.id.rightCountTextView)
    private TextView rightCountTextView;// 推荐的车户数量
    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;// 空记录提示
    @ViewInject(R.id.infoTextView)
    private TextView infoTextView;// 账户信息
    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;// 空记录提示

    /**
     * -1 means no tab is chosen yet; loadData requests nothing while it stays -1, and setViews
     * sets it to the followed tab.
     */
    private int currentIndex = -1;

    /**
     * Built once in initView and reused for every later show.
     */
    private AlertDialog dialog;

    private FragmentManager fragmentManager;
    /**
     * Fragment now in the container; it is passed to switchContent as the one to replace and then
     * set to what that call returns, and it is null on the first switch.
     */
    private Fragment currentContent;

    private List<ItemFragment> fragmentList;

    private CustomController controller;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_custom;
    }

    @Override
    protected void initView() {
        titleTextView.setText(R.string.ui_tab_custom);
        menuTextView.setText(R.string.ui_menu_add);
        leftTextView.setText(R.string.ui_follow);
        rightTextView.setText(R.string.ui_recommend);
        controller = new CustomController(this);
        initAddCustomDialog();
        // Must precede setViews, which reads fragmentManager and fragmentList.
        initFragments();
        setViews();
    }

    /**
     * 设置默认显示为已关注
     */
    private void setViews() {
        // Unlike onSelected this requests no load; the followed list is loaded by loadData in
        // onResume.
        currentIndex = INDEX_FOLLOW;
        leftLayout.setSelected(true);
        rightLayout.setSelected(false);
        currentContent = ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, currentContent, fragmentList.get(currentIndex));
        emptyTipTextView.setText(R.string.ui_empty_tip_follow_custom);
    }

    private void initFragments() {
        fragmentManager = getChildFragmentManager();
        fragmentList = new ArrayList<>();
        fragmentList.add(new ItemFragment<>(activity, new CommonRecyclerViewAdapter(activity, FollowCustomListViewHolder.class, R.layout.item_follow_custom)));
        fragmentList.add(new ItemFragment<>(activity, new CommonRecyclerViewAdapter(activity, RecommendCustomListViewHolder.class, R.layout.item_recommend_custom)));
    }

    /**
     * 初试化选择添加车户种类对话框
     */
    private void initAddCustomDialog() {
        dialog = new AlertDialog.Builder(activity)
            .setItems(ResourcesHelper.getStringArray(R.array.ui_add_custom), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case ITEM_IMPORT_CONTACTS:
                            onPickContacts();
                            break;
                        case ITEM_MANUALLY_ADD:
                            onAddContacts();
                            break;
                        default:
                            break;
                    }
                }
            }).create();
    }

    /**
     * 手动添加车户
     */
    private void onAddContacts() {
        startActivity(new Intent(activity, AddCustomActivity.class));
    }

    /**
     * 从通讯录导入车户
     */
    private void onPickContacts() {
        Intent intent = new Intent(activity, ContactsActivity.class);
        // The chosen contact comes back in onActivityResult under REQUEST_CODE_SELECT_CONTACT.
        startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; on success the Intent is read without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CONTACT:
                    onImportContacts((Contacts) data.getSerializableExtra("RESULT"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 导入通讯录添加车户
     */
    private void onImportContacts(Contacts contacts) {
        Intent intent = new Intent(activity, AddCustomActivity.class);
        intent.putExtra("ARG_NAME", contacts.getName());
        // Uses the first phone, or an empty string when the list is null or empty; for phones
        // ["a", "b"] this passes "a".
        intent.putExtra("ARG_PHONE", (contacts.getPhones() != null && contacts.getPhones().size() > 0) ? contacts.getPhones().get(0) : "");
        startActivity(intent);
    }

    /**
     * 切换显示
     */
    private void onSelected(int index) {
        // Tapping the tab already shown does nothing: no reload and no fragment switch.
        if (currentIndex != index) {
            currentIndex = index;
            switch (index) {
                case INDEX_FOLLOW:
                    leftLayout.setSelected(true);
                    rightLayout.setSelected(false);
                    controller.loadFollowCustom();
                    break;
                case INDEX_RECOMMEND:
                    leftLayout.setSelected(false);
                    rightLayout.setSelected(true);
                    controller.loadRecommendCustom();
                    break;
                default:
                    break;
            }
            // Hides the previous tab's tip until the new tab's setter decides again.
            emptyView.setVisibility(View.GONE);
            currentContent = ActivityUtil.switchContent(fragmentManager, R.id.contentContainer, currentContent, fragmentList.get(currentIndex));
        }
    }

    @Override
    public void setFollowCustoms(List<Custom> customList) {
        // Both setters share one empty view and tip text, so only the shown tab's list sets them.
        // A null or empty list shows the tip.
        if (currentIndex == INDEX_FOLLOW) {
            UIUtil.setVisibleOrGone(emptyView, customList == null || customList.size() == 0);
            emptyTipTextView.setText(R.string.ui_empty_tip_follow_custom);
        }
        // The list reaches its fragment even when its tab is hidden, so the data is ready when
        // that tab is shown.
        fragmentList.get(INDEX_FOLLOW).setList(customList);
    }

    @Override
    public void setRecommendCustoms(List<Custom> customList) {
        // Same rule as setFollowCustoms: only the shown tab touches the shared empty view and tip.
        if (currentIndex == INDEX_RECOMMEND) {
            UIUtil.setVisibleOrGone(emptyView, customList == null || customList.size() == 0);
            emptyTipTextView.setText(R.string.ui_empty_tip_recommend_custom);
        }
        fragmentList.get(INDEX_RECOMMEND).setList(customList);
    }

    @Override
    public void setError(String msg) {
        CroutonHelper.warn(msg);
    }

    @Override
    public boolean isExist() {
        return isAdded();
    }

    @Override
    public void enableAddCustom(boolean enable) {
        // When disabled, taps on the menu no longer reach onAddCustom.
        menuTextView.setClickable(enable);
    }

    @Override
    public void showAddCustomDialog() {
        showDialog();
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        dialog.show();
    }

    @OnClick(R.id.titleMenuTextView)
    private void onAddCustom(View view) {
        // The dialog is not opened here; the controller decides and calls showAddCustomDialog when
        // adding is allowed.
        controller.loadAddCustomCount();
    }

    @OnClick(R.id.leftLayout)
    private void onFollowLayout(View view) {
        onSelected(INDEX_FOLLOW);
    }

    @OnClick(R.id.rightLayout)
    private void onRecommendLayout(View view) {
        onSelected(INDEX_RECOMMEND);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the add or contacts screen refreshes the
        // shown tab.
        loadData();
    }

    private void loadData() {
        if (currentIndex == INDEX_FOLLOW) {
            controller.loadFollowCustom();
        } else if (currentIndex == INDEX_RECOMMEND) {
            controller.loadRecommendCustom();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller once the fragment is gone so it stops working for this view.
        controller.destroy();
    }
}
