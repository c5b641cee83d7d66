/*
 * Builds the contact list in one pass over the phone-number rows, merging rows that share a
 * contact id, then sorts it, caches it and posts it. getList filters the list cached by the last
 * getData, so it returns an empty list until getData has run.
 */
package com.exception.android.yipubao.model.impl;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.yipubao.domain.Contacts;
import com.exception.android.yipubao.event.QueryContactsEvent;
import com.exception.android.yipubao.model.IContactsModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone numbers of the phone's contacts through ContactsContract, one Contacts per
 * contact, sorted by first letter ("#" first) so ContactsActivity can group them under headers.
 */
public class ContactsModel implements IContactsModel {

    /**
     * The cursor columns are read by index, so this order fixes 0 as the id, 1 as the name, 2 as
     * the number and 3 as the sort key.
     */
    private static final String[] PROJECTION = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY};

    private List<Contacts> contactsList = new ArrayList<>();

    @Override
    public void getData() {
        // Keyed by contact id so that a contact with several numbers becomes one entry; the
        // LinkedHashMap keeps the cursor's order until the sort.
        Map<Long, Contacts> map = new LinkedHashMap<>();
        Cursor cursor = DMApplication.getContext().getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Contacts contacts = map.get(id);
                if (contacts == null) {
                    contacts = new Contacts(cursor.getString(1), cursor.getString(3));
                    map.put(id, contacts);
                }
                // Every non-digit is stripped, so for example "+86 139-1111" is stored as
                // "861391111".
                contacts.getPhones().add(cursor.getString(2).replaceAll("\\D", ""));
            }
            cursor.close();
        }
        List<Contacts> list = new ArrayList<>(map.values());
        Collections.sort(list, new Comparator<Contacts>() {
            @Override
            public int compare(Contacts a, Contacts b) {
                // Contacts are ordered by first letter, then by sort key ignoring case when the
                // letters are equal.
                int c = a.getFirstLetter().compareTo(b.getFirstLetter());
                return c != 0 ? c : a.getSortKey().compareToIgnoreCase(b.getSortKey());
            }
        });
        contactsList = list;
        EventBus.getDefault().post(new QueryContactsEvent(list));
    }

    @Override
    public List<Contacts> getList(String keyword) {
        List<Contacts> list = new ArrayList<>();
        for (Contacts c : contactsList) {
            // Only the contact's fields are upper-cased, not the keyword, so a keyword like "li"
            // cannot match the name "Li" while "LI" does.
            if (c.getName().toUpperCase().contains(keyword) || c.getSortKey().toUpperCase().contains(keyword)) {
                list.add(c);
            }
        }
        return list;
    }
}
