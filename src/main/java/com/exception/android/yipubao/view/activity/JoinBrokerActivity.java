/*
 * Collects an ID-card image and a business-card image so the current user can apply as a broker
 * for the project given by PROJECT_ID. Both images start from the user's stored values, and each
 * can be replaced through SelectImgActivity with cropping. On commit, only the images that differ
 * from the stored ones are uploaded with UpdateUserImageTask. Two flags track the pending uploads,
 * and the upload event that clears the last flag closes the progress dialog, posts
 * UpdateUserInfoEvent and runs JoinBrokerTask. The JoinBrokerEvent then shows the outcome. The
 * activity is registered on EventBus from initView until onDestroy.
 */
package com.exception.android.yipubao.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.LoginUser;
import com.exception.android.yipubao.event.JoinBrokerEvent;
import com.exception.android.yipubao.event.UpdateBusinessCardEvent;
import com.exception.android.yipubao.event.UpdateIdCardEvent;
import com.exception.android.yipubao.event.UpdateUserInfoEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.image.SelectImgActivity;
import com.exception.android.yipubao.task.JoinBrokerTask;
import com.exception.android.yipubao.task.UpdateUserImageTask;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JoinBrokerActivity extends CustomActionBarActivity {

    public static final String PROJECT_ID = "PROJECT_ID";
    @ViewInject(R.id.idCardLayout)
    private RelativeLayout idCardLayout;
    @ViewInject(R.id.businessCardLayout)
    private RelativeLayout businessCardLayout;
    @ViewInject(R.id.idCardImageView)
    private RoundedImageView idCardImageView;
    @ViewInject(R.id.businessCardImageView)
    private RoundedImageView businessCardImageView;

    /**
     * The request codes tell onActivityResult which card the picker result belongs to.
     */
    private static final int REQUEST_CODE_EDIT_ID_CARD = 10070;
    private static final int REQUEST_CODE_EDIT_BUSINESS_CARD = 10071;

    private String projectId;
    /**
     * Holds either the user's stored value or the first path returned by the picker, and
     * onActionBarMenu compares it with the stored value to decide whether to upload.
     */
    private String idCard;
    private String businessCard;

    /**
     * Each flag is true while that card's upload is in flight, and is cleared by the matching
     * upload event.
     */
    private boolean needUpdateIdCard = false;
    private boolean needUpdateBusinessCard = false;
    /**
     * Shown only while at least one upload is running, and dismissed in onUploadSuccess.
     */
    private ProgressDialog dialog;

    @Override
    protected void initIntent() {
        super.initIntent();
        if (getIntent().hasExtra(PROJECT_ID)) {
            projectId = getIntent().getStringExtra(PROJECT_ID);
        }
        // Without a project there is nothing to apply to, so the screen closes.
        if (projectId == null) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_edit_broker_identity);
        setActionBarMenuText(R.string.ui_commit);
        setIdCard(Current.getCurrentUser().getIdCard());
        setBusinessCard(Current.getCurrentUser().getVisitingCard());
        // From here on, the three onEventMainThread handlers receive upload and join results.
        EventBus.getDefault().register(this);
    }

    private void setIdCard(String idCard) {
        this.idCard = idCard;
        // An empty value leaves the layout's default image in place.
        if (!TextUtils.isEmpty(idCard))
            Picasso.with(context).load(ImageHelper.getUri(idCard)).into(idCardImageView);
    }

    private void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
        if (!TextUtils.isEmpty(businessCard))
            Picasso.with(context).load(ImageHelper.getUri(businessCard)).into(businessCardImageView);
    }

    @OnClick(R.id.idCardLayout)
    private void onIdCardLayout(View view) {
        Intent intent = new Intent(context, SelectImgActivity.class);
        // Asks the picker to crop the chosen image.
        intent.putExtra("CROP", true);
        startActivityForResult(intent, REQUEST_CODE_EDIT_ID_CARD);
    }

    @OnClick(R.id.businessCardLayout)
    private void onBusinessCardLayout(View view) {
        Intent intent = new Intent(context, SelectImgActivity.class);
        intent.putExtra("CROP", true);
        startActivityForResult(intent, REQUEST_CODE_EDIT_BUSINESS_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_ID_CARD) {
                // The picker returns a list of paths under "RESULT", and only the first is used.
                List<String> pathList = (ArrayList<String>) data.getSerializableExtra("RESULT");
                if (!CollectionUtil.isEmpty(pathList)) {
                    setIdCard(pathList.get(0));
                }
            } else if (requestCode == REQUEST_CODE_EDIT_BUSINESS_CARD) {
                List<String> pathList = (ArrayList<String>) data.getSerializableExtra("RESULT");
                if (!CollectionUtil.isEmpty(pathList)) {
                    setBusinessCard(pathList.get(0));
                }
            }
        }
    }

    /**
     * Clears this card's flag and proceeds only if the other upload is not still pending. With
     * both uploads running, whichever finishes second starts the join.
     */
    public void onEventMainThread(UpdateIdCardEvent event) {
        if (!isFinishing()) {
            needUpdateIdCard = false;
            if (!needUpdateBusinessCard) onUploadSuccess(event.getUser());
        }
    }

    public void onEventMainThread(UpdateBusinessCardEvent event) {
        if (!isFinishing()) {
            needUpdateBusinessCard = false;
            if (!needUpdateIdCard) onUploadSuccess(event.getUser());
        }
    }

    /**
     * On success, shows a confirmation and leaves the screen through Current.onJumpDelay after 500
     * ms. On failure, shows the event's message and stays so the user can retry.
     */
    public void onEventMainThread(final JoinBrokerEvent event) {
        if (!isFinishing()) {
            if (!event.isSuccess()) {
                CroutonHelper.warn(event.getMessage());
            } else {
                CroutonHelper.info("加入驻守经纪人申请已提交~");
                Current.onJumpDelay(this, null, 500);
            }
        }
    }

    private void onUploadSuccess(LoginUser user) {
        closeDialog();
        // Broadcasts the user object carried by the last finished upload event before the join
        // request starts.
        EventBus.getDefault().post(new UpdateUserInfoEvent(user));
        onJoinBroker();
    }

    private void onJoinBroker() {
        new JoinBrokerTask().execute(projectId);
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected void onActionBarMenu() {
        // Both images are required before anything is uploaded or submitted.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(businessCard)) {
            CroutonHelper.warn("请选择图片");
        } else {
            // An unchanged image is not re-uploaded. For example, if only the business card
            // changed, only needUpdateBusinessCard is set, one task runs, and its event triggers
            // the join.
            if (!idCard.equals(Current.getCurrentUser().getIdCard())) {
                // 身份证有改变，上传身份证
                needUpdateIdCard = true;
                new UpdateUserImageTask(UpdateUserImageTask.IMAGE_TYPE_ID_CARD).execute(idCard);
            }
            if (!businessCard.equals(Current.getCurrentUser().getVisitingCard())) {
                // 名片有改变，上传名片
                needUpdateBusinessCard = true;
                new UpdateUserImageTask(UpdateUserImageTask.IMAGE_TYPE_BUSINESS_CARD).execute(businessCard);
            }
            // When neither image changed, the join runs at once with no dialog. Otherwise the
            // upload events drive it.
            if (!needUpdateIdCard && !needUpdateBusinessCard)
                onJoinBroker();
            else
                dialog = ProgressDialog.show(context, "", "上传中。。。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_join_broker;
    }
}
