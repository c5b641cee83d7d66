/*
 * Wraps the contacts list returned by a query, kept as the same reference the constructor
 * received, with no copy or null check.
 */
package com.exception.android.yipubao.event;

import com.exception.android.yipubao.domain.Contacts;

import java.util.List;

/**
 * 查询通讯录事件
 */
public class QueryContactsEvent {

    private List<Contacts> contactsList;

    public QueryContactsEvent(List<Contacts> contactsList) {
        this.contactsList = contactsList;
    }

    public List<Contacts> getContactsList() {
        return contactsList;
    }
}
