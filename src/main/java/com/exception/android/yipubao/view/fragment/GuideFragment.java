/*
 * One page of a guide: shows a background drawable and, on the last page only, a start button
 * whose click posts GuideFinishEvent on the default EventBus. The page settings are stored in the
 * arguments bundle and read back in onCreateView.
 */
package com.exception.android.yipubao.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.GuideFinishEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 引导页
 *
 */
@SuppressLint("ValidFragment")
public class GuideFragment extends Fragment {

    @ViewInject(R.id.startButton)
    private Button startButton;// 启动按钮

    private int backgroundResourceId;
    private boolean isLast;

    /**
     * Used when the system recreates the fragment; the page then comes from the saved arguments,
     * not from fields.
     */
    public GuideFragment() {
    }

    public GuideFragment(int backgroundResourceId) {
        this(backgroundResourceId, false);
    }

    /**
     * The page travels in the arguments bundle, so the system can rebuild the fragment with the
     * no-arg constructor.
     */
    public GuideFragment(int backgroundResourceId, boolean isLast) {
        Bundle args = new Bundle();
        args.putInt("backgroundResourceId", backgroundResourceId);
        args.putBoolean("isLast", isLast);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set through one of the other constructors; getArguments() is
        // dereferenced directly.
        backgroundResourceId = getArguments().getInt("backgroundResourceId");
        isLast = getArguments().getBoolean("isLast");
        View view = inflater.inflate(R.layout.item_guide, container, false);
        ViewUtils.inject(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.setBackgroundResource(backgroundResourceId);
        // The start button is gone on every page but the last one.
        UIUtil.setGone(startButton, !isLast);
    }

    @OnClick(R.id.startButton)
    public void onFinish(View view) {
        // Listeners on the default EventBus react to this event to end the guide.
        EventBus.getDefault().post(new GuideFinishEvent());
    }
}
