package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.exception.android.dmcore.helper.CroutonHelper;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.BusinessProgressType;
import com.exception.android.yipubao.view.adapter.AddBizProAdapter;
import com.exception.android.yipubao.view.common.CustomActionBarActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddBusinessProgressActivity extends CustomActionBarActivity implements AddBizProAdapter.OnItemSelectedListener {
    /**
     * Extra key used both on the incoming intent, where it is read as a Serializable, and on the
     * result intent, where it is written as the enum.
     */
    public static final String BUSINESS_PROGRESS_TYPE = "BUSINESS_PROGRESS_TYPE";
    /**
     * Read from the incoming intent as a double but written to the result as the adapter's String,
     * or null.
     */
    public static final String BUSINESS_MONEY = "BUSINESS_MONEY";
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Owns the selection state and the money text; both are read back in onActionBarMenu.
     */
    private AddBizProAdapter adapter;
    private String time = "";
    private BusinessProgressType currentBizPro;
    private double businessMoney;

    @Override
    protected void initIntent() {
        super.initIntent();
        if (getIntent() == null) {
            finish();
        } else {
            // Defaults to 0.0 when the extra is absent; the value is only handed to the adapter.
            businessMoney = getIntent().getDoubleExtra(BUSINESS_MONEY, 0.0);
            // Null when the extra is absent, since getSerializableExtra returns null for a missing
            // key.
            currentBizPro = (BusinessProgressType) getIntent().getSerializableExtra(BUSINESS_PROGRESS_TYPE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setActionBarTitle(R.string.ui_add_business_progress);
        setActionBarMenuText(R.string.ui_complete);
        initList();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Vertical orientation gives one progress step per row.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The activity passes itself as the selection listener; see onItemSelected.
        adapter = new AddBizProAdapter(context, businessMoney, this);
        List<BusinessProgressType> list = new ArrayList<>();
        // The filter keeps enum declaration order. For example, a type with index 10 is left out
        // and one with index 20 is kept.
        for (BusinessProgressType type : BusinessProgressType.values()) {
            if (type.getIndex() >= 20) {
                list.add(type);
            }
        }
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 当业务进度被选择时
     *
     * @param item item
     * @return
     */
    @Override
    public boolean onItemSelected(BusinessProgressType item) {
        // Every selection is accepted unconditionally; no validation happens at selection time.
        return true;
    }

    @Override
    protected void onActionBarMenu() {
        // A submit with nothing selected only warns and keeps the screen open.
        if (adapter.getSelectedItem() == null) {
            CroutonHelper.warn(R.string.ui_select_business_progress);
        } else {
            // Only SUBSCRIPTION requires money. The text must be non-empty and parse as a double,
            // so "1200.5" passes while "12,5" throws NumberFormatException and warns. The parsed
            // number is discarded and the raw text is what gets returned.
            if (adapter.getSelectedItem() == BusinessProgressType.SUBSCRIPTION) {
                if (TextUtils.isEmpty(adapter.getMoney())) {
                    CroutonHelper.warn(R.string.ui_hint_edit_money);
                    return;
                } else {
                    try {
                        // Double.parseDouble trims surrounding whitespace and accepts forms like
                        // "1e3" or "NaN", so such text also passes.
                        Double.parseDouble(adapter.getMoney());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        CroutonHelper.warn(R.string.ui_edit_money_not_right);
                        return;
                    }
                }
            }

            BusinessProgressType progressType = adapter.getSelectedItem();
            Intent intent = new Intent();
            intent.putExtra(BUSINESS_PROGRESS_TYPE, progressType);
            // Non-SUBSCRIPTION results always carry a null money extra, so the caller can tell the
            // cases apart.
            intent.putExtra(BUSINESS_MONEY,
                    (progressType == BusinessProgressType.SUBSCRIPTION) ? adapter.getMoney() : null);
            // The result is set before leaving so the caller's onActivityResult receives RESULT_OK
            // with this intent.
            setResult(RESULT_OK, intent);
            onGoBack();
        }
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
        // Hides the keyboard that may still be open from the money field, using the list as the
        // window-token view.
        UIUtil.hideSoftInput(context, recyclerView);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_business_progress;
    }
}
