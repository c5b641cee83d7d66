package com.exception.android.yipubao.model;

import com.exception.android.yipubao.domain.Contacts;

import java.util.List;

/**
 * 通讯录数据
 */
public interface IContactsModel {
    /**
     * Reads the phone's contacts and posts them in a QueryContactsEvent.
     */
    public void getData();

    /**
     * The contacts read by the last getData whose name or sort key contains the (upper-case) keyword.
     */
    public List<Contacts> getList(String keyword);
}
