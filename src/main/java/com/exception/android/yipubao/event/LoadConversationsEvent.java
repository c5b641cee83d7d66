/*
 * Serves two kinds of result in one class: an unread-message count, or a conversation list with
 * matching user ids. The constructor used sets isLoadUnreadCount, and the fields of the other kind
 * stay at their defaults.
 */
package com.exception.android.yipubao.event;

import com.easemob.chat.EMConversation;

import java.util.List;

/**
 * 加载会话列表事件
 */
public class LoadConversationsEvent {

    private boolean isLoadUnreadCount;

    /**
     * 会话列表
     */
    private List<EMConversation> conversationList;
    /**
     * 用户ID列表
     */
    private List<String> ids;

    /**
     * 未读消息计数
     */
    private int unReadCount;

    /**
     * In count mode both lists stay null, so readers must check isLoadUnreadCount() first.
     */
    public LoadConversationsEvent(int unReadCount) {
        this.isLoadUnreadCount = true;
        this.unReadCount = unReadCount;
    }

    public LoadConversationsEvent(List<EMConversation> conversationList, List<String> ids) {
        this.isLoadUnreadCount = false;
        this.conversationList = conversationList;
        this.ids = ids;
    }

    public boolean isLoadUnreadCount() {
        return isLoadUnreadCount;
    }

    public List<EMConversation> getConversationList() {
        return conversationList;
    }

    public List<String> getIds() {
        return ids;
    }

    public int getUnReadCount() {
        return unReadCount;
    }
}
