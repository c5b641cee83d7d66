/*
 * Pages through image paths, with one ImageBrowserFragment per path and a page count equal to the
 * list size. It holds the given list itself, so later changes to that list show up in the pages.
 */
package com.exception.android.yipubao.image.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.exception.android.yipubao.image.ImageBrowserFragment;

import java.util.List;

public class ImageBrowserAdapter extends FragmentPagerAdapter {
    private List<String> imagePathList;
    public ImageBrowserAdapter(FragmentManager fm, List<String> imagePathList) {
        super(fm);
        this.imagePathList = imagePathList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageBrowserFragment.newInstance(imagePathList.get(position));
    }

    @Override
    public int getCount() {
        return imagePathList.size();
    }
}
