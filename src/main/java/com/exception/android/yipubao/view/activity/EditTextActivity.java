/*
 * Generic single-field editor: the caller passes a title, a maximum length and starting text as
 * intent extras, and the finished text comes back under RESULT with RESULT_OK. The maximum length
 * also decides how the field is laid out, and the activity finishes at once when no title is
 * given.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EditTextActivity extends CustomActionBarActivity {

	@ViewInject(R.id.contentEditText)
	private EditText contentEditText;
	@ViewInject(R.id.deleteImageView)
	private ImageView deleteImageView;
	@ViewInject(R.id.maxLengthTextView)
	private TextView maxLengthTextView;
	private String content;
	private String title;
	/**
	 * Read from MAX_LENGTH and 0 when absent; drives both the input filter and the field layout.
	 */
	private int maxLength;

	// 开启页面时传入
	public static final String RESULT = "RESULT";
	public static final String TITLE = "TITLE";
	public static final String MAX_LENGTH = "MAX_LENGTH";
	public static final String CONTENT = "CONTENT";

	@Override
	protected void initIntent() {
		title = getIntent().getStringExtra(TITLE);
		maxLength = getIntent().getIntExtra(MAX_LENGTH, 0);
		content = getIntent().getStringExtra(CONTENT) == null ? "" : getIntent()
				.getStringExtra(CONTENT);
		// An empty or missing title makes the activity finish.
		if (TextUtils.isEmpty(title)) {
			LogUtils.i("title is null ");
			finish();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setActionBarMenuText(R.string.ui_complete);
		setActionBarTitle(title);
		setViews();
	}

	private void setViews() {
		// Up to 20 characters gives a one-line field with a clear button, above 100 a taller
		// top-aligned box, and from 21 to 100 neither change applies.
		if (maxLength <= 20) {
			deleteImageView.setVisibility(View.VISIBLE);
			contentEditText.setMaxLines(1);
			contentEditText.setGravity(Gravity.CENTER_VERTICAL);
		}

		if (maxLength > 100) {
			contentEditText.setMinHeight(200);
			contentEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		}
		maxLengthTextView.setText(String.format(
				ResourcesHelper.getString(R.string.ui_max_input_length),
				maxLength));
		// Typed or pasted text beyond maxLength is cut off by this filter.
		contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) });
		contentEditText.setText(content);
		// The cursor goes to the end of the text unless the preset content is longer than
		// maxLength, when it goes to 0: with maxLength 10 and 12 characters of content the filter
		// keeps 10, so position 12 would be out of range.
		contentEditText.setSelection(content.length() <= maxLength ? content
				.length() : 0);

	}

	@OnClick(R.id.deleteImageView)
	private void onDeleteText(View v) {
		contentEditText.setText("");
	}

	@Override
	protected void onActionBarMenu() {
		onComplete();
	}

	public void onComplete() {
		// Always returns RESULT_OK, even when the text is empty or unchanged.
		content = contentEditText.getText().toString() == null ? ""
				: contentEditText.getText().toString();
		Intent intent = new Intent();
		intent.putExtra(RESULT, content);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_text;
	}

}
