/*
 * Shows one chat conversation as a list and sends typed text into it. The adapter reads straight
 * from the SDK's conversation object, so every change (a send or an incoming event) is followed by
 * notifyDataSetChanged and a scroll to the last row. The activity listens for new and offline
 * messages only between onResume and onPause. It marks the whole conversation read on creation and
 * again on each event.
 */
package com.exception.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.exception.android.chat.R;
import com.exception.android.chat.utils.SmileUtils;
import com.exception.android.dmcore.domain.User;

/**
 * 单聊：与chat_target_id的会话消息，发送文字；打开时及显示中收到消息时会话置为已读，点文件消息下载打开
 */
public class ChatActivity extends BaseActivity implements EMEventListener {

    private String toChatUsername;
    private EMConversation conversation;
    private ListView listView;
    private EditText editText;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // The peer's chat id; it selects the conversation and is the fallback title.
        toChatUsername = getIntent().getStringExtra("chat_target_id");
        User toUser = (User) getIntent().getSerializableExtra("chat_to_user");
        // The title uses the peer's name when a User with a non-null name was passed; otherwise it
        // uses the raw chat id.
        setTitle(toUser != null && toUser.getName() != null ? toUser.getName() : toChatUsername);

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();

        listView = (ListView) findViewById(R.id.listView);
        editText = (EditText) findViewById(R.id.editText);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Scrolls to the last row, which is the newest message.
        listView.setSelection(adapter.getCount() - 1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = adapter.getItem(position);
                // Only file messages react to a tap. The body travels as the Intent extra
                // "msgbody", so ShowNormalFileActivity must read it under that key.
                if (message.getType() == EMMessage.Type.FILE) {
                    Intent intent = new Intent(ChatActivity.this, ShowNormalFileActivity.class);
                    intent.putExtra("msgbody", (FileMessageBody) message.getBody());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(editText.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so events reach this screen only while it
        // is in front. In this class, messages that arrive at other times are marked read only by
        // the next onCreate.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /** A message arrived while the chat is shown: it is read here and now. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Fetches the conversation again and reassigns the field that the adapter reads, then
        // marks it read before the list refresh.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    private void sendText(String text) {
        // Empty or null text is ignored: nothing is sent and the input field keeps its content.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared and the list refreshed right after the send call.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        editText.setText("");
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and rows come live from the conversation, so the adapter keeps no copy that
            // could go stale; getItem indexes the same message list, with position 0 as its first
            // element.
            return conversation.getMsgCount();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getAllMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and each branch below resets the text, gravity and background, so
            // no value from an earlier message carries over.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            MessageBody body = message.getBody();
            TextView messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
            // Text bodies go through SmileUtils as spannable text. File bodies show the file
            // string resource followed by the file name, for example that label plus "report.pdf".
            // Any other body type shows blank.
            if (body instanceof TextMessageBody) {
                messageTextView.setText(SmileUtils.getSmiledText(ChatActivity.this,
                        ((TextMessageBody) body).getMessage()), TextView.BufferType.SPANNABLE);
            } else if (body instanceof FileMessageBody) {
                messageTextView.setText(getString(R.string.file) + ((FileMessageBody) body).getFileName());
            } else {
                messageTextView.setText("");
            }
            // Sent messages align right with the send background and received ones align left; the
            // cast assumes the row layout's root is a LinearLayout.
            boolean send = message.direct == EMMessage.Direct.SEND;
            ((LinearLayout) convertView).setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
            messageTextView.setBackgroundResource(send ? R.drawable.bg_chat_send : R.drawable.bg_chat_receive);
            return convertView;
        }
    }
}
