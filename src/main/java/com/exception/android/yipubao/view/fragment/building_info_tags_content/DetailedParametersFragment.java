/*
 * Inflates the detailed-parameters layout with no data binding, as a plain platform Fragment
 * rather than a DMFragment.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.exception.android.yipubao.R;

public class DetailedParametersFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detailed_parameters, container, false);
    }
}
