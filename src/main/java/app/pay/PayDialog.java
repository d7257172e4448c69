/*
 * Bottom-sheet checkout dialog for buying one of three VIP tiers with WeChat Pay or Alipay. The
 * view is built in onCreate rather than in the constructor, and the constructor has already stored
 * vipType and activity by the time titles and prices are filled in. Tapping the open-VIP area goes
 * through onOpenVipClick to createOrder, which asks the review helper to create an order for the
 * tier and the chosen pay type. On success, the order goes to startWechatPay or startAlipay
 * according to the selected item's title. The submitting flag blocks a second order request while
 * one is in flight.
 */
package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.PayTask;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.net.http.sapi.RequestBean;
import com.galbevio.kbdao.order.Order;
import com.galbevio.kbdao.order.VGRadioGroup;
import com.galbevio.kbdao.tiku.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.LogUtil;
import app.AppManager;
import app.dialog.DialogHelper;
import app.init.ActivityLauncher;
import app.init.DisplayUtil;
import app.ui.dialog.StringHolder;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayDialog extends Dialog {
    //底部选择支付方式对话框
    public VGRadioGroup payTypeGroup;
    public ImageView closeButton;
    public TextView titleText;
    public TextView vipPriceText, priceText, highPriceText;
    public ConstraintLayout openVipLayout;

    /**
     * The context styles the dialog. The Activity is kept for PayTask, and for finishing the
     * activity and opening the result page after a successful Alipay payment.
     */
    public PayDialog(Context context, Activity activity, int vipType) {
        super(context, R.style.MaterialDialogSheet);
        this.vipType = vipType;
        this.activity = activity;
    }

    /**
     * Values outside 1 to 3 leave the title and price texts as the layout defines them, but the
     * number is still sent as productType.
     */
    public int vipType; //1、不同的VIP等级 1-基础 2-超级 3-终身


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveMode();
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(getContext(), 360));
        getWindow().setGravity(Gravity.BOTTOM);
        // setContentView has to precede bindViews, because every lookup there goes through the
        // dialog's findViewById.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_pay_type, null));
        bindViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The header price matches priceText set further down for the same tier. For example, tier
        // 2 shows ¥99 in both places, with ¥199 as the struck-through higher price.
        if(vipType == 1){
            titleText.setText("基础VIP");
            vipPriceText.setText("¥39");
        }
        else if(vipType == 2){
            titleText.setText("超级VIP");
            vipPriceText.setText("¥99");
        }
        else if(vipType == 3){
            titleText.setText("终身VIP");
            vipPriceText.setText("¥159");
        }


        // Runs after bindViews so payTypeGroup is non-null; it leaves WeChat Pay preselected.
        fillPayTypes();


        //价格中划线
        highPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Each tier pairs a current price with a higher struck-through one: 1 gives ¥39 over ¥99,
        // 2 gives ¥99 over ¥199, and 3 gives ¥159 over ¥399.
        if(vipType == 1){
            priceText.setText("¥39");
            highPriceText.setText("¥99");
        }
        else if(vipType == 2){
            priceText.setText("¥99");
            highPriceText.setText("¥199");
        }
        else if(vipType == 3){
            priceText.setText("¥159");
            highPriceText.setText("¥399");
        }


        // The click goes through the static onOpenVipClick, which only calls createOrder on this
        // dialog.
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenVipClick(PayDialog.this);
            }
        });

    }








    /**
     * Lookups go through the dialog, so this works only after setContentView has installed the
     * layout.
     */
    public final void bindViews() {
        payTypeGroup = findViewById(R.id.rg_pay_type);
        closeButton = findViewById(R.id.close);
        titleText = findViewById(R.id.tv_title);
        TextView countText = findViewById(R.id.tv_count);
        vipPriceText = findViewById(R.id.tv_vip_price);
        openVipLayout = findViewById(R.id.cl_open_vip);
        priceText = findViewById(R.id.tv_price);
        highPriceText = findViewById(R.id.tv_price_high);
        TextView openVipText = findViewById(R.id.tv_action);
    }

    public Activity activity;



    /**
     * Builds the two pay options in display order, with WeChat Pay first and preselected.
     * createOrder and the success callback identify the choice by its title string, so these
     * titles must match the strings those comparisons use.
     */
    public final void fillPayTypes() {
        List<VGRadioGroup.ChooseItem> payTypeItems = new ArrayList<>();
        VGRadioGroup.ChooseItem weixinPay = new VGRadioGroup.ChooseItem();
        weixinPay.selected = true;
        weixinPay.iconRes = R.mipmap.pay_type_weixin;
        weixinPay.title = "微信支付";
        payTypeItems.add(weixinPay);
        VGRadioGroup.ChooseItem aliPay = new VGRadioGroup.ChooseItem();
        aliPay.selected = false;
        aliPay.iconRes = R.mipmap.pay_type_ali;
        aliPay.title = "支付宝支付";
        payTypeItems.add(aliPay);
        payTypeGroup.setDataList(payTypeItems);
    }



    /**
     * Set just before the order request and cleared in both the error and success callbacks, so
     * one outcome always re-enables the button.
     */
    public boolean submitting;
    public static void onOpenVipClick(PayDialog dialog) {
        dialog.createOrder();
    }

    /**
     * A second tap while a request is pending returns at once without sending another order.
     */
    public final void createOrder() {
        if (submitting) {
            return;
        }
        submitting = true;
        RequestBean requestBean = new RequestBean();

        // The tier number travels as text; for example, vipType 3 becomes "3".
        requestBean.productType = String.valueOf(vipType);
        // The selected title picks the payType code: WeChat Pay sends "2" and Alipay sends "1".
        // Any other title leaves payType unset.
        if(payTypeGroup.getChooseData().title.equals("微信支付")){
            requestBean.payType = "2";
        }
        else if(payTypeGroup.getChooseData().title.equals("支付宝支付")){
            requestBean.payType = "1";
        }

        AppManager.getInstance().getDataManager().getReviewHelper().createOrder(requestBean).subscribe(
                new MyObserver<Order>() {
                    @Override
                    public void error(UnDealException exception) throws Exception {
                        super.error(exception);
                        submitting = false;
                        // Failure shows a message on the dialog's context and keeps the dialog
                        // open, so the user can tap again.
                        DialogHelper.getInstance().showMessageWithContext(PayDialog.this.getContext(), "创建订单失败");
                    }

                    @Override
                    public void success(Order t) throws Exception {
                        super.success(t);
                        submitting = false;
                        LogUtil.d(t);
                        // Routing reads the group's selection again when the response arrives; any
                        // title other than WeChat Pay goes to Alipay.
                        if(getPayTypeGroup(PayDialog.this).getChooseData().title.equals("微信支付")){
                            wechatPayFrom(PayDialog.this, t);//微信支付
                        }
                        else{
                            alipayPayFrom(PayDialog.this, t);//支付宝支付
                        }

                    }
                }
        );
    }

    /**
     * Static forwarders to instance members, through which the anonymous observer and runnables
     * reach the dialog's group, activity and pay methods.
     */
    public static VGRadioGroup getPayTypeGroup(PayDialog dialog){
        return dialog.payTypeGroup;
    }
    public static void wechatPayFrom(PayDialog dialog, Order o){
        dialog.startWechatPay(o);
    }

    public static void alipayPayFrom(PayDialog dialog, Order o){dialog.startAlipay(o);}

    public static Activity getActivity(PayDialog dialog){return dialog.activity;}

    /**
     * Same immersive flag set as the player dialogs: bars hidden until an edge swipe, and content
     * laid out as if they were absent.
     */
    public final void setImmersiveMode() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so the call runs on a new plain Thread,
     * and the outcome is handled back on the UI thread through the activity.
     */
    public final void startAlipay(Order t){
        //启动调起支付宝支付
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(getActivity(PayDialog.this));
                // t.alipay_sdk is the order string from the server, passed unchanged; true asks
                // the SDK to show its loading indicator.
                Map<String,String> result = alipay.payV2(t.alipay_sdk,true);
                // A final holder lets the UI-thread runnable read the status captured on the
                // worker thread.
                final StringHolder payResultStatus = new StringHolder();
                payResultStatus.text = result.get("resultStatus");
                String resultInfo = result.get("memo");
                String payResult = result.get("result");

                getActivity(PayDialog.this).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only "9000" counts as success. "6001", "6004" and "6002" each get their
                        // own message, and every other status falls into the generic failure
                        // message.
                        if(payResultStatus.text.equals("9000")){//支付成功

                            // On success the host activity is finished first, then the review
                            // helper is notified, and the result page is opened from that same
                            // activity reference.
                            getActivity(PayDialog.this).finish();

                            AppManager.getInstance().getDataManager().getReviewHelper().onPaySuccess();

                            ActivityLauncher.openPayResult(getActivity(PayDialog.this));//跳转到支付结果页面

                        }
                        else if(payResultStatus.text.equals("6001")){//用户取消
                            DialogHelper.getInstance().showMessage(
                                    getActivity(PayDialog.this), "用户取消");
                        }
                        else if(payResultStatus.text.equals("6004")){//支付结果未知
                            DialogHelper.getInstance().showMessage(
                                    getActivity(PayDialog.this), "支付结果未知");
                        }
                        else if(payResultStatus.text.equals("6002")){//网络连接出错
                            DialogHelper.getInstance().showMessage(
                                    getActivity(PayDialog.this), "网络连接出错");
                        }
                        else{//支付失败
                            DialogHelper.getInstance().showMessage(
                                    getActivity(PayDialog.this), "支付失败");
                        }
                    }
                });

            }
        };


        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Registers the order's appid, fills a PayReq from the server's order fields, signs it on the
     * device and sends it; nothing here waits for or reads the payment result.
     */
    public final void startWechatPay(Order t){

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), null); //初始化微信api
        iwxapi.registerApp(t.appid); //注册appid
        PayReq request = new PayReq();
        request.appId = t.appid;
        request.partnerId = t.partnerid;
        request.prepayId = t.prepayid;
        request.packageValue = t.packageString;
        request.nonceStr = t.noncestr;
        request.timeStamp = t.timestamp; //生成签名
        // The signature input lists the parameters in ascending key order as key=value pairs
        // joined by &, with &key= and the API key appended last. The string is then hashed with
        // CommonUtils.md5 and upper-cased, e.g.
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K.
        StringBuilder stringBuilder = new StringBuilder("appid=").append(t.appid);
        stringBuilder.append("&noncestr=").append(t.noncestr);
        stringBuilder.append("&package=").append("Sign=WXPay");
        stringBuilder.append("&partnerid=").append(t.partnerid);
        stringBuilder.append("&prepayid=").append(t.prepayid);
        stringBuilder.append("&timestamp=").append(t.timestamp);
        stringBuilder.append("&key=").append("YOUR_WXPAY_API_KEY");
        String stringSignTemp = stringBuilder.toString();
        String sign = CommonUtils.md5(stringSignTemp).toUpperCase();


        request.sign = sign; //发送调起微信的请求
        iwxapi.sendReq(request);
    }




}
