/*
 * Shows a recommended customer passed in the intent, with their demand details and SMS and call
 * actions, then loads the customer's businesses and the progress timeline of the selected one.
 * Loading is chained through EventBus handlers. The LoadBusinessEvent handler fills businessList
 * and calls setBusinessView, which picks the business at selectedBusinessIndex and requests its
 * progress. The LoadBusinessProgressEvent handler then rebuilds the timeline. Picking another
 * business in SelectBusinessActivity restarts the chain from setBusinessView. Each event is
 * checked against the current customer or business id, so results for anything else are dropped.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.domain.BusinessProgress;
import com.exception.android.yipubao.domain.BusinessProgressStatus;
import com.exception.android.yipubao.domain.BusinessProgressType;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.event.LoadBusinessEvent;
import com.exception.android.yipubao.event.LoadBusinessProgressEvent;
import com.exception.android.yipubao.task.LoadBusinessProgressTask;
import com.exception.android.yipubao.task.LoadBusinessTask;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendCustomInfoActivity extends CustomActionBarActivity {

    public static final String ARG_CUSTOM = "ARG_CUSTOM";
    /**
     * Request code that onActivityResult checks to recognize the business selection result.
     */
    private static final int REQUEST_CODE_SELECT_BUSINESS = 10302;
    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;
    @ViewInject(R.id.phoneTextView)
    private TextView phoneTextView;
    @ViewInject(R.id.recommendByTextView)
    private TextView recommendByTextView;
    @ViewInject(R.id.buildingTypeTextView)
    private TextView buildingTypeTextView;
    @ViewInject(R.id.totalPriceTextView)
    private TextView totalPriceTextView;
    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;
    @ViewInject(R.id.remarkTextView)
    private TextView remarkTextView;
    @ViewInject(R.id.intentProjectTextView)
    private TextView intentProjectTextView;

    @ViewInject(R.id.businessHouseTextView)
    private TextView businessHouseTextView;
    @ViewInject(R.id.businessCountTextView)
    private TextView businessCountTextView;
    @ViewInject(R.id.businessHouseLayout)
    private LinearLayout businessHouseLayout;

    @ViewInject(R.id.businessProgressLayout)
    private LinearLayout businessProgressLayout;
    @ViewInject(R.id.businessProgressDivider)
    private RelativeLayout businessProgressDivider;
    @ViewInject(R.id.businessProgressContainerLayout)
    private LinearLayout businessProgressContainerLayout;

    private Custom custom;
    private List<Business> businessList = new ArrayList<>();
    /**
     * Index into businessList of the business shown; it survives reloads and is sent to, and
     * returned from, the selection screen.
     */
    private int selectedBusinessIndex = 0;
    private Business currentBusiness;
    private BusinessProgressType currentBizPro;

    @Override
    protected void initIntent() {
        super.initIntent();
        // Both the intent and the extra are checked before casting.
        if (getIntent() != null && getIntent().getSerializableExtra(ARG_CUSTOM) != null) {
            custom = (Custom) getIntent().getSerializableExtra(ARG_CUSTOM);
        } else {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(custom.getName());
        setViews();
        loadBusiness();
        EventBus.getDefault().register(this);
    }

    private void setViews() {
        nameTextView.setText(custom.getName());
        phoneTextView.setText(custom.getPhone());
        recommendByTextView.setText("推荐人：" + custom.getBroker().getName());

        buildingTypeTextView.setText(custom.getDemandType());
        totalPriceTextView.setText(custom.getTotalPrice());
        areaTextView.setText(custom.getDemandSize());
        remarkTextView.setText(custom.getRemarks());
        // The intended project is optional; without one the field shows empty text.
        intentProjectTextView.setText(custom.getProject() == null ? "" : custom.getProject().getName());

        // Not clickable until setBusinessView finds a valid business, so the selection screen
        // never opens before a business is shown.
        businessHouseLayout.setClickable(false);

        // The timeline stays hidden until the first matching progress event arrives.
        businessProgressContainerLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.businessHouseLayout)
    private void onBusinessHousesLayout(View view) {
        onSelectBusiness();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections are ignored; if the RESULT extra is missing, the index falls back
        // to 0.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_BUSINESS) {
                selectedBusinessIndex = data.getIntExtra("RESULT", 0);
                setBusinessView();
            }
        }
    }

    /**
     * 选择客源
     */
    private void onSelectBusiness() {
        Intent intent = new Intent(this, SelectBusinessActivity.class);
        // Cast to ArrayList so the list can be put as a Serializable extra; the field is created
        // as an ArrayList.
        intent.putExtra("ARG_BUSINESS_LIST", (ArrayList) businessList);
        intent.putExtra("ARG_SELECTED_INDEX", selectedBusinessIndex);
        startActivityForResult(intent, REQUEST_CODE_SELECT_BUSINESS);
    }

    private void loadBusiness() {
        new LoadBusinessTask().execute(custom.getId());
    }

    public void onEventMainThread(LoadBusinessEvent event) {
        // Results for a different customer id are dropped.
        if (!isFinishing() && event.getCustomId().equals(custom.getId())) {

            // Each load replaces the list rather than appending to it.
            businessList.clear();
            businessList.addAll(event.getBusinessList());

            setBusinessView();
        }
    }

    private void setBusinessView() {
        // An empty list shows placeholder text and hides the progress section.
        if (CollectionUtil.isEmpty(businessList)) {
            businessHouseTextView.setText("这里什么都没有--");
            businessProgressLayout.setVisibility(View.GONE);
        } else {
            // If the kept index is past the end of a shorter reloaded list, nothing is updated.
            // For example, index 3 with a 2-item list leaves the previous text and currentBusiness
            // in place.
            if (businessList.size() > selectedBusinessIndex) {
                currentBusiness = businessList.get(selectedBusinessIndex);
                businessHouseTextView.setText(currentBusiness.getProject().getName() + " "
                        + currentBusiness.getHouse().getBuilding() + "-" + currentBusiness.getHouse().getName());
                businessCountTextView.setText(businessList.size() + "");

                businessHouseLayout.setClickable(true);

                // Requests progress only for the business just chosen; the matching event is
                // filtered by its id.
                loadBusinessProgress();
            }
        }
    }

    /**
     * 客源进展
     */
    private void loadBusinessProgress() {
        new LoadBusinessProgressTask().execute(currentBusiness.getId());
    }

    public void onEventMainThread(LoadBusinessProgressEvent event) {
        // Progress for a business that is no longer selected is dropped.
        if (!isFinishing() && event.getBusinessId().equals(currentBusiness.getId())) {
            // Old rows are removed first so the timeline is rebuilt rather than appended to.
            businessProgressContainerLayout.removeAllViews();
            businessProgressContainerLayout.setVisibility(View.VISIBLE);
            setBusinessProgressView(event.getBusinessProgressList());
        }
    }

    private void setBusinessProgressView(List<BusinessProgress> businessProgressList) {
        // Reset to VISIT before each scan of a new progress list.
        currentBizPro = BusinessProgressType.VISIT;
        if (CollectionUtil.isEmpty(businessProgressList)) {
            businessProgressLayout.setVisibility(View.GONE);
        } else {
            businessProgressLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < businessProgressList.size(); i++) {
                BusinessProgress bp = businessProgressList.get(i);
                BusinessProgressType bpt = BusinessProgressType.convert(bp.getBusinessProgressType());
                BusinessProgressStatus status = BusinessProgressStatus.convert(bp.getBusinessProgressStatus());
                // The final list entry is flagged as last, which controls its connector line.
                addProgressView(bp.getCreateTime(), bpt, status, i == businessProgressList.size() - 1);
                setCurrentBusinessProgressType(bpt, status);
            }
        }
    }

    private void setCurrentBusinessProgressType(BusinessProgressType bpt, BusinessProgressStatus status) {
        // Entries with no status, or with AUDIT status, are skipped.
        if (status == null)
            return;
        if (BusinessProgressStatus.AUDIT.name().equals(status.name()))
            return;
        if (bpt.getIndex() > currentBizPro.getIndex()) {
        }
    }

    private void addProgressView(long time, BusinessProgressType progress, BusinessProgressStatus status, boolean isLast) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_business_progress, null);
        // The upper connector line is hidden only on the last entry. Because rows are inserted at
        // position 0, for a list a, b, c the display order is c, b, a, so the top row c has no
        // upper line.
        UIUtil.setVisibleOrInvisible(v.findViewById(R.id.progressUpperLine), !isLast);
        ((TextView) v.findViewById(R.id.timeTextView)).setText(CalendarUtil.format(time, "yyyy-MM-dd HH:mm"));
        ((TextView) v.findViewById(R.id.nameTextView)).setText(progress == null ? "" : progress.getString());
        ((TextView) v.findViewById(R.id.stateTextView)).setText(status == null ? "" : status.getString());
        // The circle marker is selected only for PASS status.
        v.findViewById(R.id.circleImageView).setSelected(status == BusinessProgressStatus.PASS);
        // Inserting at position 0 shows the list in reverse order, with the last entry on top.
        businessProgressContainerLayout.addView(v, 0);
    }


    @OnClick(R.id.mailImageView)
    private void onMailImageView(View view) {
        // Both contact actions use the customer's phone number from the intent.
        PhoneUtil.onSendSMS(context, custom.getPhone());
    }

    @OnClick(R.id.phoneImageView)
    private void onPhoneImageView(View view) {
        PhoneUtil.showCallDialog(RecommendCustomInfoActivity.this, custom.getPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_custom_info_recommend;
    }
}
