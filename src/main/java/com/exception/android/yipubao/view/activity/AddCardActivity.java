package com.exception.android.yipubao.view.activity;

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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddCardActivity extends CustomActionBarActivity {
    /**
     * Required intent extra; the activity finishes if it is absent.
     */
    public static final String PROJECT_ID = "PROJECT_ID";
    /**
     * Request codes that let onActivityResult tell the two image pickers apart.
     */
    private static final int REQUEST_CODE_EDIT_ID_CARD = 10070;
    private static final int REQUEST_CODE_EDIT_BUSINESS_CARD = 10071;
    @ViewInject(R.id.idCardImageView)
    private RoundedImageView idCardImageView;
    @ViewInject(R.id.businessCardImageView)
    private RoundedImageView businessCardImageView;
    @ViewInject(R.id.idCardLayout)
    private RelativeLayout idCardLayout;
    @ViewInject(R.id.businessCardLayout)
    private RelativeLayout businessCardLayout;
    /**
     * Holds either the user's stored value or a newly picked local path. On submit it is compared
     * with the stored value to decide whether an upload is needed.
     */
    private String idCard;
    private String businessCard;
    private String projectId;
    /**
     * Set true when the matching upload starts and cleared by its completion event.
     */
    private boolean needUpdateIdCard = false;
    private boolean needUpdateBusinessCard = false;
    /**
     * Stays null when submit needs no upload, hence the null check in closeDialog.
     */
    private ProgressDialog dialog;

    @Override
    protected void initIntent() {
        super.initIntent();
        if (getIntent().hasExtra(PROJECT_ID)) {
            projectId = getIntent().getStringExtra(PROJECT_ID);
        }
        // Covers both a missing extra and an extra explicitly set to null.
        if (projectId == null) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_edit_broker_identity);
        setActionBarMenuText(R.string.ui_commit);
        // Starts from the values stored on the current user, so unchanged images need no upload
        // later.
        setIdCard(Current.getCurrentUser().getIdCard());
        setBusinessCard(Current.getCurrentUser().getVisitingCard());
        // Registration enables the onEventMainThread handlers below; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void setIdCard(String idCard) {
        this.idCard = idCard;
        LogUtils.i("set id car " + idCard);
        // A null or empty value leaves the image view as laid out; the field is still overwritten.
        if (!TextUtils.isEmpty(idCard)) {
            Picasso.with(context).load(ImageHelper.getUri(idCard)).into(idCardImageView);
        }
    }

    private void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
        if (!TextUtils.isEmpty(businessCard)) {
            Picasso.with(context).load(ImageHelper.getUri(businessCard)).into(businessCardImageView);
        }
    }

    @OnClick(R.id.idCardLayout)
    private void onIdCardLayout(View view) {
        Intent intent = new Intent(context, SelectImgActivity.class);
        // Both pickers send the same "CROP" flag; only the request code distinguishes the results.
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
        // Canceled pickers are ignored. The picker returns a "RESULT" list of paths and only the
        // first one is used; an empty list changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_ID_CARD) {
                List<String> pathList = (ArrayList<String>)
                        data.getSerializableExtra("RESULT");
                if (!CollectionUtil.isEmpty(pathList)) {
                    setIdCard(pathList.get(0));
                }
            } else if (requestCode == REQUEST_CODE_EDIT_BUSINESS_CARD) {
                List<String> pathList = (ArrayList<String>)
                        data.getSerializableExtra("RESULT");
                if (!CollectionUtil.isEmpty(pathList)) {
                    setBusinessCard(pathList.get(0));
                }
            }
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread handlers on the UI thread.
     */
    public void onEventMainThread(UpdateIdCardEvent event) {
        // A closing activity ignores late upload results.
        if (isFinishing()) {
            return;
        }
        // The join step runs only after both uploads finish. For example, with both images
        // changed, an ID-card event first leaves the business-card flag true and waits. The later
        // business-card event then proceeds with the user it carries.
        needUpdateIdCard = false;

        if (!needUpdateBusinessCard) {
            onUploadSuccess(event.getUser());
        }
    }

    public void onEventMainThread(UpdateBusinessCardEvent event) {
        if (isFinishing()) {
            return;
        }
        needUpdateBusinessCard = false;

        if (!needUpdateIdCard) {
            onUploadSuccess(event.getUser());
        }
    }

    public void onEventMainThread(JoinBrokerEvent event) {
        if (isFinishing()) {
            return;
        }
        // A failure shows the server message and stays on the screen; success shows a notice and
        // leaves after 500 ms.
        if (!event.isSuccess()) {
            CroutonHelper.warn(event.getMessage());
        } else {
            CroutonHelper.info("加入驻守经纪人申请已提交~");
            Current.onJumpDelay(this, null, 500L);
        }
    }

    /**
     * 上传用户信息（身份证，名片）成功执行
     *
     * @param user
     */
    private void onUploadSuccess(LoginUser user) {
        // Closes the upload dialog first, then publishes the refreshed user before the join
        // request is sent.
        closeDialog();
        CroutonHelper.info("图片上传成功~");
        EventBus.getDefault().post(new UpdateUserInfoEvent(user));
        onJoinBroker();
    }

    /**
     * 发送加入项目申请
     */
    private void onJoinBroker() {
        // Its outcome is reported back through JoinBrokerEvent.
        new JoinBrokerTask().execute(projectId);
    }

    private void closeDialog() {
        // Checking isShowing avoids dismissing a dialog that is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActionBarMenu() {
        // Both images are mandatory; either being null or empty blocks submission.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(businessCard)) {
            CroutonHelper.warn("请选择图片");
        } else {
            // Neither value can be null past the check above. A path differs from the stored value
            // only after a new pick.
            if (!idCard.equals(Current.getCurrentUser().getIdCard())) {
                // Each flag is set before its task starts so the completion event finds it already
                // true.
                needUpdateIdCard = true;
                new UpdateUserImageTask(UpdateUserImageTask.IMAGE_TYPE_ID_CARD).execute(idCard);
            }
            if (!businessCard.equals(Current.getCurrentUser().getVisitingCard())) {
                needUpdateBusinessCard = true;
                new UpdateUserImageTask(UpdateUserImageTask.IMAGE_TYPE_BUSINESS_CARD).execute(businessCard);
            }
            // With nothing changed, the join request is sent directly and no dialog is shown.
            // Otherwise a progress dialog covers the pending uploads.
            if (!needUpdateIdCard && !needUpdateBusinessCard) {
                onJoinBroker();
            } else {
                dialog = ProgressDialog.show(context, "", "上传中。。。");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_card;
    }
}
