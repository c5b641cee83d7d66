/*
 * Stateless helpers that convert dips to pixels, read display metrics, toggle visibility, show or
 * hide the soft keyboard, and dim or restore an activity's window through its alpha. darken and
 * brighten set the same window attribute, so brighten undoes darken by resetting alpha to fully
 * opaque.
 */
package com.exception.android.dmcore.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Small view and screen helpers.
 */
public final class UIUtil {

    /**
     * Window alpha while a popup darkens the screen.
     */
    private static final float DARKEN_ALPHA = 0.7f;

    private UIUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
        // 5, and 10 dip gives 15.5, which is cast to 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The view's text, trimmed.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static void setGone(View view, boolean gone) {
        // This is the mirror of setVisibleOrGone: true hides the view here.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void showSoftInput(Context context, View view) {
        // The keyboard attaches to the focused view, so focus is taken before asking to show it.
        view.requestFocus();
        inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        inputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Dims the activity's window, as behind a popup.
     */
    public static void darken(Activity activity) {
        setWindowAlpha(activity, DARKEN_ALPHA);
    }

    /**
     * Undoes darken.
     */
    public static void brighten(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // The attributes are changed in place and then set back, since the window applies them
        // only through setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
