/*
 * Shows a bottom-anchored share sheet that sends a share request through ShareSDK to QQ, WeChat
 * friends, WeChat Moments, SMS or email. The constructor initializes the SDK, inflates the layout
 * and has xUtils bind the annotated click handlers to its buttons. Each platform handler looks up
 * its platform by name, attaches the caller's listener so the caller gets the share results, and
 * hands it to showShare. Touching the content view dismisses the window, as does the cancel
 * button.
 */
package com.exception.android.yipubao.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.exception.android.yipubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SharePopupWindow extends PopupWindow {


    /**
     * Caller's callback, attached to whichever platform a button selects before the share request
     * is sent.
     */
    private PlatformActionListener listener;

    public SharePopupWindow(Context context, PlatformActionListener listener) {
        super(context);

        this.listener = listener;

        // The SDK is initialized here, before any click handler looks up a platform by name.
        initShare(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.layout_share_popup_window, null);
        // Binds the @OnClick methods below to views inside contentView; without it the buttons do
        // nothing.
        ViewUtils.inject(this, contentView);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置窗口的宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口的高度
        setFocusable(true);// 设置窗口是否能够获取焦点 如果设置为false，则窗口及窗口的子组件都不能够获取焦点
        setAnimationStyle(R.style.DM_Animation_PopupWindow_BottomUp);// 设置窗口显示时和窗口消失时的动画
        setBackgroundDrawable(null);
        setOutsideTouchable(true);// 设置窗口是否能够响应窗口外部的点击事件。
        // Dismisses on any touch that reaches the content view itself, and returns false so the
        // touch is not consumed here.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharePopupWindow.this.dismiss();
                return false;
            }
        });
    }

    private void initShare(Context context) {
        ShareSDK.initSDK(context);
        Platform[] platforms = ShareSDK.getPlatformList(context);
        LogUtils.i("plat " + platforms.toString());

    }

    /**
     * Every platform receives the same parameters: a fixed title with an empty link and empty
     * text.
     */
    private void showShare(Platform platform) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("分享");
        sp.setTitleUrl("");
        sp.setText("");
        platform.share(sp);
    }

    @OnClick(R.id.shareQQFriend)
    private void onShareQQFriend(View v) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        showShare(qq);
    }

    @OnClick(R.id.shareWeiXinFriend)
    private void onShareWeiXinFriend(View v) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(listener);
        showShare(wechat);
    }

    @OnClick(R.id.shareWeiXinMoments)
    private void onShareWeiXinMoments(View v) {
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(listener);
        showShare(moments);
    }

    @OnClick(R.id.shareSMS)
    private void onShareSMS(View v) {
        Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);

        sms.setPlatformActionListener(listener);
        showShare(sms);
    }

    @OnClick(R.id.copyLink)
    private void onCopyLink(View v) {
        LogUtils.i("onCopyLink ");
    }

    @OnClick(R.id.ckEmail)
    private void onEmail(View v) {
        Platform email = ShareSDK.getPlatform(Email.NAME);
        email.setPlatformActionListener(listener);
        showShare(email);
    }

    @OnClick(R.id.share_cancel)
    private void onCancel(View v) {
        dismiss();
    }
}
