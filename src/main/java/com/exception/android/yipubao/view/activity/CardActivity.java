/*
 * Displays the current user's card: name, phone, email, address, company, and an avatar loaded
 * through Picasso. The data first comes from Current.getCurrentUser(). Later UpdateUserAvatarEvent
 * and UpdateUserInfoEvent posts on EventBus refresh the avatar or the text while the activity is
 * not finishing. The phone row and the relay icon act on the shown user's phone number, and the
 * action bar menu opens EditCardActivity.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.UpdateUserAvatarEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class CardActivity extends CustomActionBarActivity {
    @ViewInject(R.id.nameTextView) private TextView nameTextView;
    @ViewInject(R.id.phoneTextView) private TextView phoneTextView;
    @ViewInject(R.id.emailTextView) private TextView emailTextView;
    @ViewInject(R.id.addressTextView) private TextView addressTextView;
    @ViewInject(R.id.companyTextView) private TextView companyTextView;
    @ViewInject(R.id.avatarImageView) private RoundedImageView avatarImageView;
    /**
     * Replaced by UpdateUserInfoEvent, so the SMS and call actions always use the latest user
     * received.
     */
    private LoginUser user;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_manage_card);
        setActionBarMenuText(R.string.ui_edit);
        user = Current.getCurrentUser();
        // The card is filled before registering, so only events posted after registration update
        // it.
        setAvatar(user.getAvatar());
        setInfo();
        EventBus.getDefault().register(this);
    }

    private void setViews() {

    }
    private void setInfo() {
        // Null name, email, address and company become empty strings; the phone value is passed
        // unchanged.
        nameTextView.setText(user.getName() == null ? "" : user.getName());
        phoneTextView.setText(user.getPhone());
        emailTextView.setText(user.getEmail() == null ? "" : user.getEmail());
        addressTextView.setText(user.getAddress() == null ? "" : user.getAddress());
        companyTextView.setText(user.getCompany() == null ? "" : user.getCompany());
    }

    private void setAvatar(String id) {
        // The avatar URL is built by ImageHelper from the avatar id, and the image is resized to
        // 200x200 before it is placed into the rounded view.
        Picasso.with(context)
                .load(ImageHelper.getAvatarUrl(id))
                .resize(200,200)
                .into(avatarImageView);
    }
    public void onEventMainThread(UpdateUserAvatarEvent event) {
        if (!isFinishing()) {
            // Only the image is refreshed; the user field and the text views stay as they were.
            setAvatar(event.getUser().getAvatar());
        }
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (!isFinishing()) {
            // Swapping the user field also changes the phone number used by the SMS and call
            // handlers.
            user = event.getUser();
            setInfo();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.relayImageView)
    private void onRelayImageView(View v) {
        PhoneUtil.onSendSMS(context, user.getPhone());
    }

    @OnClick(R.id.phoneLayout)
    private void onPhoneLayout(View v) {
        PhoneUtil.showCallDialog(context, user.getPhone());
    }
    @Override
    protected void onActionBarMenu() {
        // No result is requested, so this screen changes only through the two events above.
        startActivity(new Intent(this, EditCardActivity.class));
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_card;
    }
}
