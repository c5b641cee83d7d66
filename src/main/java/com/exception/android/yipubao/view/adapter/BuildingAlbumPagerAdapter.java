/*
 * Pages through building albums, creating one ProjectAlbumPagerFragment per album from that
 * album's list of strings; the page count is the number of albums.
 */
package com.exception.android.yipubao.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.exception.android.yipubao.view.fragment.building_info_tags_content.ProjectAlbumPagerFragment;

import java.util.List;

public class BuildingAlbumPagerAdapter extends FragmentPagerAdapter {

    private List<List<String>> albumList;

    public BuildingAlbumPagerAdapter(FragmentManager fm, List<List<String>> albumList) {
        super(fm);
        this.albumList = albumList;
    }

    @Override
    public Fragment getItem(int position) {
        return ProjectAlbumPagerFragment.newInstance(albumList.get(position));
    }

    @Override
    public int getCount() {
        return albumList.size();
    }
}
