/*
 * Collects a new customer's name, phone, wanted building type, total price, area and remarks, and
 * submits them as either a recommendation or a follow registration. Name and phone can arrive
 * prefilled from intent extras. A two-way toggle shows the project picker for recommend or the
 * house picker for follow, and both pickers open SelectProjectActivity for a result. One
 * WheelDialog is shared by three option lists, with currentWheel recording which list is open so
 * that onConfirm writes back to the right field. The action bar menu runs onCommit, which
 * validates the input and sends a form through CustomController; the outcome returns as a
 * CustomChangedEvent on the EventBus registered in initView and unregistered in onDestroy.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.http.request.Form;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.context.Current;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.event.CustomChangedEvent;
import com.exception.android.yipubao.presenter.CustomController;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.exception.android.yipubao.view.widget.WheelDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：客户新增页面，手动新增客户
 */
public class AddCustomActivity extends CustomActionBarActivity implements WheelDialog.OnWheelSelectListener {


    /**
     * 姓名
     */
    public final static String ARG_NAME = "ARG_NAME";
    /**
     * 电话号码
     */
    public final static String ARG_PHONE = "ARG_PHONE";

    /**
     * Mode values held in selectedIndex and compared in onSelectCustomType and onCommit.
     */
    private final static int INDEX_RECOMMEND = 0;
    private final static int INDEX_FOLLOW = 1;
    /**
     * Both pickers launch the same SelectProjectActivity, so these request codes are what tell
     * onActivityResult whether the returned extra is a Project or a House.
     */
    private final static int REQUEST_CODE_ADD_RECOMMEND = 1326;
    private final static int REQUEST_CODE_ADD_FOLLOW = 1327;


    /**
     * Stored in currentWheel just before a wheel is shown, so onConfirm knows which text view and
     * index receive the pick.
     */
    private final static int WHEEL_BUILDING_TYPE = 0;
    private final static int WHEEL_TOTAL_PRICE = 1;
    private final static int WHEEL_AREA = 2;

    @ViewInject(R.id.nameEditText)
    private EditText nameEditText;
    @ViewInject(R.id.phoneEditText)
    private EditText phoneEditText;
    @ViewInject(R.id.recommendImageView)
    private ImageView recommendImageView;  //推荐
    @ViewInject(R.id.followImageView)
    private ImageView followImageView;      //报备
    @ViewInject(R.id.intentBuildingLayout)
    private LinearLayout intentBuildingLayout;  //意向楼盘
    @ViewInject(R.id.intentBuildingTextView)
    private TextView intentBuildingTextView;    //意向楼盘名称
    @ViewInject(R.id.intentHouseLayout)
    private LinearLayout intentHouseLayout;     //意向户型
    @ViewInject(R.id.intentHouseTextView)
    private TextView intentHouseTextView;       //意向户型
    @ViewInject(R.id.buildingTypeTextView)
    private TextView buildingTypeTextView;  //类型
    @ViewInject(R.id.totalPriceTextView)
    private TextView totalPriceTextView;    //总价
    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;          //面积
    @ViewInject(R.id.remarkEditText)
    private EditText remarkEditText;        //备注

    private String name;    //姓名
    private String phone;   //手机

    /**
     * Starts at -1, which matches no mode, so the first onSelectCustomType(INDEX_RECOMMEND) call
     * from initView passes the change check and sets up the views.
     */
    private int selectedIndex = -1;   // 0 - 推荐 1 - 报备

    /**
     * Created once in initWheel and reused for all three lists; currentWheel must be set before
     * each show() call.
     */
    private WheelDialog wheelDialog;
    private int currentWheel;

    private String[] buildingTypeItems, totalPriceItems, areaItems;

    /**
     * Each field is set from its picker's result. onCommit checks only the one that matches the
     * current mode, so a selection made in the other mode is kept but not sent.
     */
    private Project selectedProject;  //推荐选中楼盘
    private House selectedHouse;     //报备选中户型

    /**
     * Last confirmed wheel positions, passed back to setViews so that a wheel reopens on the
     * previous choice; all are 0 until a pick is confirmed.
     */
    private int curBuildingTypeIndex = 0;
    private int curTotalPriceIndex = 0;
    private int curAreaIndex = 0;

    @Override
    protected void initIntent() {
        super.initIntent();
        // Without the extra the field stays null, and the EditText is then shown empty.
        if (getIntent().hasExtra(ARG_NAME)) {
            name = getIntent().getStringExtra(ARG_NAME);
        }
        if (getIntent().hasExtra(ARG_PHONE)) {
            phone = getIntent().getStringExtra(ARG_PHONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setActionBarTitle(R.string.ui_add_custom_manually);
        this.setActionBarMenuText(R.string.ui_complete);
        //添加EditText监听事件
        nameEditText.addTextChangedListener(new InputTextListener(nameEditText));
        phoneEditText.addTextChangedListener(new InputTextListener(phoneEditText));
        //设置传入的姓名和手机
        nameEditText.setText(name);
        phoneEditText.setText(phone);
        //默认选中推荐
        onSelectCustomType(INDEX_RECOMMEND);
        //初始化滚轮视图
        initWheel();
        // Registration enables onEventMainThread to receive the submit outcome; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    //初始化滚轮视图
    private void initWheel() {
        buildingTypeItems = ResourcesHelper.getStringArray(R.array.ui_items_building_type);
        totalPriceItems = ResourcesHelper.getStringArray(R.array.ui_items_total_price);
        areaItems = ResourcesHelper.getStringArray(R.array.ui_items_area_type);
        wheelDialog = new WheelDialog(context, this);
    }

    /**
     * Reads the chosen position and text back from the shared dialog and routes them by
     * currentWheel. For example, onSelectArea sets currentWheel to WHEEL_AREA (2), so a confirm
     * stores the position in curAreaIndex and the text in areaTextView.
     */
    @Override
    public void onConfirm(int index) {

        switch (currentWheel) {
            case WHEEL_BUILDING_TYPE: //建筑类型选择
                curBuildingTypeIndex = wheelDialog.getCurrentIndex();
                buildingTypeTextView.setText(wheelDialog.getCurrentItem());
                break;
            case WHEEL_TOTAL_PRICE:
                curTotalPriceIndex = wheelDialog.getCurrentIndex();
                totalPriceTextView.setText(wheelDialog.getCurrentItem());
                break;
            case WHEEL_AREA:
                curAreaIndex = wheelDialog.getCurrentIndex();
                areaTextView.setText(wheelDialog.getCurrentItem());
                break;
        }
    }

    private void onSelectCustomType(int index) {
        // Tapping the mode that is already selected does nothing. For example, with selectedIndex
        // at 1, onFollow leaves the views untouched.
        if (selectedIndex != index) {
            selectedIndex = index;
            switch (index) {
                case INDEX_FOLLOW:
                    recommendImageView.setSelected(false);
                    followImageView.setSelected(true);
                    // Follow hides the building picker row and shows the house picker row;
                    // recommend reverses both.
                    intentBuildingLayout.setVisibility(View.GONE);
                    intentHouseLayout.setVisibility(View.VISIBLE);
                    break;
                case INDEX_RECOMMEND:
                    recommendImageView.setSelected(true);
                    followImageView.setSelected(false);
                    intentBuildingLayout.setVisibility(View.VISIBLE);
                    intentHouseLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is not RESULT_OK, so it leaves the earlier selection and label
        // unchanged. Both branches read the same "RESULT" extra and cast it according to the
        // request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_RECOMMEND) { //推荐 楼盘 选择状态
                selectedProject = (Project) data.getSerializableExtra("RESULT");
                intentBuildingTextView.setText(selectedProject.getName());
            } else if (requestCode == REQUEST_CODE_ADD_FOLLOW) {   //报备 户型 选择状态
                selectedHouse = (House) data.getSerializableExtra("RESULT");
                intentHouseTextView.setText(selectedHouse.getName());
            }

        }
    }

    @OnClick(R.id.buildingTypeLayout)
    private void onSelectType(View v) {
        // The dialog is created in initWheel during initView, so it exists once the screen is set
        // up.
        if (wheelDialog != null) {
            // Set before show() so that the later onConfirm updates the building type fields.
            currentWheel = WHEEL_BUILDING_TYPE;
            wheelDialog.setViews(buildingTypeItems, curBuildingTypeIndex, ResourcesHelper.getString(R.string.ui_intent_building_type)).show();
        }
    }

    @OnClick(R.id.totalPriceLayout)
    private void onSelectTotalPrice(View v) {
        if (wheelDialog != null) {
            currentWheel = WHEEL_TOTAL_PRICE;
            wheelDialog.setViews(totalPriceItems, curTotalPriceIndex, ResourcesHelper.getString(R.string.ui_intent_total_price)).show();
        }
    }

    @OnClick(R.id.areaLayout)
    private void onSelectArea(View v) {
        if (wheelDialog != null) {
            currentWheel = WHEEL_AREA;
            wheelDialog.setViews(areaItems, curAreaIndex, ResourcesHelper.getString(R.string.ui_intent_area)).show();
        }
    }

    @OnClick(R.id.intentBuildingLayout)
    private void onIntentBuildingLayout(View v) {

        // OPTION_SELECT_PROJECT asks SelectProjectActivity for a project (recommend).
        // OPTION_SELECT_HOUSE, below, asks for a house (follow).
        Intent intent = new Intent(this, SelectProjectActivity.class);
        intent.putExtra("OPTION", SelectProjectActivity.OPTION_SELECT_PROJECT);
        startActivityForResult(intent, REQUEST_CODE_ADD_RECOMMEND);
    }

    @OnClick(R.id.intentHouseLayout)
    private void onIntentHouseLayout(View v) {

        Intent intent = new Intent(this, SelectProjectActivity.class);
        intent.putExtra("OPTION", SelectProjectActivity.OPTION_SELECT_HOUSE);
        startActivityForResult(intent, REQUEST_CODE_ADD_FOLLOW);
    }

    //提交按钮
    private void onCommit() {
        String name = UIUtil.getText(nameEditText);
        String phone = UIUtil.getText(phoneEditText);
        String buildingType = UIUtil.getText(buildingTypeTextView);
        String totalPrice = UIUtil.getText(totalPriceTextView);
        String area = UIUtil.getText(areaTextView);
        String remarks = UIUtil.getText(remarkEditText);

        // The phone check comes first, so a missing phone gives its warning before any project or
        // house check.
        if (TextUtils.isEmpty(phone)) {
            CroutonHelper.warn(R.string.message_need_input_phone);
        } else {
            // Any selectedIndex other than INDEX_RECOMMEND takes the follow branch.
            if (selectedIndex == INDEX_RECOMMEND) { //推荐

                if (selectedProject == null) {
                    CroutonHelper.warn(R.string.ui_no_selected_project);
                } else {
                    Form form = Current.tokenForm().add("name", name)
                            .add("Phone", phone)
                            .add("demandSize", area)
                            .add("demandType", buildingType)
                            .add("totalPrice", totalPrice)
                            .add("remarks", remarks)
                            .add("projectId", selectedProject.getId());
                    // No result is returned here; success or failure arrives later as a
                    // CustomChangedEvent.
                    CustomController.addRecommendCustom(form);
                }


            } else {    //报备
                if (selectedHouse == null) {
                    CroutonHelper.warn(R.string.ui_no_selected_house);
                } else {
                    // The follow form sends the project of the chosen house as projectId, plus
                    // that house's id as houseId.
                    Form form = Current.tokenForm().add("name", name)
                            .add("Phone", phone)
                            .add("demandSize", area)
                            .add("demandType", buildingType)
                            .add("totalPrice", totalPrice)
                            .add("remarks", remarks)
                            .add("projectId", selectedHouse.getProject().getId())
                            .add("houseId", selectedHouse.getId());
                    CustomController.addFollowCustom(form);
                }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. It is ignored once the activity is finishing. On
     * success it shows a message and passes this activity to Current.onJumpDelay with a 500 ms
     * delay.
     */
    public void onEventMainThread(CustomChangedEvent event) {
        if (!isFinishing()) {
            if (!event.isSuccess()) {
                CroutonHelper.warn(event.getMessage());
            } else {
                CroutonHelper.info("添加成功");
                Current.onJumpDelay(this, null, 500L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_custom;
    }

    @Override
    protected void onActionBarMenu() {
        onCommit();
    }

    @OnClick(R.id.recommendLayout)
    private void onRecommend(View v) {
        onSelectCustomType(INDEX_RECOMMEND);
    }

    @OnClick(R.id.followLayout)
    private void onFollow(View v) {
        onSelectCustomType(INDEX_FOLLOW);
    }

    @OnClick(R.id.actionBarBackLayout)
    private void onActionBarBack(View v) {
        onGoBack();
    }

    /**
     * Shows a field's text in fake bold while it is non-empty. When the field is cleared, it
     * removes the bold and moves the cursor to position 0.
     */
    class InputTextListener implements TextWatcher {

        private EditText editText;

        public InputTextListener(EditText e) {
            editText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                editText.getPaint().setFakeBoldText(false);
                editText.setSelection(0);
            } else {
                editText.getPaint().setFakeBoldText(true);
            }

        }
    }
}
