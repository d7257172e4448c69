/*
 * Collects a shipping name, phone and address for the product picked by the "orderType" extra,
 * validates them, creates an order through the review helper and hands the returned order to the
 * WeChat or Alipay SDK. The pay button runs validateAndSubmit, which calls submitOrder only after
 * every field passes. submitOrder reads the selected payment title from payTypeGroup twice: once
 * to build the request and once on success to choose the SDK. Alipay success is handled in its own
 * callback. WeChat success is picked up in onResume through a static flag on WXPayEntryActivity.
 * Both paths finish this screen, call onPaySuccess and open the pay result screen.
 */
package com.galbevio.kbdao.order;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.galbevio.kbdao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppManager;
import app.area.AreaPickerDialog;
import app.common.StringValidator;
import app.init.ActivityLauncher;
import app.ui.dialog.StringHolder;
import app.common.LogUtil;
import app.util.CommonUtils;
import app.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderEditActivity extends BaseActivity {


    public ImageView ivBack;

    public TextView tvOrderName;
    public TextView tvOrderPrice;
    public TextView tvOrderDes;

    public VGItemInfoInput peopleNameInput;
    public VGItemInfoInput peoplePhoneInput;
    public VGItemInfoChoose addressChoose;
    public VGItemInfoInput addressDetailInput;

    public TextView priceValue;
    public TextView actionPay;

    public VGRadioGroup payTypeGroup;

    public AreaPickerDialog regionDialog;

    /**
     * Product code from the launch intent, also sent as productType. Values 1 to 4 select the
     * texts set in onCreate. Any other value leaves the layout's own texts in place but is still
     * sent.
     */
    public int orderType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 1, the ¥39 basic VIP, when the extra is absent.
        orderType = getIntent().getIntExtra("orderType", 1);

        setContentView(R.layout.activity_order_edit);

        // Must run before the branches below, because they write into the TextViews that initViews
        // looks up.
        initViews();
        // Each branch writes the price twice: on the product card and in the bottom price bar.
        // Types 1 and 4 share ¥39 but differ in name and description.
        if (orderType == 1) {
            tvOrderName.setText("基础VIP");
            tvOrderPrice.setText("¥39");
            tvOrderDes.setText("享7大会员权益（含考前3套押题卷）");
            priceValue.setText("¥39");
        } else if (orderType == 2) {
            tvOrderName.setText("超级VIP");
            tvOrderPrice.setText("¥99");
            tvOrderDes.setText("享10大会员权益（含考前10天直播密训）");
            priceValue.setText("¥99");
        }else if (orderType == 3) {
            tvOrderName.setText("终身VIP");
            tvOrderPrice.setText("¥159");
            tvOrderDes.setText("享10大会员权益（含考前10天直播密训）");
            priceValue.setText("¥159");
        }else if (orderType == 4) {
            tvOrderName.setText("纸质讲义");
            tvOrderPrice.setText("¥39");
            tvOrderDes.setText("知识点配套讲义(纸质版)");
            priceValue.setText("¥39");
        }


        addressChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegionDialog();
            }
        });

        // Allows digits only, up to 11 characters. Whether the number is well formed is checked
        // later, in validateAndSubmit.
        peoplePhoneInput.getEtContent().setInputType(InputType.TYPE_CLASS_NUMBER);
        peoplePhoneInput.getEtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});


        initPayTypes();

        actionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });
    }

    /**
     * Builds two choices, with WeChat first and preselected and Alipay second. submitOrder matches
     * on these exact titles, so a title changed here but not there leaves payType unset and routes
     * a successful order to Alipay.
     */
    public final void initPayTypes() {
        List<VGRadioGroup.ChooseItem> types = new ArrayList<>();
        VGRadioGroup.ChooseItem wentypes = new VGRadioGroup.ChooseItem();
        wentypes.selected = true;
        wentypes.iconRes = R.mipmap.pay_type_weixin;
        wentypes.title = "微信支付";
        types.add(wentypes);

        VGRadioGroup.ChooseItem aliTypes = new VGRadioGroup.ChooseItem();
        aliTypes.selected = false;
        aliTypes.iconRes = R.mipmap.pay_type_ali;
        aliTypes.title = "支付宝支付";
        types.add(aliTypes);
        payTypeGroup.setDataList(types);
    }

    /**
     * Blocks a second createOrder while one is in flight, for example on a double tap of the pay
     * button. Both callbacks clear it, so a failed request can be retried.
     */
    public boolean submitting;

    public final void submitOrder() {
        if (submitting) {
            return;
        }
        submitting = true;

        RequestBean requestBean = new RequestBean();
        requestBean.userName = peopleNameInput.getEtContent().getText().toString().trim();
        requestBean.phone = peoplePhoneInput.getEtContent().getText().toString().trim();
        requestBean.productType = String.valueOf(this.orderType);


        // Region and detail are joined with no separator. For example, region "AB" and detail "C1"
        // are sent as "ABC1".
        requestBean.address = addressChoose.getContent().trim() + addressDetailInput.getEtContent().getText().toString().trim();
        // Maps the payment title to a payType code: WeChat sends "2" and Alipay sends "1".
        if (payTypeGroup.getChooseData().title.equals("微信支付")) {
            requestBean.payType = "2";
        } else if (payTypeGroup.getChooseData().title.equals("支付宝支付")) {
            requestBean.payType = "1";
        }

        // The returned Order carries the fields each pay path reads: appid, partnerid, prepayid,
        // packageString, noncestr and timestamp for WeChat, and alipay_sdk for Alipay.
        AppManager.getInstance().getDataManager().getReviewHelper().createOrder(requestBean)
                .subscribe(new MyObserver<Order>() {
                    @Override
                    public void error(UnDealException ex) throws Exception {
                        super.error(ex);
                        submitting = false;
                        DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "创建订单失败");
                    }

                    @Override
                    public void success(Order order) throws Exception {
                        super.success(order);
                        submitting = false;

                        LogUtil.d(order);
                        // The choice is read again when the response arrives. If the user switched
                        // methods while the request was pending, the newer choice decides which
                        // SDK opens, even though the request carried the earlier payType.
                        if (payTypeGroup.getChooseData().title.equals("微信支付")) {
                            startWechatPay(order);
                        } else {
                            startAlipayPay(order);
                        }
                    }
                });
    }

    /**
     * Binds the views used by the rest of the activity, sets a white status bar with dark icons,
     * and makes the back arrow finish the screen.
     */
    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);

        tvOrderName = findViewById(R.id.tv_order_name);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvOrderDes = findViewById(R.id.tv_order_des);

        TextView tvPeopleInfo = findViewById(R.id.tv_people_info);
        peopleNameInput = findViewById(R.id.item_input_people_name);
        peoplePhoneInput = findViewById(R.id.item_input_people_phone);
        addressChoose = findViewById(R.id.item_choose_address);
        addressDetailInput = findViewById(R.id.item_input_people_address2);

        TextView tvPayType = findViewById(R.id.tv_pay_type_title);
        TextView tvPriceKey = findViewById(R.id.tv_price_key);
        priceValue = findViewById(R.id.tv_price_value);
        actionPay = findViewById(R.id.tv_action_pay);


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws the status icons dark so they stay visible on the
        // white bar.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(ivBack);

        payTypeGroup = findViewById(R.id.rg_pay_type);
    }

    /**
     * Runs payV2 on a new thread because it waits for the Alipay flow to end. The outcome is
     * posted back with runOnUiThread, since finishing, launching screens and showing dialogs must
     * happen on the UI thread.
     */
    public final void startAlipayPay(Order order) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getFragmentActivity());
                Map<String, String> result = alipay.payV2(order.alipay_sdk, true);

                // StringHolder carries resultStatus into the UI runnable. memo and result are read
                // here, but only the status decides the outcome.
                StringHolder stringHolder = new StringHolder();
                stringHolder.text = result.get("resultStatus");
                String resultInfo = result.get("memo");
                String resultJson = result.get("result");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 is the only status handled as success: the screen finishes,
                        // onPaySuccess is called and the result screen opens. 6001, 6004 and 6002
                        // each show their own message, and any other status shows the generic
                        // failure message.
                        if (stringHolder.text.equals("9000")) {
                            finish();
                            AppManager.getInstance().getDataManager().getReviewHelper().onPaySuccess();
                            ActivityLauncher.openPayResult(getFragmentActivity());
                        } else if (stringHolder.text.equals("6001")) {
                            DialogHelper.getInstance().showMessage(getFragmentActivity(), "用户取消");
                        } else if (stringHolder.text.equals("6004")) {
                            DialogHelper.getInstance().showMessage(getFragmentActivity(), "支付结果未知");
                        } else if (stringHolder.text.equals("6002")) {
                            DialogHelper.getInstance().showMessage(getFragmentActivity(), "网络连接出错");
                        } else {
                            DialogHelper.getInstance().showMessage(getFragmentActivity(), "支付失败");
                        }
                    }
                });
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }


    /**
     * Fills a PayReq from the order's fields, signs it on the device and sends it to WeChat. The
     * result does not come back to this method; onResume checks WXPayEntryActivity.paySuccess when
     * this screen returns to the foreground.
     */
    public final void startWechatPay(Order order) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivityContext(), null);
        // Registers with the appid from the order itself, so each order decides which app id the
        // request is sent under.
        wxapi.registerApp(order.appid);
        PayReq payReq = new PayReq();
        payReq.appId = order.appid;
        payReq.partnerId = order.partnerid;
        payReq.prepayId = order.prepayid;
        payReq.packageValue = order.packageString;
        payReq.nonceStr = order.noncestr;
        payReq.timeStamp = order.timestamp;

        // Sign: upper-case MD5 of the request parameters followed by the API key
        StringBuilder stringBuilder = new StringBuilder();
        // Keys are joined in ascending order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), and the key is appended last. Both the order of keys and the literal package
        // value are part of the signed text, so changing either changes the signature.
        stringBuilder.append("appid=");
        stringBuilder.append(order.appid);

        stringBuilder.append("&noncestr=");
        stringBuilder.append(order.noncestr);

        stringBuilder.append("&package=Sign=WXPay");

        stringBuilder.append("&partnerid=");
        stringBuilder.append(order.partnerid);

        stringBuilder.append("&prepayid=");
        stringBuilder.append(order.prepayid);

        stringBuilder.append("&timestamp=");
        stringBuilder.append(order.timestamp);

        stringBuilder.append("&key=");
        stringBuilder.append("YOUR_WECHAT_PAY_API_KEY");
        payReq.sign = CommonUtils.md5(stringBuilder.toString()).toUpperCase();
        wxapi.sendReq(payReq);
    }

    /**
     * The picker is created on the first tap and reused afterwards. The full area name it returns
     * becomes addressChoose's content, which validateAndSubmit requires to be non-empty.
     */
    public final void showRegionDialog() {
        if (regionDialog == null) {
            regionDialog = new AreaPickerDialog(getActivityContext()) {
                @Override
                public void onAreaPicked(String fullName) {
                    addressChoose.setContent(fullName);
                }
            };
        }
        regionDialog.show();
    }

    /**
     * Checks fields from top to bottom and stops at the first failure, so only one message shows
     * at a time. Each input's warn state is set when it fails and cleared once it passes; the
     * region row has no warn state and gets only a message.
     */
    public final void validateAndSubmit() {
        String nameValue = peopleNameInput.getEtContent().getText().toString().trim();
        if (nameValue.length() == 0) {
            peopleNameInput.setWarnState(true);
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "请完整填写收货信息");
            return;
        } else {
            peopleNameInput.setWarnState(false);
        }
        String phoneValue = peoplePhoneInput.getEtContent().getText().toString().trim();
        if (phoneValue.length() == 0) {
            peoplePhoneInput.setWarnState(true);
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "请填写手机号");
            return;
        } else if (!StringValidator.isMobilePhone(peoplePhoneInput.getEtContent().getText().toString().trim())) {
            peoplePhoneInput.setWarnState(true);
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "手机号格式错误");
            return;
        } else {
            peoplePhoneInput.setWarnState(false);
        }
        String regionValue = addressChoose.getContent().trim();
        if (regionValue.length() == 0) {
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "请选择所在地区");
            return;
        }
        String addressValue = addressDetailInput.getEtContent().getText().toString().trim();
        if (addressValue.length() == 0) {
            addressDetailInput.setWarnState(true);
            DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "请完整填写收货信息");
            return;
        } else {
            addressDetailInput.setWarnState(false);
        }
        submitOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before acting, so the same WeChat success is not handled
        // again by a later onResume.
        if (WXPayEntryActivity.paySuccess) {
            WXPayEntryActivity.paySuccess = false;
            finish();
            AppManager.getInstance().getDataManager().getReviewHelper().onPaySuccess();
            ActivityLauncher.openPayResult(getFragmentActivity());
        }
    }
}
