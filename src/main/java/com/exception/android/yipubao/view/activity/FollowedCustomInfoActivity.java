/*
 * Shows one customer passed in the launching Intent, lets the user edit its demand type, total
 * price, area and remarks, and tracks the customer's businesses and each business's progress
 * steps. Loads and adds run as tasks whose results come back as EventBus events, and each
 * onEventMainThread handler drops events once the activity is finishing or when the event's
 * customer or business id differs from the one on screen. Data flows in a chain: the business load
 * fills businessList, setBusinessView makes the entry at selectedBusinessIndex the
 * currentBusiness, and that starts the progress load whose rows are drawn into the progress
 * container. Field edits post straight to the server and change the label only from the success
 * callback. Child screens started for result return a chosen business index, a house for a new
 * business, a new progress step or an edited remark.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.HttpHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.util.CalendarUtil;
import com.exception.android.dmcore.util.CollectionUtil;
import com.exception.android.dmcore.util.PhoneUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.context.config.JsonType;
import com.exception.android.yipubao.context.config.Server;
import com.exception.android.yipubao.domain.Business;
import com.exception.android.yipubao.domain.BusinessProgress;
import com.exception.android.yipubao.domain.BusinessProgressStatus;
import com.exception.android.yipubao.domain.BusinessProgressType;
import com.exception.android.yipubao.domain.Custom;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.event.AddBusinessEvent;
import com.exception.android.yipubao.event.AddBusinessProgressEvent;
import com.exception.android.yipubao.event.LoadBusinessEvent;
import com.exception.android.yipubao.event.LoadBusinessProgressEvent;
import com.exception.android.yipubao.task.AddBusinessProgressTask;
import com.exception.android.yipubao.task.AddBusinessTask;
import com.exception.android.yipubao.task.LoadBusinessProgressTask;
import com.exception.android.yipubao.task.LoadBusinessTask;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.exception.android.yipubao.view.widget.WheelDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FollowedCustomInfoActivity extends CustomActionBarActivity implements WheelDialog.OnWheelSelectListener {

    /**
     * Intent extra key for the serialized Custom; initIntent finishes the activity when it is
     * missing.
     */
    public static final String ARG_CUSTOM = "ARG_CUSTOM";

    /**
     * 报备
     */
    private static final int REQUEST_CODE_ADD_BUSINESS_PROGRESS = 10201;
    /**
     * Request codes for picking among existing businesses and for picking a house to create a new
     * business; onActivityResult branches on these values.
     */
    private static final int REQUEST_CODE_SELECT_BUSINESS = 10202;
    private static final int REQUEST_CODE_ADD_BUSINESS = 10203;

    private static final int REQUEST_CODE_EDIT_TOTAL_PRICE = 10404;
    private static final int REQUEST_CODE_EDIT_REMARK = 10405;


    /**
     * 更多信息
     */
    @ViewInject(R.id.nameTextView)
    private TextView nameTextView;

    @ViewInject(R.id.phoneTextView)
    private TextView phoneTextView;

    @ViewInject(R.id.recommendByTextView)
    private TextView recommendByTextView;

    // 2.基本信息
    @ViewInject(R.id.buildingTypeTextView)
    private TextView buildingTypeTextView;

    @ViewInject(R.id.totalPriceTextView)
    private TextView totalPriceTextView;

    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;

    @ViewInject(R.id.intentProjectTextView)
    private TextView intentProjectTextView;

    @ViewInject(R.id.remarkTextView)
    private TextView remarkTextView;

    /**
     * 业务进度
     */
    @ViewInject(R.id.businessHouseLayout)
    private LinearLayout businessHouseLayout;

    @ViewInject(R.id.businessHouseTextView)
    private TextView businessHouseTextView;

    @ViewInject(R.id.businessCountTextView)
    private TextView businessCountTextView;

    @ViewInject(R.id.moneyLayout)
    private LinearLayout moneyLayout;

    @ViewInject(R.id.moneyTextView)
    private TextView moneyTextView;

    @ViewInject(R.id.commissionTextView)
    private TextView commissionTextView;

    @ViewInject(R.id.businessProgressDivider)
    private RelativeLayout businessProgressDivider;

    @ViewInject(R.id.businessProgressContainerLayout)
    private LinearLayout businessProgressContainerLayout;

    @ViewInject(R.id.businessProgressLayout)
    private LinearLayout businessProgressLayout;

    /**
     * Guide row inflated once in setViews; every progress reload re-adds it as the first child of
     * the container, which is why progress rows are inserted at index 1 below it.
     */
    private View emptyProgressView;

    /**
     * Customer on this screen, read from the Intent; its id filters incoming events and is
     * formatted into every update URL.
     */
    private Custom custom;

    /**
     * Wheel pickers built once in initWheel from string-array resources; all three report to this
     * activity's onConfirm.
     */
    private WheelDialog buildingTypeDialog;
    private WheelDialog totalPriceDialog;
    private WheelDialog areaDialog;
    private static final int WHEEL_BUILDING_TYPE = 0;
    private static final int WHEEL_TOTAL_PRICE = 1;
    private static final int WHEEL_AREA = 2;
    /**
     * Which wheel was opened last, so the shared onConfirm knows which field to update; each click
     * handler sets it just before calling show().
     */
    private int currentWheel;

    // 业务进度
    private List<Business> businessList = new ArrayList<>();
    private Business currentBusiness;
    /**
     * Index into businessList chosen in SelectBusinessActivity, starting at 0; when it is out of
     * range, setBusinessView leaves currentBusiness and the money views unchanged.
     */
    private int selectedBusinessIndex = 0;
    /**
     * Progress type handed to AddBusinessProgressActivity; reset to VISIT at the start of every
     * progress redraw.
     */
    private BusinessProgressType currentBizPro;
    /**
     * Deal amount shown for currentBusiness and handed to AddBusinessProgressActivity; stays 0
     * until a business has been displayed.
     */
    private double businessMoney = 0;

    @Override
    protected void initIntent() {
        super.initIntent();
        // Only a non-null ARG_CUSTOM extra is accepted; anything else finishes the activity.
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
        setActionBarMenuText(R.string.ui_add_business);

        // Views are filled and the guide row is added before loadBusiness starts the task whose
        // event rebuilds the business and progress sections.
        setViews();
        initWheel();
        loadBusiness();

        // Receives the Load and Add events handled by the onEventMainThread methods below;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    private void setViews() {
        nameTextView.setText(custom.getName());
        phoneTextView.setText(custom.getPhone());
        // Requires the customer to carry a broker, since getName() is called on it directly.
        recommendByTextView.setText("推荐人：" + custom.getBroker().getName());

        buildingTypeTextView.setText(custom.getDemandType());
        totalPriceTextView.setText(custom.getTotalPrice());
        areaTextView.setText(custom.getDemandSize());

        remarkTextView.setText(custom.getRemarks());
        // The intended project is optional; a null project shows an empty string.
        intentProjectTextView.setText(custom.getProject() == null ? "" : custom.getProject().getName());

        // The business row stays unclickable until setBusinessView runs after the first
        // LoadBusinessEvent, so taps cannot open the add or select screens before the list is
        // known.
        businessHouseLayout.setClickable(false);

        // Guide
        emptyProgressView = LayoutInflater.from(context).inflate(R.layout.item_empty_business_progress, null);
        ViewUtils.inject(this, emptyProgressView);
        emptyProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddProgress();
            }
        });
        businessProgressContainerLayout.addView(emptyProgressView);
        // Hidden until the first progress list for the selected business arrives.
        businessProgressContainerLayout.setVisibility(View.GONE);

    }

    private void initWheel() {
        String[] buildingTypeItems = ResourcesHelper.getStringArray(R.array.ui_items_building_type);
        String[] totalPriceItems = ResourcesHelper.getStringArray(R.array.ui_items_total_price);
        String[] areaItems = ResourcesHelper.getStringArray(R.array.ui_items_area_type);

        buildingTypeDialog = new WheelDialog(context, buildingTypeItems, ResourcesHelper.getString(R.string.ui_intent_building_type), this);
        totalPriceDialog = new WheelDialog(context, totalPriceItems, ResourcesHelper.getString(R.string.ui_intent_total_price), this);
        areaDialog = new WheelDialog(context, areaItems, ResourcesHelper.getString(R.string.ui_intent_area), this);
    }

    @Override
    public void onConfirm(int index) {
        // The value sent comes from the matching dialog's getCurrentItem(), not from index; for
        // example, with currentWheel at WHEEL_AREA, areaDialog's current item goes to onEditArea.
        switch (currentWheel) {
            case WHEEL_BUILDING_TYPE:
                onEditBuildingType(buildingTypeDialog.getCurrentItem());
                break;
            case WHEEL_TOTAL_PRICE:
                onEditTotalPrice(totalPriceDialog.getCurrentItem());
                break;
            case WHEEL_AREA:
                onEditArea(areaDialog.getCurrentItem());
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three picker handlers sets currentWheel before show(), so the single onConfirm
     * routes the pick to the right field.
     */
    @OnClick(R.id.buildingTypeLayout)
    private void onSelectType(View view) {
        if (buildingTypeDialog != null) {
            currentWheel = WHEEL_BUILDING_TYPE;
            buildingTypeDialog.show();
        }
    }

    @OnClick(R.id.totalPriceLayout)
    private void onSelectTotalPrice(View view) {
        if (totalPriceDialog != null) {
            currentWheel = WHEEL_TOTAL_PRICE;
            totalPriceDialog.show();
        }
    }

    @OnClick(R.id.areaLayout)
    private void onSelectArea(View view) {
        if (areaDialog != null) {
            currentWheel = WHEEL_AREA;
            areaDialog.show();
        }
    }

    @OnClick(R.id.businessHouseLayout)
    private void onBusinessHousesLayout(View view) {
        // With no businesses yet, the row starts the add-business flow instead of the selector.
        if (CollectionUtil.isEmpty(businessList)) {
            onAddBusiness();
        } else {
            onSelectBusiness();
        }
    }

    private void onSelectBusiness() {
        Intent intent = new Intent(this, SelectBusinessActivity.class);
        // The cast holds because businessList is created as an ArrayList and is only ever cleared
        // and refilled.
        intent.putExtra("ARG_BUSINESS_LIST", (ArrayList<Business>) businessList);
        intent.putExtra("ARG_SELECTED_INDEX", selectedBusinessIndex);
        // The chosen index comes back as the RESULT int extra, read in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SELECT_BUSINESS);
    }

    private void loadBusiness() {
        // Runs asynchronously; the list arrives later as a LoadBusinessEvent.
        new LoadBusinessTask().execute(custom.getId());
    }

    /**
     * 成功加载业务列表
     *
     * @param event event
     */
    public void onEventMainThread(LoadBusinessEvent event) {
        if (isFinishing()) return;
        // Every registered instance on the default bus gets the event, so one for another customer
        // is ignored.
        if (!event.getCustomId().equals(custom.getId())) return;
        // Clearing before addAll keeps repeated loads, such as the one after a business is added,
        // from duplicating entries.
        businessList.clear();
        businessList.addAll(event.getBusinessList());
        setBusinessView();
    }

    private void setBusinessView() {
        businessHouseLayout.setClickable(true);
        // For an empty list only the hint text changes; divider, money row and progress container
        // keep their earlier visibility.
        if (CollectionUtil.isEmpty(businessList)) {
            businessHouseTextView.setText("点击去点添加业务~");
        } else {
            businessProgressDivider.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);
            // Guards against a stale index, for example index 2 after a reload returned two
            // businesses; then nothing below runs and no progress is loaded.
            if (businessList.size() > selectedBusinessIndex) {
                currentBusiness = businessList.get(selectedBusinessIndex);

                // Label is the project name, a space, then building and house name joined by a
                // dash.
                businessHouseTextView.setText(currentBusiness.getProject().getName() + " " + currentBusiness.getHouse().getBuilding() + "-" + currentBusiness.getHouse().getName());
                businessCountTextView.setText(businessList.size() + "");

                // set Money;
                businessHouseLayout.setClickable(true);
                // A business amount of exactly 0 falls back to the house's total price, so a
                // business with amount 0 on a house priced 800000 shows 800000.00.
                businessMoney = currentBusiness.getBusinessMoney() == 0 ? currentBusiness.getHouse().getTotalPrice() : currentBusiness.getBusinessMoney();
                moneyTextView.setText(String.format("%.2f元", businessMoney));

                // followRate is applied as a percentage: 800000 with a rate of 1.5 gives a
                // commission of 12000.00.
                double commission = businessMoney * currentBusiness.getProject().getFollowRate() / 100;
                commissionTextView.setText(String.format("（佣）%.2f元", commission));

                // Every change of the shown business reloads its progress steps.
                loadBusinessProgress();
            }
        }
    }


    private void loadBusinessProgress() {
        // The list returns as a LoadBusinessProgressEvent tagged with this business id.
        new LoadBusinessProgressTask().execute(currentBusiness.getId());
    }

    public void onEventMainThread(LoadBusinessProgressEvent event) {
        if (isFinishing()) return;
        // A late response for a business the user has since switched away from is dropped.
        if (!event.getBusinessId().equals(currentBusiness.getId())) return;
        // Removing all rows and re-adding the guide first puts it back at index 0, which
        // addProgressView relies on.
        businessProgressContainerLayout.removeAllViews();
        businessProgressContainerLayout.addView(emptyProgressView);
        businessProgressContainerLayout.setVisibility(View.VISIBLE);
        setBusinessProgressView(event.getBusinessProgressList());
    }

    private void setBusinessProgressView(List<BusinessProgress> businessProgressList) {


        currentBizPro = BusinessProgressType.VISIT;
        // Each row is inserted at index 1, so rows end up in reverse list order under the guide: a
        // list A, B, C is shown as C, B, A.
        for (int i = 0; i < businessProgressList.size(); i++) {

            BusinessProgress businessProgress = businessProgressList.get(i);
            BusinessProgressType businessProgressType = BusinessProgressType.convert(businessProgress.getBusinessProgressType());
            BusinessProgressStatus businessProgressStatus = BusinessProgressStatus.convert(businessProgress.getBusinessProgressStatus());

            // addProgressView shows a null type or status as an empty label.
            addProgressView(businessProgress.getCreateTime(), businessProgressType, businessProgressStatus);
            setCurrentBusinessProgressType(businessProgressType, businessProgressStatus);
        }
    }

    private void setCurrentBusinessProgressType(BusinessProgressType type, BusinessProgressStatus status) {
        if (status != null
                && !BusinessProgressStatus.AUDIT.name().equals(status.name())
                && type.getIndex() > currentBizPro.getIndex()) {

        }
    }

    private void addProgressView(long time, BusinessProgressType businessProgressType, BusinessProgressStatus status) {
        // Each row shows the create time in yyyy-MM-dd HH:mm, the step name and its status.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_business_progress, null);
        ((TextView) itemView.findViewById(R.id.timeTextView)).setText(CalendarUtil.format(time, "yyyy-MM-dd HH:mm"));
        ((TextView) itemView.findViewById(R.id.nameTextView)).setText(businessProgressType == null ? "" : businessProgressType.getString());
        ((TextView) itemView.findViewById(R.id.stateTextView)).setText(status == null ? "" : status.getString());
        // Only a PASS status marks the circle as selected.
        itemView.findViewById(R.id.circleImageView).setSelected(status == BusinessProgressStatus.PASS);
        // Index 1 keeps the guide row at the top.
        businessProgressContainerLayout.addView(itemView, 1);
    }

    private void onAddProgress() {
        Intent intent = new Intent(context, AddBusinessProgressActivity.class);
        // The current amount and progress type go to the add screen, which returns the type and
        // money under the same keys.
        intent.putExtra("BUSINESS_MONEY", businessMoney);
        intent.putExtra("BUSINESS_PROGRESS_TYPE", currentBizPro);
        startActivityForResult(intent, REQUEST_CODE_ADD_BUSINESS_PROGRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored; each branch reads the extra its child returns.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BUSINESS_PROGRESS) {
                BusinessProgressType type = (BusinessProgressType) data.getSerializableExtra("BUSINESS_PROGRESS_TYPE");
                // Money comes back as a String and is passed to the task without parsing.
                String money = data.getStringExtra("BUSINESS_MONEY");
                // Without a returned progress type nothing is submitted.
                if (type != null) {
                    // Depends on currentBusiness, which is set once a business has been shown.
                    addProgress(custom.getId(), currentBusiness.getProject().getId(), currentBusiness.getHouse().getId(), currentBusiness.getId(), type.name(), money);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_BUSINESS) {
                // A missing extra falls back to index 0; setBusinessView then shows that business
                // and reloads its progress.
                selectedBusinessIndex = data.getIntExtra("RESULT", 0);
                setBusinessView();
            } else if (requestCode == REQUEST_CODE_ADD_BUSINESS) {
                House house = (House) data.getSerializableExtra("RESULT");
                // The new business is keyed by the house's project id and the house id; success
                // reloads the list through AddBusinessEvent.
                addBusiness(custom.getId(), house.getProject().getId(), house.getId());
            } else if (requestCode == REQUEST_CODE_EDIT_REMARK) {
                String remark = data.getStringExtra("RESULT");
                onUpdateRemark(remark);
            }
        }
    }


    private void addProgress(String customerId, String projectId, String houseId, String businessId, String businessProgressType, String money) {
        new AddBusinessProgressTask(customerId, projectId, houseId, businessId, businessProgressType, money).execute();
    }

    public void onEventMainThread(AddBusinessProgressEvent event) {
        if (isFinishing()) return;
        // Both the customer id and the current business id must match before the result is used.
        if (!event.getCustomerId().equals(custom.getId())) return;
        if (!event.getBusinessId().equals(currentBusiness.getId())) return;

        // On failure the message is shown, but progress is reloaded in either case so the list
        // mirrors the server.
        if (!event.isSuccess()) {
            setError(event.getMessage());
        }
        loadBusinessProgress();
    }


    private void addBusiness(String customId, String projectId, String houseId) {
        new AddBusinessTask(customId, projectId, houseId).execute();
    }

    public void onEventMainThread(AddBusinessEvent event) {
        if (isFinishing()) return;
        if (!event.getCustomId().equals(custom.getId())) return;

        // Only a successful add reloads the business list; a failure just shows the message.
        if (!event.isSuccess()) {
            setError(event.getMessage());
        } else {
            loadBusiness();
        }
    }

    public void setError(String error) {
        CroutonHelper.warn(error);
    }


    /**
     * These setters run from HTTP callbacks that can return after the activity began finishing,
     * and in that case skip the view update.
     */
    private void setBuildingTypeTextView(final String item) {
        if (isFinishing()) return;
        buildingTypeTextView.setText(item);
    }

    private void setTotalPriceTextView(final String item) {
        if (isFinishing()) return;
        totalPriceTextView.setText(item);
    }

    private void setDemandAreaTextView(final String item) {
        if (isFinishing()) return;
        areaTextView.setText(item);
    }


    private void setRemarkTextView(String remark) {
        if (isFinishing()) return;
        remarkTextView.setText(remark);
    }

    private void onEditBuildingType(final String item) {
        // Posts the chosen item to the customer's update URL, built with the customer id, together
        // with the token form; the label changes only in onSuccess, so a failed call leaves the
        // old text shown.
        HttpHelper.post(String.format(Server.URL_UPDATE_DEMAND_TYPE, custom.getId()),
                Current.tokenForm().add("demandType", item),
                new ServerCallBack<Custom>() {

                    @Override
                    public void onSuccess(Custom data) {
                        setBuildingTypeTextView(item);
                    }

                    @Override
                    protected Type getType() {
                        return JsonType.custom();
                    }
                });
    }

    private void onEditTotalPrice(final String item) {
        // Same flow as the building-type edit, sending the picked item as totalPrice.
        HttpHelper.post(String.format(Server.URL_UPDATE_TOTAL_PRICE, custom.getId()),
                Current.tokenForm().add("totalPrice", item),
                new ServerCallBack<Custom>() {

                    @Override
                    public void onSuccess(Custom data) {
                        setTotalPriceTextView(item);
                    }

                    @Override
                    protected Type getType() {
                        return JsonType.custom();
                    }
                });
    }

    private void onEditArea(final String item) {
        // Same flow again, sending the picked item as demandSize.
        HttpHelper.post(String.format(Server.URL_UPDATE_DEMAND_AREA, custom.getId()),
                Current.tokenForm().add("demandSize", item),
                new ServerCallBack<Custom>() {

                    @Override
                    public void onSuccess(Custom data) {
                        setDemandAreaTextView(item);
                    }

                    @Override
                    protected Type getType() {
                        return JsonType.custom();
                    }
                });
    }

    private void onUpdateRemark(final String remark) {
        // The reply is parsed as a plain object, and on success the returned remark text is shown.
        HttpHelper.post(String.format(Server.URL_UPDATE_REMARKS, custom.getId()),
                Current.tokenForm().add("remarks", remark),
                new ServerCallBack<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        setRemarkTextView(remark);
                    }

                    @Override
                    protected Type getType() {
                        return JsonType.object();
                    }
                });
    }

    @OnClick(R.id.remarkLayout)
    private void onRemarkLayout(View v) {
        // The current remark is prefilled, input is capped at 36 characters, and the edited text
        // returns as RESULT under REQUEST_CODE_EDIT_REMARK.
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("TITLE", "编辑备注");
        intent.putExtra("CONTENT", remarkTextView.getText().toString());
        intent.putExtra("MAX_LENGTH", 36);
        startActivityForResult(intent, REQUEST_CODE_EDIT_REMARK);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_custom_info_follow;
    }

    @OnClick(R.id.mailImageView)
    private void onMailImageView(View view) {
        // Opens an SMS to the customer's phone; the phone icon below shows a call dialog for the
        // same number.
        PhoneUtil.onSendSMS(context, custom.getPhone());
    }

    @OnClick(R.id.phoneImageView)
    private void onPhoneImageView(View view) {
        PhoneUtil.showCallDialog(this, custom.getPhone());
    }

    @Override
    protected void onActionBarMenu() {
        // The action-bar menu, labelled in initView, starts the same flow as tapping an empty
        // business row.
        onAddBusiness();
    }

    private void onAddBusiness() {
        Intent intent = new Intent(this, SelectProjectActivity.class);
        // In house-selection mode the project screen returns the chosen House as RESULT, handled
        // under REQUEST_CODE_ADD_BUSINESS.
        intent.putExtra("OPTION", SelectProjectActivity.OPTION_SELECT_HOUSE);
        startActivityForResult(intent, REQUEST_CODE_ADD_BUSINESS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus registered in initView so no more events reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
