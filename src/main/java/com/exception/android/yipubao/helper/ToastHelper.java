/*
 * Shows short custom toasts, built from layout_toast, with a message and an optional icon near the
 * bottom centre of the screen. The context and inflater are captured once, when the class loads
 * through INSTANCE. The public overloads resolve string resources, and each one ends in the
 * private show(View).
 */
package com.exception.android.yipubao.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.yipubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class ToastHelper {

    /**
     * Creating this instance runs the constructor that fills context and layoutInflater. Those
     * fields have no initializers, so nothing resets them afterwards.
     */
    private static final ToastHelper INSTANCE = new ToastHelper();
    private static Context context;
    private static LayoutInflater layoutInflater;


    public static void show(int messageResourceId) {

        show(ResourcesHelper.getString(messageResourceId));
    }

    public static void show(String message) {

        show(getToastView(message));
    }

    public static void show(int messageResourceId, int imageResourceId) {

        show(ResourcesHelper.getString(messageResourceId), imageResourceId);
    }

    public static void show(String message, int imageResourceId) {

        show(getToastView(message, imageResourceId));
    }

    private static void show(View toastView) {

        Toast toast = new Toast(context);
        // The toast is centred horizontally, sitting 300 pixels above the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 300);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    private ToastHelper() {

        context = DMApplication.getContext();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static View getToastView(String message) {

        return getToastView(message, null);
    }

    /**
     * The icon id is an Integer so that null can mean no icon. In that case the icon view is
     * hidden and only the text shows; the int overloads autobox into this parameter.
     */
    private static View getToastView(String message, Integer imageResourcesId) {

        ToastHolder holder = new ToastHolder();
        View view = layoutInflater.inflate(R.layout.layout_toast, null);
        // This fills the holder's fields from the view by their ViewInject ids, so it must run
        // before those fields are used.
        ViewUtils.inject(holder, view);
        holder.messageTextView.setText(message);
        if (imageResourcesId == null){
            holder.typeImageView.setVisibility(View.GONE);
        }else{
            holder.typeImageView.setImageResource(imageResourcesId);
        }
        return view;
    }

    /**
     * Holds the two views that ViewUtils.inject finds by id in the inflated toast layout.
     */
    private static class ToastHolder{

        @ViewInject(R.id.typeImageView)
        private ImageView typeImageView;

        @ViewInject(R.id.messageTextView)
        private TextView messageTextView;

    }
}
