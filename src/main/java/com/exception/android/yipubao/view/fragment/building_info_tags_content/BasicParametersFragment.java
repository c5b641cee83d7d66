/*
 * Shows one project's basic details, taken from a Project stored in the arguments, and reports on
 * EventBus while the user drags its scroll view. initView fills every field once and attaches the
 * touch listener. onTouch posts an OperatingEvent of true on the first move of a gesture and false
 * when the gesture ends. Tapping the phone row opens a call dialog for the project's number.
 */
package com.exception.android.yipubao.view.fragment.building_info_tags_content;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMFragment;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectState;
import com.exception.android.yipubao.domain.ProjectZoneType;
import com.exception.android.yipubao.event.OperatingEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class BasicParametersFragment extends DMFragment implements View.OnTouchListener {
    @ViewInject(R.id.positionTextView)
    private TextView positionTextView;
    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;
    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;
    @ViewInject(R.id.totalPriceTextView)
    private TextView priceTextView;
    @ViewInject(R.id.saleStateTextView)
    private TextView saleStateTextView;
    @ViewInject(R.id.leftCountTextView)
    private TextView leftCountTextView;
    @ViewInject(R.id.saleTimeTextView)
    private TextView saleTimeTextView;
    @ViewInject(R.id.addressTextView)
    private TextView addressTextView;
    @ViewInject(R.id.phoneTextView)
    private TextView phoneTextView;
    @ViewInject(R.id.coverImageView)
    private ImageView coverImageView;
    @ViewInject(R.id.shopsTypeTextView)
    private TextView shopsTypeTextView;
    @ViewInject(R.id.buildingTypeTextView)
    private TextView buildingTypeTextView;
    @ViewInject(R.id.propertyRightTextView)
    private TextView propertyRightTextView;
    @ViewInject(R.id.decorationConditionTextView)
    private TextView decorationConditionTextView;
    @ViewInject(R.id.plotRatioTextView)
    private TextView plotRatioTextView;
    @ViewInject(R.id.landscapingRatioTextView)
    private TextView landscapingRatioTextView;
    @ViewInject(R.id.developerTextView)
    private TextView developerTextView;
    @ViewInject(R.id.managementCompanyTextView)
    private TextView managementCompanyTextView;
    @ViewInject(R.id.coreSellTextView)
    private TextView coreSellTextView;
    @ViewInject(R.id.rootScrollView)
    private ScrollView rootScrollView;
    /**
     * True from the first ACTION_MOVE until the gesture ends; it keeps each further move from
     * posting again.
     */
    private boolean isOperating = false;
    /**
     * Key under which newInstance stores the Project and initView reads it.
     */
    public static final String ARG = "ARG";
    private Project project;


    public static BasicParametersFragment newInstance(Project building) {
        BasicParametersFragment fragment = new BasicParametersFragment();
        Bundle args = new Bundle();
        // The Project travels as a Serializable and is cast back in initView.
        args.putSerializable(ARG, building);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_basic_parameters;
    }

    @Override
    protected void initView() {
        // Without a Project nothing is filled and no touch listener is attached.
        if (getArguments() != null && getArguments().getSerializable(ARG) != null) {
            project = (Project) getArguments().getSerializable(ARG);
            // The cover fills the screen width at a fixed ratio; a 1080px-wide screen gives a
            // height of (int) (1080 / 2.3) = 469px.
            coverImageView.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getWidth(activity), (int) (UIUtil.getWidth(activity) / 2.3)));
            // A bundled image is shown when the project has no cover.
            if (project.getCover() != null) {
                ImageHelper.display(coverImageView, project.getCover());
            } else {
                coverImageView.setImageResource(R.drawable.img_2);
            }
            // convert can return null, and in that case the field is left empty.
            ProjectZoneType zone = ProjectZoneType.convert(project.getProjectZone());
            positionTextView.setText(zone != null ? ResourcesHelper.getString(zone.getResId()) : "");
            nameTextView.setText(project.getName());
            areaTextView.setText("");
            // The int cast drops the fraction: an average price of 12345.9 shows as 12345 followed
            // by the unit.
            priceTextView.setText(((int) project.getAveragePrice()) + "元");
            // The status is converted twice, once for the null check and once for the resource id.
            saleStateTextView.setText(ProjectState.convert(project.getStatus()) != null ? ResourcesHelper.getString(ProjectState.convert(project.getStatus()).getResId()) : "");
            // The %d conversion requires an integral value from getLeftCount.
            leftCountTextView.setText(String.format("最后%d套", project.getLeftCount()));
            // Shows the sale time as year-month-day.
            saleTimeTextView.setText(CalendarUtil.format(project.getSaleTime(), "yyyy-MM-dd"));
            addressTextView.setText(project.getAddress());
            phoneTextView.setText(project.getPhone());
            shopsTypeTextView.setText(project.getStoreType());
            buildingTypeTextView.setText(project.getBuildingType());
            propertyRightTextView.setText(project.getPropertyTime());
            decorationConditionTextView.setText(project.getFitmentStatus());
            plotRatioTextView.setText(project.getCubageRate());
            landscapingRatioTextView.setText(project.getAfforestRate());
            developerTextView.setText(project.getDevelopers());
            managementCompanyTextView.setText(project.getTenement());
            coreSellTextView.setText(project.getCoreSell());

            // Touches on the scroll view now feed onTouch.
            rootScrollView.setOnTouchListener(this);
        }
    }

    @OnClick(R.id.phoneLayout)
    private void onPhoneLayout(View view) {
        // Uses the phone number of the project read in initView.
        PhoneUtil.showCallDialog(activity, project.getPhone());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Every gesture end posts false, even when no move was reported before it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isOperating = false;
                onOperating();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isOperating) {
                    isOperating = true;
                    onOperating();
                }
                break;
        }
        // Returning false leaves scrolling to the ScrollView.
        return false;
    }

    private void onOperating() {
        // Posts the current isOperating value, true when a drag starts and false when it ends.
        EventBus.getDefault().post(new OperatingEvent(isOperating));
    }
}
