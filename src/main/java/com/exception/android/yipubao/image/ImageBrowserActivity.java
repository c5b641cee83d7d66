/*
 * Shows a list of image paths from IMAGE_PATH_LIST in a full-screen pager, starting at
 * IMAGE_INDEX. onCreate sets the window to no title and fullscreen, injects views, and reads the
 * intent. Only if the screen is not already finishing does it build the pager and register on
 * EventBus. Each page is an ImageBrowserFragment, and a tap on any page posts
 * ImageBrowserViewTapEvent, which this activity receives on the main thread to close itself. A
 * page change listener keeps the "n/total" label in step with the visible page.
 */
package com.exception.android.yipubao.image;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.exception.android.dmcore.ui.widget.ViewPagerFixed;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.ImageBrowserViewTapEvent;
import com.exception.android.yipubao.image.adapter.ImageBrowserAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImageBrowserActivity extends FragmentActivity {

    public static final String IMAGE_PATH_LIST = "IMAGE_PATH_LIST";
    public static final String IMAGE_INDEX     = "IMAGE_INDEX";

    @ViewInject(R.id.image_browser_viewPager)
    private ViewPagerFixed       imageBrowserViewPager;
    @ViewInject(R.id.image_browser_indexTextView)
    private TextView             indexTextView;
    private int                  imageIndex;
    private List<String>         imagePathList;
    private int                  imageCount;
    private ImageBrowserAdapter  imageBrowserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_browser);
        // Views are injected before initIntent and initView, because initView uses the injected
        // fields.
        ViewUtils.inject(this);
        initIntent();
        // initIntent finishes the screen when there is no image to show.
        if (isFinishing()) return;
        initView();
        // Registered only after the views exist, so a tap event always finds a built screen.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        indexTextView.setVisibility(View.VISIBLE);
        indexTextView.setTextColor(Color.WHITE);
        imageBrowserAdapter = new ImageBrowserAdapter(getSupportFragmentManager(), imagePathList);
        imageBrowserViewPager.setAdapter(imageBrowserAdapter);
        imageBrowserViewPager.setOnPageChangeListener(new ImageBrowserPageChangeListener(this));
        // The label is also set directly, because selecting the starting page, e.g. index 0, need
        // not fire onPageSelected.
        imageBrowserViewPager.setCurrentItem(imageIndex);
        updateIndex(imageIndex);
    }

    private void initIntent() {
        // A null or empty list closes the screen. IMAGE_INDEX defaults to 0.
        imagePathList = getIntent().getStringArrayListExtra(IMAGE_PATH_LIST);
        if (imagePathList == null || imagePathList.size() == 0) {
            finish();
        } else {
            imageIndex = getIntent().getIntExtra(IMAGE_INDEX, 0);
            imageCount = imagePathList.size();
            LogUtils.i("on image list size " + imageCount + " cur index " + imageIndex);
        }
    }

    public void onEventMainThread(ImageBrowserViewTapEvent event) {
        finish();
    }

    /**
     * Converts the zero-based position to one-based: index 2 of 5 shows "3/5".
     */
    public void updateIndex(int index) {
        indexTextView.setText(index + 1 + "/" + imageCount);
    }

    /**
     * Back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only onPageSelected does work, forwarding the new position to the label.
     */
    class ImageBrowserPageChangeListener implements ViewPager.OnPageChangeListener {

        private ImageBrowserActivity context;

        ImageBrowserPageChangeListener(ImageBrowserActivity context) {
            this.context = context;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            context.updateIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
