package com.exception.android.yipubao.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人: one contact of the phone with its numbers. firstLetter ("A".."Z" or "#") groups it
 * under an index letter; sortKey is the provider's sort key (pinyin for Chinese names).
 */
public class Contacts implements Serializable, ListItem.StringItem {

    private String name;
    private String sortKey;
    private String firstLetter;
    private List<String> phones = new ArrayList<>();

    public Contacts(String name, String sortKey) {
        this.name = name == null ? "" : name;
        this.sortKey = sortKey == null ? this.name : sortKey;
        char c = this.sortKey.isEmpty() ? '#' : Character.toUpperCase(this.sortKey.charAt(0));
        this.firstLetter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public List<String> getPhones() {
        return phones;
    }

    @Override
    public String getString() {
        return name;
    }
}
