/*
 * Shows one page of the image browser: a single path loaded by Picasso into a zoomable PhotoView.
 * A tap on the photo becomes an ImageBrowserViewTapEvent on EventBus, which ImageBrowserActivity
 * uses to close. The path travels in the arguments bundle, so the framework can re-create the
 * fragment through the empty public constructor and still find it.
 */
package com.exception.android.yipubao.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.ImageBrowserViewTapEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserFragment extends Fragment {

    @ViewInject(R.id.image_browser_item_progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.image_browser_item_photoView)
    private PhotoView photoView;
    private String path;
    private static final String PATH = "PATH";

    public ImageBrowserFragment() {

    }

    /**
     * Use this instead of the constructor so the path is stored in the arguments.
     */
    public static ImageBrowserFragment newInstance(String path) {
        ImageBrowserFragment instance = new ImageBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PATH, path);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_image_browser, container, false);
        // Views must be injected into the inflated layout before initView touches photoView.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Read from the arguments on each view creation, not kept from a constructor.
        path = getArguments().getString(PATH);
        Picasso.with(getActivity()).load(path).into(photoView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The fragment does not close anything itself; it only announces the tap.
                EventBus.getDefault().post(new ImageBrowserViewTapEvent());
            }
        });
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }
}
