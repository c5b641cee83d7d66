/*
 * Shows a contact picker: on setup a ContactsPresenter is created and asked for data, and the
 * contact list delivered through setView is turned into lettered sections for a
 * PinnedHeaderListView with an index bar and a preview view. The search button either reloads all
 * contacts or asks the presenter to search with the upper-cased keyword, and the resulting list
 * again passes through setView. The action-bar menu returns the adapter's selected contact to the
 * caller under RESULT. onDestroy releases the presenter.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.listviewfilter.ui.IndexBarView;
import com.example.listviewfilter.ui.PinnedHeaderListView;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Contacts;
import com.exception.android.yipubao.domain.ListItem;
import com.exception.android.yipubao.presenter.ContactsPresenter;
import com.exception.android.yipubao.view.IView;
import com.exception.android.yipubao.view.adapter.ContactsPinnedHeaderListViewAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends CustomActionBarActivity implements
		IView<List<Contacts>> {

	/**
	 * Recreated on every setView call and stays null until the first data arrives.
	 */
	private ContactsPinnedHeaderListViewAdapter mAdapter;
	/**
	 * Index in mListItems of each section header, in order; handed to both the adapter and the
	 * index bar.
	 */
	private List<Integer> mListSectionPos = new ArrayList<Integer>();
	private List<ListItem> mListItems = new ArrayList<ListItem>();
	/**
	 * Flat sequence given to the index bar: each section letter followed by the names of that
	 * section's contacts.
	 */
	List<String> strIndexItems = new ArrayList<String>();
	private ContactsPresenter presenter;
	@ViewInject(R.id.pinnedHeaderListView)
	private PinnedHeaderListView mListView;
	@ViewInject(R.id.searchEditText)
	private EditText searchEditText;

	private String[] indexItems = new String[] { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	public static final String RESULT = "RESULT";

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setActionBarTitle(R.string.ui_all_contacts);
		setActionBarMenuText(R.string.ui_menu_import);
		initViewAndData();
	}

	private void initViewAndData() {
		presenter = new ContactsPresenter(this);
		presenter.getData();
	}

	@Override
	public boolean isExist() {
		// Lets the presenter check whether results can still be shown; false once the activity is
		// finishing.
		return !isFinishing();
	}

	@Override
	public void setView(List<Contacts> data) {
		// All three lists are cleared first, so each delivery replaces the previous one rather
		// than adding to it.
		if (!isFinishing()) {
			mListItems.clear();
			mListSectionPos.clear();
			strIndexItems.clear();

			String prev_section = "";
			String current_section = "";
			ListItem header;
			// A header is added only when a contact's first letter differs from the previous
			// contact's, so the data must arrive grouped by letter: for A1, A2, B1 the items
			// become [A, A1, A2, B, B1] with section positions [0, 3], while an ungrouped A, B, A
			// gives two A headers.
			for (Contacts c : data) {
				current_section = c.getFirstLetter();
				ListItem item = new ListItem<Contacts>(c);
				if (!prev_section.equals(current_section)) {
					header = new ListItem<String>(current_section, false,
							false);
					mListItems.add(header);
					mListItems.add(item);
					strIndexItems.add(current_section);
					strIndexItems.add(c.getName());
					mListSectionPos.add(mListItems.indexOf(header));
					prev_section = current_section;
				} else {
					strIndexItems.add(c.getName());
					mListItems.add(item);
				}
			}

			mAdapter = new ContactsPinnedHeaderListViewAdapter(context,
					mListSectionPos, mListItems);
			mListView.setAdapter(mAdapter);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 设置标题
			View pinnedHeaderView = inflater.inflate(
					R.layout.item_sticky_header, mListView, false);
			mListView.setPinnedHeaderView(pinnedHeaderView);

			IndexBarView indexBarView = (IndexBarView) inflater.inflate(
					R.layout.index_bar_view, mListView, false);
			indexBarView.setData(mListView, strIndexItems, mListSectionPos);// 设置索引条目
			mListView.setIndexBarView(indexBarView);

			// 设置预览
			View previewTextView = inflater.inflate(R.layout.preview_view,
					mListView, false);
			mListView.setPreviewView(previewTextView);

			// The adapter also serves as the list's scroll listener.
			mListView.setOnScrollListener(mAdapter);
		}
	}

	/**
	 * An empty keyword reloads the full list instead of searching.
	 */
	private void onSearch(String kw) {
		if (TextUtils.isEmpty(kw)) {
			presenter.getData();
		} else {
			presenter.search(kw.toUpperCase());
		}
	}

	@OnClick(R.id.searchTextView)
	private void onSearchTextView(View view) {
		onSearch(searchEditText.getText().toString());
	}

	@Override
	protected void onActionBarMenu() {
		// Before the contacts have loaded there is no adapter, and so no selected contact.
		onSetResult(mAdapter == null ? null : mAdapter.getSelectedContacts());
	}

	/**
	 * The result is set only for a non-null contact, but the screen is left in every case, so the
	 * caller gets no result intent when nothing was chosen.
	 */
	private void onSetResult(Contacts contacts) {
		if (contacts != null) {
			Intent intent = new Intent();
			intent.putExtra(RESULT, contacts);
			setResult(RESULT_OK, intent);
		}
		onGoBack();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_contacts;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onDestroy();
	}

}
