/*
 * Lists the user's chat conversations and keeps the list current. LoadConversationsTask runs on
 * every resume and whenever the chat SDK reports a new or offline message. Its
 * LoadConversationsEvent fills the adapter, toggles the empty view and starts LoadUserInfoTask for
 * the returned ids, and the following LoadUserInfoEvent redraws the rows. The EventBus
 * registration spans initView to onDestroy. The chat listener and the MMHXSdkHelper activity entry
 * span onResume/onStart to onStop.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.exception.android.chat.MMHXSdkHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.LoadConversationsEvent;
import com.exception.android.yipubao.event.LoadUserInfoEvent;
import com.exception.android.yipubao.task.LoadConversationsTask;
import com.exception.android.yipubao.task.LoadUserInfoTask;
import com.exception.android.yipubao.view.adapter.MessageHistoryAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageActivity extends CustomActionBarActivity implements EMEventListener {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;
    @ViewInject(R.id.emptyTipTextView)
    private TextView emptyTipTextView;

    private MessageHistoryAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_manage_massage);
        emptyTipTextView.setText(R.string.ui_empty_tip_message);
        initList();
        EventBus.getDefault().register(this);
    }

    private void registerEventListener() {
        // Subscribes to four chat event types. onEvent reloads only for new and offline messages,
        // and the delivery and read acks fall through to its default branch.
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck,
                        EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MMHXSdkHelper) MMHXSdkHelper.getInstance()).pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat listener is off while the activity is stopped, so reloading here picks up
        // anything that changed in the meantime.
        loadConversations();
        registerEventListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops SDK callbacks while the screen is not visible, matching the registration made in
        // onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        ((MMHXSdkHelper) MMHXSdkHelper.getInstance()).popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageHistoryAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only message arrival or list changes trigger a reload, and every other event is ignored.
        switch (event.getEvent()) {
            case EventNewMessage:
            case EventOfflineMessage:
            case EventConversationListChanged:
                loadConversations();
                break;
            default:
                break;
        }
    }

    private void loadConversations() {
        new LoadConversationsTask(LoadConversationsTask.LOAD_TYPE_CONVERSATION_LIST).execute();
    }

    private void loadUserInfo(List<String> ids) {
        new LoadUserInfoTask(ids).execute();
    }

    public void onEventMainThread(LoadConversationsEvent event) {
        // Events whose isLoadUnreadCount is true come from unread-count loads and are not meant
        // for this list.
        if (!isFinishing() && adapter != null) {
            if (!event.isLoadUnreadCount()) {
                // The empty view is shown when the list is null or has zero items.
                UIUtil.setVisibleOrGone(emptyView, event.getConversationList() == null || event.getConversationList().size() == 0);
                adapter.changeData(event.getConversationList());
                // User info for the listed ids loads after the list is shown. Its completion event
                // then redraws the rows.
                loadUserInfo(event.getIds());
            }
        }
    }

    public void onEventMainThread(LoadUserInfoEvent event) {
        if (!isFinishing() && adapter != null) {
            // A full redraw, because the event does not say which rows gained user info.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_message;
    }

}
