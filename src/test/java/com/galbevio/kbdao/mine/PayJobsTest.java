/*
 * Drives the Mine tab's payment screens against a local test server, with each test signing in
 * under its own phone number. A test picks a product, taps through to order creation, marks the
 * order paid on the server with markPaid, and then uses wechatAnswers to play WeChat's pay reply
 * into the app before the app comes back. lastOrder and lastOrderNo read the latest order back
 * with the current sign-in's token, for waits and checks. The server is shared by the whole class:
 * it is started once before the first test and shut down after the last.
 */
package com.galbevio.kbdao.mine;

import static com.galbevio.kbdao.mine.MineFlow.call;
import static com.galbevio.kbdao.mine.MineFlow.tap;
import static com.galbevio.kbdao.mine.MineFlow.text;
import static com.galbevio.kbdao.mine.MineFlow.texts;
import static com.galbevio.kbdao.mine.MineFlow.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galbevio.kbdao.AppFlow;
import com.galbevio.kbdao.home.activity.MainActivity;
import com.galbevio.kbdao.order.VGItemInfoInput;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import kbdao.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Static so that every test, and the static helpers lastOrder and wechatAnswers, reach the
     * same server.
     */
    static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The argument 0 is passed to AppFlow.startServer as it is; tests reach the server only
        // through server.url() and its own methods.
        server = AppFlow.startServer(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * WeChat's part of a payment: the app goes to the background, WeChat opens the app's pay entry with
     * its answer (signed as its SDK signs it), and the app comes back.
     */
    static void wechatAnswers(ActivityController<Activity> app, int errCode) {
        // The controller ends resumed again, so one controller can answer twice, as the
        // unpaid-order test does with -2 and then 0.
        app.pause().stop();
        PayResp resp = new PayResp();
        // errCode is the only field of the answer that is set; toBundle copies it into the extras
        // that the pay entry receives.
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The checksum is computed from the same content, version and package that also go into
        // the extras, so these values must change together.
        String content = "weixin://sendresp?appid=x";
        int sdk = 0x28000000;
        Intent in = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // setup() takes the pay entry through create, start and resume, so it receives the intent
        // before the paying screen is brought back.
        Robolectric.buildActivity(WXPayEntryActivity.class, in).setup();
        app.restart().start().resume();
    }

    static String lastOrder() {
        // Returns raw JSON for the member behind HomeFragment.userToken, so it follows whichever
        // phone signed in last.
        return call(server, "GET", "kbdao-oms/api/v1/order/last", null);
    }

    static String lastOrderNo() {
        // The greedy leading .* makes this capture the last orderNo in the body; for
        // {"orderNo":"A1"} it gives A1, and with no match the whole body comes back unchanged.
        return lastOrder().replaceFirst(".*\"orderNo\":\"([^\"]+)\".*", "$1");
    }

    /**
     * A super VIP purchase through the pay dialog: the order first stays unpaid with status 0,
     * then markPaid and a WeChat success lead to the result, detail, orders list and Mine tab all
     * showing the tier.
     */
    @Test
    public void vipTierPaidByWechatShowsOrderAndLevel() {
        Activity main = MineFlow.mine(server, "13800000051");
        ActivityController<Activity> vipc = MineFlow.start(main, main.findViewById(R.id.rl_vip_info));
        Activity vip = vipc.get();
        // Tiers are only tapped after rl_vip1 has a listener, because a tap before that would hit
        // a view with no action.
        AppFlow.waitFor(vip.findViewById(R.id.rl_vip1)::hasOnClickListeners); // the page has read the level
        vip.findViewById(R.id.rl_vip3).performClick();
        vip.findViewById(R.id.cl_open_vip).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.texts(pay.getWindow().getDecorView()).containsAll(Arrays.asList("超级VIP", "¥99", "微信支付", "支付宝支付")));
        pay.findViewById(R.id.cl_open_vip).performClick();
        AppFlow.waitFor(() -> lastOrder().contains("\"orderStatus\":\"0\""));
        assertTrue(call(server, "POST", "test/order/paid/" + lastOrderNo(), "{}").contains("A0404")); // no HTTP call pays it
        // The server is marked paid before WeChat answers; the unpaid-order test shows that
        // without this step the detail reads 未生效.
        assertTrue(server.markPaid(lastOrderNo()));
        wechatAnswers(vipc, 0);
        Activity result = AppFlow.next(vip);
        assertTrue(texts(result).contains("支付成功"));
        Activity detail = MineFlow.open(result, R.id.tv_action_order_detail);
        assertTrue(texts(detail).containsAll(Arrays.asList("超级VIP（1年）", lastOrderNo(), "微信", "¥99.0")));
        assertTrue(!texts(detail).contains("未生效"));
        Activity orders = MineFlow.open(main, R.id.orders);
        AppFlow.waitFor(() -> texts(orders).contains("超级VIP"));
        // A fresh launch builds the Mine tab anew, so 超级VIP> there comes from a new read of the
        // level and not from the screens opened earlier.
        Activity again = AppFlow.launch();
        again.findViewById(R.id.rb_mine).performClick();
        AppFlow.waitFor(() -> texts(again).contains("超级VIP>"));
    }

    /**
     * The paper handout (rl_vip1) opens a delivery form. Each pay tap checks one rule in turn,
     * with its own toast: empty fields, then phone format, then area. Only then is the order sent.
     */
    @Test
    public void handoutOrderFormChecksFieldsAndPays() {
        Activity main = MineFlow.mine(server, "13800000052");
        Activity vip = MineFlow.open(main, R.id.rl_vip_info);
        AppFlow.waitFor(vip.findViewById(R.id.rl_vip1)::hasOnClickListeners); // the page has read the level
        vip.findViewById(R.id.rl_vip1).performClick();
        ActivityController<Activity> formc = MineFlow.start(vip, vip.findViewById(R.id.cl_open_vip));
        Activity form = formc.get();
        assertTrue(texts(form).containsAll(Arrays.asList("纸质讲义", "¥39", "微信支付", "支付宝支付")));
        form.findViewById(R.id.tv_action_pay).performClick();
        assertEquals("请完整填写收货信息", toast());
        input(form, R.id.item_input_people_name, "张三");
        // 1380000 has seven digits against the eleven of 13800000052, so the name passes and the
        // phone check fails.
        input(form, R.id.item_input_people_phone, "1380000");
        form.findViewById(R.id.tv_action_pay).performClick();
        assertEquals("手机号格式错误", toast());
        input(form, R.id.item_input_people_phone, "13800000052");
        form.findViewById(R.id.tv_action_pay).performClick();
        assertEquals("请选择所在地区", toast());
        form.findViewById(R.id.item_choose_address).performClick();
        View area = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // tap climbs from each label to its nearest clickable parent, and the names go province,
        // city, district in that order.
        for (String name : new String[] {"广东省", "深圳市", "南山区"}) tap(area, name);
        input(form, R.id.item_input_people_address2, "科技园1号");
        form.findViewById(R.id.tv_action_pay).performClick();
        // The stored address joins area and street without spaces: 广东省深圳市南山区 plus 科技园1号.
        AppFlow.waitFor(() -> lastOrder().contains("广东省深圳市南山区科技园1号"));
        assertTrue(server.markPaid(lastOrderNo()));
        wechatAnswers(formc, 0);
        Activity detail = MineFlow.open(AppFlow.next(form), R.id.tv_action_order_detail);
        assertTrue(texts(detail).containsAll(Arrays.asList("纸质讲义", "广东省深圳市南山区科技园1号", "张三 13800000052", "待邮寄")));
    }

    /**
     * Sets the text of the row's inner EditText directly, with no key events and no change of
     * focus.
     */
    static void input(Activity a, int id, String text) {
        ((VGItemInfoInput) a.findViewById(id)).getEtContent().setText(text);
    }

    /**
     * WeChat's word alone: a cancel (-2) keeps the VIP page open with a toast. A success (0)
     * reaches the result, but the order shows 未生效 and the level stays 0. Only after markPaid do
     * the VIP page and a resumed Mine tab show the tier.
     */
    @Test
    public void wechatsWordAloneLeavesTheOrderUnpaid() {
        Activity main = MineFlow.mine(server, "13800000053");
        ActivityController<Activity> vipc = MineFlow.start(main, main.findViewById(R.id.rl_vip_info));
        Activity vip = vipc.get();
        AppFlow.waitFor(vip.findViewById(R.id.rl_vip1)::hasOnClickListeners); // the page has read the level
        vip.findViewById(R.id.rl_vip3).performClick();
        vip.findViewById(R.id.cl_open_vip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_open_vip).performClick();
        AppFlow.waitFor(() -> lastOrder().contains("\"productType\":\"2\""));
        wechatAnswers(vipc, -2);
        assertEquals("取消支付", toast());
        // A cancel must neither start a screen nor close the VIP page.
        assertTrue(shadowOf(vip).getNextStartedActivity() == null && !vip.isFinishing());
        wechatAnswers(vipc, 0);
        Activity detail = MineFlow.open(AppFlow.next(vip), R.id.tv_action_order_detail);
        assertTrue(texts(detail).containsAll(Arrays.asList("超级VIP（1年）", "未生效")));
        Activity again = AppFlow.launch();
        again.findViewById(R.id.rb_mine).performClick();
        AppFlow.waitFor(() -> texts(again).contains("考前10天密训>"));
        // The level is read straight from the server to show that WeChat's success alone did not
        // raise it.
        assertTrue(call(server, "GET", "kbdao-ums/app-api/v1/members/vip/level", null).contains("\"data\":0"));
        // paid with no word from WeChat: the VIP page and the Mine tab read the level anew
        assertTrue(server.markPaid(lastOrderNo()));
        Activity paid = MineFlow.open(again, R.id.rl_vip_info);
        AppFlow.waitFor(() -> texts(paid).contains("我的会员"));
        ((MainActivity) again).mineFragment.onResume();
        // onResume is called by hand on the fragment that is already shown, so the tab reloads
        // without a new launch.
        AppFlow.waitFor(() -> texts(again).contains("超级VIP>"));
    }

    @Test
    public void ordersShowTheErrorThenRetryShowsNoOrders() {
        Activity main = MineFlow.mine(server, "13800000054");
        // offline is cleared in finally, so a failed wait cannot leave the shared server offline
        // for the tests that follow.
        server.offline = true;
        Activity orders;
        try {
            orders = MineFlow.open(main, R.id.orders);
            text(orders.getWindow().getDecorView(), "暂无网络");
        } finally {
            server.offline = false;
        }
        // Retry runs once the server is back, and this new member has no orders, hence the
        // empty-list text.
        tap(orders.getWindow().getDecorView(), "重试");
        text(orders.getWindow().getDecorView(), "您还未购买过服务~");
    }
}
