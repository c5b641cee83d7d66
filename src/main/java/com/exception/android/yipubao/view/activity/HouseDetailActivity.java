/*
 * Shows one house passed in as a serializable extra: its area, unit price, total price,
 * orientation, room type and a wide cover image. initIntent stores the house and an optional int
 * code, and initView, initActionBar and the menu handler read them. When the code is nonzero the
 * action bar offers a select item, and tapping it posts a SelectIntentHouseEvent carrying the code
 * and the house on EventBus, then closes the screen.
 */
package com.exception.android.yipubao.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.event.SelectIntentHouseEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class HouseDetailActivity extends CustomActionBarActivity {

    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String ARG_HOUSE = "ARG_HOUSE";

    @ViewInject(R.id.houseDetailImageView)
    private ImageView houseDetailImageView;
    @ViewInject(R.id.areaTextView)
    private TextView areaTextView;
    @ViewInject(R.id.priceTextView)
    private TextView priceTextView;
    @ViewInject(R.id.totalPriceTextView)
    private TextView totalPriceTextView;
    @ViewInject(R.id.orientationTextView)
    private TextView orientationTextView;
    @ViewInject(R.id.roomTypeTextView)
    private TextView roomTypeTextView;

    private int resultCode;
    private House house;

    @Override
    protected void initIntent() {
        super.initIntent();
        // A missing extra gives 0, which initActionBar reads as view-only mode with no select
        // item.
        resultCode = getIntent().getIntExtra(RESULT_CODE, 0);
        house = (House) getIntent().getSerializableExtra(ARG_HOUSE);
        // With no house there is nothing to display, so the activity closes.
        if (house == null) {
            finish();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        areaTextView.setText(house.getSize() + "㎡");
        priceTextView.setText(house.getPrice() + "");
        totalPriceTextView.setText(getTotalPrice(house.getTotalPrice()));
        orientationTextView.setText(house.getDirection());
        roomTypeTextView.setText(house.getTypeAnalysis());
        // The image spans the screen width at a 2.3:1 ratio, e.g. 1080 px wide gives 1080 / 2.3 =
        // 469.56, truncated by the cast to 469 px high.
        houseDetailImageView.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getWidth(context), (int) (UIUtil.getWidth(context) / 2.3)));
        Picasso.with(context).load(ImageHelper.getUri(house.getCover(), R.drawable.img_cover)).into(houseDetailImageView);
    }

    private String getTotalPrice(double price) {
        // Divides the yuan amount by 10000 and keeps two decimals, e.g. 1234500 becomes
        // "123.45万元".
        return String.format("%.2f万元", price / 10000);
    }

    private void initActionBar() {
        setActionBarTitle(house.getName());
        // The select item only appears when the caller supplied a code to answer with.
        if (resultCode != 0)
            setActionBarMenuText(R.string.ui_select);
    }

    @Override
    protected void onActionBarMenu() {
        // Sending the code back lets the receiver tell which request this selection answers.
        EventBus.getDefault().post(new SelectIntentHouseEvent(resultCode, house));
        finish();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_house_detail;
    }
}
