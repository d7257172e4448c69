/*
 * Shows the details of one Order, received as the Serializable intent extra "order". onCreate
 * reads the extra, inflates the layout and calls bindViews, which also styles the status bar and
 * wires the back button. It then fills in the product, list and paid prices, order number with a
 * copy button, creation time, pay type and expiry. Last, updateLogistics shows the shipping
 * section only for product type "4".
 */
package com.galbevio.kbdao.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;

import app.init.DisplayUtil;
import app.dialog.DialogHelper;

public class OrderDetailActivity extends BaseActivity {

    public Order order;

    public ImageView backView;
    public TextView productNameView;
    public TextView priceView;
    public TextView finalPriceView;
    public TextView orderNoCopyView;
    public TextView orderNoView;
    public TextView productDesView;
    public TextView createTimeView;
    public TextView payTypeView;
    public TextView expireTimeView;
    public TextView logisticsNumCopyView;
    public TextView logisticsNumView;
    public TextView logisticsAddressView;
    public View logisticsDivider;
    public TextView logisticsTitleView;
    public TextView logisticsNumKeyView;
    public TextView logisticsAddressKeyView;
    public TextView logisticsContactsKeyView;
    public TextView logisticsContactsValueView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields of order are used directly below, so the intent must carry a non-null "order"
        // with a non-null productType and payType.
        order = (Order) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_order_detail);

        bindViews();

        // Fixed list prices by type: "1" is ¥39, "2" is ¥99, "3" is ¥159 and "4" is ¥39.
        // finalPriceView shows the actual paid price, so a price of 29.0 shows as "¥29.0". Other
        // types leave priceView and the description as the layout defines them.
        if (order.productType.equals("1")) {
            productDesView.setVisibility(View.VISIBLE);
            productDesView.setText("享7大会员权益（含考前3套押题卷）");
            priceView.setText("¥39");

        } else if (order.productType.equals("2")) {
            productDesView.setVisibility(View.VISIBLE);
            productDesView.setText("享10大会员权益（含考前10天直播密训）");
            priceView.setText("¥99");
        } else if (order.productType.equals("3")) {
            productDesView.setVisibility(View.VISIBLE);
            productDesView.setText("享10大会员权益（含考前10天直播密训）");
            priceView.setText("¥159");
        } else if (order.productType.equals("4")) {
            productDesView.setVisibility(View.GONE);
            priceView.setText("¥39");
        }
        productNameView.setText(order.productName);
        finalPriceView.setText("¥" + order.price);
        orderNoView.setText(order.orderNo);
        orderNoCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the order number to the system clipboard as plain text, then shows a
                // "copied" message through DialogHelper.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", order.orderNo));
                DialogHelper.getInstance().showMessage(getFragmentActivity(), "复制成功");
            }
        });
        createTimeView.setText(order.createTime);
        if (order.payType.equals("1")) {
            payTypeView.setText("支付宝");
        } else if (order.payType.equals("2")) {
            payTypeView.setText("微信");
        }

        // TextUtils.isEmpty treats null and "" the same way, so both show "not yet in effect".
        if (TextUtils.isEmpty(order.expireTime)) {
            expireTimeView.setText("未生效");
        } else {
            expireTimeView.setText(order.expireTime);
        }

        updateLogistics();
    }

    /**
     * Switches the visibility of all nine logistics views together, so the section is either fully
     * shown or fully hidden.
     */
    public final void updateLogistics() {
        if (order.productType.equals("4")) {
            logisticsDivider.setVisibility(View.VISIBLE);
            logisticsTitleView.setVisibility(View.VISIBLE);
            logisticsNumKeyView.setVisibility(View.VISIBLE);
            logisticsNumCopyView.setVisibility(View.VISIBLE);
            logisticsNumView.setVisibility(View.VISIBLE);
            logisticsAddressKeyView.setVisibility(View.VISIBLE);
            logisticsAddressView.setVisibility(View.VISIBLE);
            logisticsContactsKeyView.setVisibility(View.VISIBLE);
            logisticsContactsValueView.setVisibility(View.VISIBLE);

            logisticsAddressView.setText(order.address);
            // String concatenation turns a null name or phone into the text "null".
            logisticsContactsValueView.setText(order.userName + " " + order.phone);
            // With no tracking number the value reads "to be mailed" and the copy button is
            // hidden. The right margin is set to 0 so the text is not kept away from a button that
            // is no longer there.
            if (TextUtils.isEmpty(order.deliverNo)) {
                logisticsNumView.setText("待邮寄");
                logisticsNumCopyView.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) logisticsNumView.getLayoutParams()).rightMargin = 0;

            } else {
                // Shows the carrier name and the number on two lines and keeps a 10dp gap to the
                // visible copy button. The button copies only deliverNo.
                logisticsNumView.setText(order.deliverName + "\n" + order.deliverNo);
                logisticsNumCopyView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) logisticsNumView.getLayoutParams()).rightMargin = DisplayUtil.dpToPx(getActivityContext(), 10);
                logisticsNumCopyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("Label", order.deliverNo));
                        DialogHelper.getInstance().showMessage(getFragmentActivity(), "复制成功");
                    }
                });
            }


        } else {
            logisticsDivider.setVisibility(View.GONE);
            logisticsTitleView.setVisibility(View.GONE);
            logisticsNumKeyView.setVisibility(View.GONE);
            logisticsNumCopyView.setVisibility(View.GONE);
            logisticsNumView.setVisibility(View.GONE);
            logisticsAddressKeyView.setVisibility(View.GONE);
            logisticsAddressView.setVisibility(View.GONE);
            logisticsContactsKeyView.setVisibility(View.GONE);
            logisticsContactsValueView.setVisibility(View.GONE);
        }

    }

    /**
     * Besides looking up the views, sets a white status bar with dark icons and lets the back icon
     * close the screen through bindFinishClick.
     */
    public final void bindViews() {
        backView = findViewById(R.id.iv_back);
        productNameView = findViewById(R.id.tv_order_name);
        priceView = findViewById(R.id.tv_order_price);
        productDesView = findViewById(R.id.tv_order_des);
        View heng1 = findViewById(R.id.view_heng1);
        finalPriceView = findViewById(R.id.tv_order_final_price);

        TextView tv_order_detail_title = findViewById(R.id.tv_order_detail_title);
        TextView tv_order_detail_num_key = findViewById(R.id.tv_order_detail_num_key);
        orderNoCopyView = findViewById(R.id.tv_order_detail_num_value_copy);
        orderNoView = findViewById(R.id.tv_order_detail_num_value);
        TextView tv_order_detail_time_key = findViewById(R.id.tv_order_detail_time_key);
        createTimeView = findViewById(R.id.tv_order_detail_time_value);
        TextView tv_order_detail_pay_type_key = findViewById(R.id.tv_order_detail_pay_type_key);
        payTypeView = findViewById(R.id.tv_order_detail_pay_type_value);
        TextView tv_order_detail_end_time_key = findViewById(R.id.tv_order_detail_end_time_key);
        expireTimeView = findViewById(R.id.tv_order_detail_end_time_value);

        logisticsDivider = findViewById(R.id.view_heng2);
        logisticsTitleView = findViewById(R.id.tv_order_logistics_title);
        logisticsNumKeyView = findViewById(R.id.tv_logistics_num_key);
        logisticsNumCopyView = findViewById(R.id.tv_logistics_num_value_copy);
        logisticsNumView = findViewById(R.id.tv_logistics_num_value);

        logisticsAddressKeyView = findViewById(R.id.tv_logistics_address_key);
        logisticsAddressView = findViewById(R.id.tv_logistics_address_value);

        logisticsContactsKeyView = findViewById(R.id.tv_logistics_contacts_key);
        logisticsContactsValueView = findViewById(R.id.tv_logistics_contacts_value);


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches to dark status icons so they stay readable on
        // white.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(backView);
    }
}
