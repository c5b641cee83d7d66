/*
 * Edits the current user's card: it fills the name, email, address and company fields and the
 * avatar from Current.getCurrentUser, and listens on the default EventBus while alive. Tapping the
 * avatar opens SelectImgActivity, the first returned path is uploaded by UpdateUserImageTask, and
 * the avatar is reloaded when an UpdateUserAvatarEvent arrives. The commit menu sends the four
 * field texts through UpdateBrokerInfoTask, and an UpdateUserInfoEvent shows a success message and
 * calls Current.onJumpDelay. Registration in initView is paired with unregistration in onDestroy.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UpdateUserAvatarEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.image.SelectImgActivity;
import com.exception.android.yipubao.task.UpdateBrokerInfoTask;
import com.exception.android.yipubao.task.UpdateUserImageTask;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditCardActivity extends CustomActionBarActivity {

	@ViewInject(R.id.nameEditText)
	private EditText nameEditText;
	@ViewInject(R.id.emailEditText)
	private EditText emailEditText;
	@ViewInject(R.id.addressEditText)
	private EditText addressEditText;
	@ViewInject(R.id.companyEditText)
	private EditText companyEditText;
	@ViewInject(R.id.avatarImageView)
	private RoundedImageView avatarImageView;
	/**
	 * Taken once in initView and used to fill the fields and the first avatar.
	 */
	private LoginUser user;

	/**
	 * Matched in onActivityResult to recognise the image picker's reply.
	 */
	public static final int REQUEST_CODE_EDIT_AVATAR = 100;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setActionBarTitle(R.string.ui_edit);
		setActionBarMenuText(R.string.ui_commit);

		user = Current.getCurrentUser();
		setAvatar(user.getAvatar());
		setInfo();

		// Lets the two onEventMainThread handlers receive the tasks' results; EventBus delivers to
		// methods of that name on the main thread.
		EventBus.getDefault().register(this);
	}

	private void setInfo() {
		// Null fields are shown as empty text.
		nameEditText.setText(user.getName() == null ? "" : user.getName());
		emailEditText.setText(user.getEmail() == null ? "" : user.getEmail());
		addressEditText.setText(user.getAddress() == null ? "" : user
				.getAddress());
		companyEditText.setText(user.getCompany() == null ? "" : user
				.getCompany());
	}

	private void setAvatar(String id) {
		// The image is resized to 200 by 200 pixels before it is shown.
		Picasso.with(context).load(ImageHelper.getAvatarUrl(id))
				.resize(200, 200).into(avatarImageView);
	}

	@OnClick(R.id.avatarLayout)
	private void onAvatarLayout(View view) {
		Intent intent = new Intent(context, SelectImgActivity.class);
		intent.putExtra("CROP", true);
		startActivityForResult(intent, REQUEST_CODE_EDIT_AVATAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_EDIT_AVATAR:
				@SuppressWarnings("unchecked")
				List<String> pathList = (ArrayList<String>) data
						.getSerializableExtra("RESULT");
				// An empty list leaves the avatar unchanged; with several paths only the first is
				// uploaded.
				if (!CollectionUtil.isEmpty(pathList)) {
					String avatarPath = pathList.get(0);
					onUpdateAvatar(avatarPath);
				}
				break;
			}
		}
	}

	private void onUpdateAvatar(String path) {
		new UpdateUserImageTask(UpdateUserImageTask.IMAGE_TYPE_AVATAR).execute(path);
	}

	public void onEventMainThread(UpdateUserAvatarEvent event) {
		// An event can arrive after the user has left, so a finishing screen ignores it.
		if (!isFinishing()) {
			setAvatar(event.getUser().getAvatar());
		}
	}

	public void onEventMainThread(UpdateUserInfoEvent event) {
		if (!isFinishing()) {
			CroutonHelper.info(this, R.string.message_commit_success);
			Current.onJumpDelay(this, null, 500);
		}
	}

	@Override
	protected void onActionBarMenu() {
		// The fields are read when the menu is pressed, so their current text is what gets
		// submitted.
		String name = UIUtil.getText(nameEditText);
		String email = UIUtil.getText(emailEditText);
		String address = UIUtil.getText(addressEditText);
		String company = UIUtil.getText(companyEditText);
		new UpdateBrokerInfoTask(this, name, email, address, company).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_card;
	}

}
