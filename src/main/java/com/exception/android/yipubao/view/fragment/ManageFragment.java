/*
 * Shows the signed-in user's account page: avatar, name, invite key, an unread-message badge and
 * five business-progress counters, plus entries that open other screens. Data is loaded by tasks
 * that are started and forgotten, and their results come back as EventBus events handled on the
 * main thread. Chat events from EMChatManager trigger a fresh unread-count load while the fragment
 * is resumed, and every resume loads it again to cover events skipped while paused. Both listeners
 * are registered at the end of initView and removed in onDestroy. The user field starts as
 * Current's user and is replaced by the avatar and info update events.
 */
package com.exception.android.yipubao.view.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.BusinessProgressCount;
import com.exception.android.yipubao.domain.BusinessProgressType;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.LoadBusinessProgressCountEvent;
import com.exception.android.yipubao.event.LoadConversationsEvent;
import com.exception.android.yipubao.event.UpdateUserAvatarEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.task.LoadBusinessProgressCountTask;
import com.exception.android.yipubao.task.LoadConversationsTask;
import com.exception.android.yipubao.view.activity.CardActivity;
import com.exception.android.yipubao.view.activity.CollectionActivity;
import com.exception.android.yipubao.view.activity.EditCardActivity;
import com.exception.android.yipubao.view.activity.MessageActivity;
import com.exception.android.yipubao.view.activity.SettingsActivity;
import com.exception.android.yipubao.view.activity.TeamActivity;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class ManageFragment extends DMFragment implements EMEventListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @ViewInject(R.id.actionBarBackLayout)
    private LinearLayout actionBarBackLayout;
    @ViewInject(R.id.actionBarMenuIcon)
    private ImageView actionBarMenuIcon;
    @ViewInject(R.id.actionBarMenuText)
    private TextView actionBarMenuText;
    @ViewInject(R.id.actionBarMenuLayout)
    private LinearLayout actionBarMenuLayout;

    @ViewInject(R.id.actionBarTitleTextView)
    private TextView actionBarTitleTextView;

    @ViewInject(R.id.avatarImageView)
    private RoundedImageView avatarImageView;
    @ViewInject(R.id.levelTextView)
    private TextView levelTextView;
    @ViewInject(R.id.messageCountTextView)
    private TextView messageCountTextView;
    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;
    @ViewInject(R.id.inviteKeyTextView)
    private TextView inviteKeyTextView;

    @ViewInject(R.id.bizPro1)
    private TextView bizPro1;
    @ViewInject(R.id.bizPro2)
    private TextView bizPro2;
    @ViewInject(R.id.bizPro3)
    private TextView bizPro3;
    @ViewInject(R.id.bizPro4)
    private TextView bizPro4;
    @ViewInject(R.id.bizPro5)
    private TextView bizPro5;

    private LoginUser user;

    /**
     * Puts both strings into the arguments bundle, which the framework keeps when it re-creates
     * the fragment.
     */
    public static ManageFragment newInstance(String param1, String param2) {
        ManageFragment fragment = new ManageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public ManageFragment() {
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_manage;
    }

    @Override
    protected void initView() {
        actionBarBackLayout.setVisibility(View.GONE);

        actionBarMenuLayout.setVisibility(View.VISIBLE);
        actionBarMenuText.setVisibility(View.VISIBLE);
        actionBarMenuText.setText(R.string.setting);

        actionBarTitleTextView.setText(R.string.ui_tab_manage);

        // Must be non-null, because setAvatar and setInfo read from it straight away.
        user = Current.getCurrentUser();
        setAvatar();
        setInfo();
        // The counters are filled in later, when the matching LoadBusinessProgressCountEvent
        // arrives.
        loadProgressCount();

        registerEventListener();
        EventBus.getDefault().register(this);
    }

    private void registerEventListener() {
        // New, offline, delivery-acknowledged and read-acknowledged messages can all change the
        // unread count, so each triggers a reload through onEvent.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    @OnClick(R.id.right_icon)
    private void onEditUserInfo(View v) {
        Intent intent = new Intent(activity, EditCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chat events are ignored while paused, so the count is reloaded here to catch up.
        loadUnreadMessageCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        // Reloads only while the fragment is attached and in the foreground; onResume covers
        // anything missed.
        if (isAdded() && isResumed()) {
            loadUnreadMessageCount();
        }
    }

    private void loadProgressCount() {
        new LoadBusinessProgressCountTask().execute();
    }

    private void loadUnreadMessageCount() {
        new LoadConversationsTask(LoadConversationsTask.LOAD_TYPE_UNREAD_COUNT).execute();
    }

    private void setAvatar() {
        // The image is resized to 200 by 200 pixels before it is placed into the rounded view.
        Picasso.with(activity).load(ImageHelper.getAvatarUrl(user.getAvatar())).resize(200, 200).into(avatarImageView);
    }

    private void setInfo() {
        // A null name is shown as an empty string. The invite key is read from Current, not from
        // the user field.
        nameTextView.setText(user.getName() == null ? "" : user.getName());
        inviteKeyTextView.setText(ResourcesHelper.getString(R.string.ui_invite_key) + " " + Current.getCurrentUser().getInviteKey());
    }

    public void onEventMainThread(LoadConversationsEvent event) {
        if (!isAdded()) {
            return;
        }
        // The same event is also posted for other load types; only unread-count results change the
        // badge.
        if (event.isLoadUnreadCount()) {
            LogUtils.i("load unread count in manage " + event.getUnReadCount());
            // Example: a count of 0 hides the badge, and a count of 3 shows it with the text "3".
            UIUtil.setVisibleOrGone(messageCountTextView, event.getUnReadCount() > 0);
            messageCountTextView.setText("" + event.getUnReadCount());
        }
    }

    public void onEventMainThread(UpdateUserAvatarEvent event) {
        if (isAdded()) {
            user = event.getUser();
            setAvatar();
        }
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (isAdded()) {
            user = event.getUser();
            setInfo();
        }
    }

    public void onEventMainThread(LoadBusinessProgressCountEvent event) {
        if (isAdded()) {
            for (BusinessProgressCount b : event.getCounts()) {
                // Types that convert to null are skipped, and a counter whose type is missing from
                // the event keeps its old text.
                BusinessProgressType type = BusinessProgressType.convert(b.getBusinessProgressType());
                if (type != null) {
                    String count = "" + b.getCount();
                    // Counters map in order: visit to bizPro1, subscription to bizPro2, sign to
                    // bizPro3, payment to bizPro4 and settle to bizPro5; any other type changes
                    // nothing.
                    switch (type) {
                        case VISIT:
                            bizPro1.setText(count);
                            break;
                        case SUBSCRIPTION:
                            bizPro2.setText(count);
                            break;
                        case SIGN:
                            bizPro3.setText(count);
                            break;
                        case PAYMENT:
                            bizPro4.setText(count);
                            break;
                        case SETTLE:
                            bizPro5.setText(count);
                            break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.favoriteLayout)
    private void onFavoriteLayout(View view) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.messageLayout)
    private void onMessageLayout(View view) {
        Intent intent = new Intent(activity, MessageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cardLayout)
    private void onCardLayout(View view) {
        Intent intent = new Intent(activity, CardActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.teamLayout)
    private void onTeamLayout(View view) {
        Intent intent = new Intent(activity, TeamActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.inviteLayout)
    private void onInviteLayout(View view) {
        // Copies the invite key as plain text with no label, then shows a notice that includes the
        // key.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, Current.getCurrentUser().getInviteKey()));
        CroutonHelper.info("已复制邀请码：" + Current.getCurrentUser().getInviteKey());
    }


    @OnClick(R.id.actionBarMenuLayout)
    private void onActionBarMenuLayout(View v) {
        // The action-bar menu entry, labelled in initView, opens the settings screen.
        Intent intent = new Intent(activity, SettingsActivity.class);
        startActivity(intent);
    }
}
