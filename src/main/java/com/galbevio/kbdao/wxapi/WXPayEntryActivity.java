/*
 * Receives the WeChat payment result. onCreate and onNewIntent pass the intent to the SDK, which
 * calls onResp. A pay response sets the static paySuccess flag, refreshes review data on success
 * and shows a message otherwise, then closes the screen.
 */
package com.galbevio.kbdao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galbevio.kbdao.vm.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppManager;
import app.dialog.DialogHelper;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    /**
     * Static, so its value outlives this activity. Each pay response overwrites it.
     */
    public static boolean paySuccess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Uses the incoming intent directly; setIntent above only keeps getIntent() current.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types leave the flag unchanged and the screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 means success and -2 means the user cancelled. Any other code appears in
            // the failure message, e.g. "支付失败(-1)".
            if (resp.errCode == 0) {
                paySuccess = true;
                AppManager.getInstance().getDataManager().getReviewHelper().refresh();
                finish();
            } else if (resp.errCode == -2) { //取消支付
                paySuccess = false;
                DialogHelper.getInstance().showMessage(this, "取消支付");
                finish();
            } else {
                paySuccess = false;
                DialogHelper.getInstance().showMessage(this, "支付失败(" + resp.errCode + ")");
                finish();
            }

        }
    }
}
