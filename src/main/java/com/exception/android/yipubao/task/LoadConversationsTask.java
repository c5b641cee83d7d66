package com.exception.android.yipubao.task;

import android.util.Pair;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.exception.android.dmcore.task.DMTask;
import com.exception.android.yipubao.event.LoadConversationsEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads every chat conversation held by EMChatManager, with no network call. Depending on
 * loadType, it posts either the total unread count, or a list with the "admin" conversation first
 * followed by the others, newest last message first. Conversations without messages are left out
 * unless they are the admin one. Results go out as a LoadConversationsEvent.
 */
public class LoadConversationsTask extends DMTask<Void, Void, Void> {

    public final static int LOAD_TYPE_UNREAD_COUNT = 0;
    /**
     * Any loadType other than LOAD_TYPE_UNREAD_COUNT is handled as a list request.
     */
    public final static int LOAD_TYPE_CONVERSATION_LIST = 1;

    /**
     * Summed over the admin conversation and every conversation that has messages.
     */
    private int unReadCount = 0;
    private int loadType;
    /**
     * Holds the user names of the non-admin conversations only. When admin is present, ids[i]
     * matches conversationList[i+1].
     */
    private List<String> ids;
    private List<EMConversation> conversationList;

    public LoadConversationsTask(int loadType) {
        this.loadType = loadType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        loadConversations();
        return null;
    }

    private void loadConversations() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        EMConversation sysConversation = null;
        // Hashtable methods lock on the table itself, so holding that lock during the loop blocks
        // changes made through those methods while values() is iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // The admin conversation is kept apart, whether or not it has messages, so it can
                // be placed first and left out of the time sort.
                if ("admin".equals(conversation.getUserName())) {
                    sysConversation = conversation;
                    unReadCount += conversation.getUnreadMsgCount();
                } else if (conversation.getAllMessages().size() != 0) {
                    unReadCount += conversation.getUnreadMsgCount();
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        if (loadType == LOAD_TYPE_UNREAD_COUNT) {
            EventBus.getDefault().post(new LoadConversationsEvent(unReadCount));
        } else {
            try {
                // If sorting fails, the error is logged and the list is posted in its current
                // order.
                sortConversationByLastChatTime(sortList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            conversationList = new ArrayList<>();
            ids = new ArrayList<>();
            // Admin goes in before the sorted entries, but its name is not added to ids.
            if (sysConversation != null) {
                conversationList.add(sysConversation);
            }

            for (Pair<Long, EMConversation> sortItem : sortList) {
                ids.add(sortItem.second.getUserName());
                conversationList.add(sortItem.second);
            }
            EventBus.getDefault().post(new LoadConversationsEvent(conversationList, ids));
        }
    }

    /**
     * Sorts in place in descending order of last message time. Example: times 100 and 200 give a
     * positive result for (100, 200), so 200 comes first.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // longValue() is used because == on two Long objects compares references, not
                // values.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
}
