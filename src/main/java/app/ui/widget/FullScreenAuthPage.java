/*
 * Configures the one-tap login page in full-screen portrait style. configure installs a click
 * listener that maps the SDK's action codes to closing the page, a toast or analytics events. It
 * then clears earlier custom views, adds an "other phone number" link that opens code login, sizes
 * for orientation, and finally applies one AuthUIConfig. loginType switches the wording between
 * login (3) and bind (any other value), and openId is forwarded to the code-login screen. Both
 * event helpers report to Umeng and JOperate through the activity context.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.common.DeviceInfo;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.home.activity.CodeLoginActivity;
import com.galbevio.kbdao.tiku.R;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 *
 */
public class FullScreenAuthPage extends AuthPageConfig {

    /**
     * Not read here except to pass it unchanged to code login as the "openId" extra.
     */
    public String openId;

    /**
     * A value of 3 selects the login button text, logo and intent state 3; any other value selects
     * the bind variants and state 0.
     */
    public int loginType;

    /**
     * Analytics calls get the activity rather than the application context that the base class
     * holds.
     */
    public Context eventContext;

    public FullScreenAuthPage(Activity activity, String id, int type, PhoneNumberAuthHelper authHelper){
        super(activity,authHelper);

        openId=id;
        loginType=type;

        eventContext= activity;
    }

    @Override
    public void configure(){
        //设置授权页控件的点击事件
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String s, Context context, String s1) {

                // When the payload string is empty, jObj stays null. Text that fails to parse
                // becomes an empty object, so optBoolean reads false and optString reads an empty
                // string.
                JSONObject jObj=null;
                try{
                    jObj=TextUtils.isEmpty(s1)? null : new JSONObject(s1);
                }catch (JSONException je){
                    jObj=new JSONObject();
                }
                // Codes not listed reach the default branch and are ignored.
                switch (s){
                    //点击授权页默认样式的左侧返回按钮
                    case "700000":
                        Log.e("全屏竖屏样式","点击了授权页默认返回按钮");
                        // The default back button dismisses the SDK page and finishes the host
                        // activity together, so no blank activity is left behind.
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    //点击授权页默认样式的"切换到其他方式登录"按钮
                    case "700001":
                        reportEvent("other_login");
                        reportEventWithParams("new_other_login");
                        Log.e("全屏竖屏样式","点击了授权页默认切换其他登录方式");
                        break;
                    //点击授权页默认样式的"同意协议并登录"按钮
                    case "700002":
                        // An unchecked agreement box only triggers a toast. Both fast-login events
                        // are still reported on every tap, checked or not.
                        if(!jObj.optBoolean("isChecked")){
                            Toast.makeText(FullScreenAuthPage.this.context,"请阅读同意下方服务条款",Toast.LENGTH_SHORT)
                                    .show();
                        }
                        reportEvent("fast_login");
                        reportEventWithParams("new_fast_login");
                        break;
                    //点击授权页默认样式的checkbox选项框的状态变化
                    case "700003":
                        Log.e("全屏竖屏样式","checkbox状态变为"+jObj.optBoolean("isChecked"));
                        break;
                    //点击默认样式中间的协议区域
                    case "700004":
                        Log.e("全屏竖屏样式","点击协议，name: "+jObj.optString("name")+", url: "+jObj.optString("url"));
                        break;
                    //用户点击授权页默认样式的左上角返回按钮后，用户调用userControlAuthPageCancel()之后的回调
                    case "700010":
                        Log.e("全屏竖屏样式","用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        // Both app-controlled back paths close the page exactly as code 700000
                        // does.
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    //用户点击授权页默认样式的物理回返回后，用户调用userControlAuthPageCancel()之后的回调
                    case "700011":
                        Log.e("全屏竖屏样式","用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        authHelper.quitLoginPage();
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        });


        //移除之前注册的自定义View
        authHelper.removeAuthRegisterXmlConfig();
        // Clearing all four kinds of registered views first means a repeated configure call does
        // not add the switch link twice.
        authHelper.removeAuthRegisterViewConfig();
        authHelper.removePrivacyAuthRegisterViewConfig();
        authHelper.removePrivacyRegisterXmlConfig();

        //自定义默认shape
        Drawable unClickDrawable = activity.getDrawable(R.drawable.bg_login_btn);

        //自定义切换账号的文字
        View mView = createOtherPhoneButton(70,loginType);
        //切换方式View自定义的点击事件
        CustomInterface switchListener = new CustomInterface() {
            @Override
            public void onClick(Context context) {
                // The state extra is 3 when loginType is 3 and 0 otherwise. Request code 1002 lets
                // the activity recognise this result in onActivityResult.
                Intent intent=new Intent(activity,CodeLoginActivity.class);
                intent.putExtra("state",loginType==3?loginType:0);
                intent.putExtra("openId",openId);
                activity.startActivityForResult(intent,1002);
            }
        };

        // The link is attached to the page body with its own click handler and registered under
        // the key "switch_msg".
        AuthRegisterViewConfig switchView = new AuthRegisterViewConfig.Builder()
                .setView(mView)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(switchListener)
                .build();
        //配置切换方式的view
        authHelper.addAuthRegistViewConfig("switch_msg",switchView);


        //安卓8.0(API 26)单独处理屏幕方向
        int pageOrientation = Build.VERSION.SDK_INT==Build.VERSION_CODES.O?ActivityInfo.SCREEN_ORIENTATION_BEHIND:ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 the page follows the activity's requested orientation via BEHIND; on other
        // versions it is forced to sensor portrait. The same value is later given to
        // setScreenOrientation, so the computed sizes match the page.
        adjustForOrientation(pageOrientation);

        // Offsets whose names end in _B count from the bottom. Privacy text sits at 210, the login
        // button at 270, the number at 372 and the slogan at 422, so these elements stack upward
        // in that order. The same drawable serves as the background for both the login button and
        // the privacy-alert button.
        AuthUIConfig config = new AuthUIConfig.Builder()
                //隐私协议距离底部
                .setPrivacyOffsetY_B(210)
                //前置文字
                .setPrivacyBefore("阅读同意")
                //协议文字颜色，多协议界面协议文字共用
                .setAppPrivacyColor(ContextCompat.getColor(activity, R.color.black), Color.parseColor("#20B18B"))
                //第一条协议文字颜色
                .setPrivacyOneColor(Color.parseColor("#20B18B"))
                //第二条协议文字颜色
                .setPrivacyTwoColor(Color.parseColor("#20B18B"))
                //运营商协议文字颜色，运营商协议文字单独设置
                .setPrivacyOperatorColor(Color.parseColor("#20B18B"))
                //选中的checkbox的图标
                .setCheckedImgDrawable(activity.getDrawable(R.drawable.ic_sele))
                //未选中的checkbox的图标
                .setUncheckedImgDrawable(activity.getDrawable(R.drawable.ic_nor))
                //webview导航栏标题文字颜色
                .setWebNavTextColor(Color.parseColor("#ffffff"))
                //webview导航栏背景颜色
                .setWebNavColor(Color.parseColor("#ffffff"))
                //运营商协议显示位置
                .setPrivacyOperatorIndex(2)
                //自定义协议名称左拼接字符
                .setVendorPrivacyPrefix("《")
                //自定义协议名称右拼接字符
                .setVendorPrivacySuffix("》")
                //隐藏切换账号按钮
                .setSwitchAccHidden(true)
                //隐藏一键登录界面Toast弹窗
                .setLogBtnToastHidden(true)
                //导航栏颜色
                .setNavColor(Color.parseColor("#ffffff"))
                .setWebViewStatusBarColor(Color.parseColor("#ffffff"))
                //设置登录按钮的位置
                .setLogBtnOffsetY_B(270)
                //设置切换账号按钮距离底部的距离
                .setSwitchOffsetY_B(0)
                //设置slogan的位置
                .setSloganOffsetY_B(422)
                //slogan字体大小
                .setSloganTextSize(14)
                //slogan字体颜色
                .setSloganTextColor(Color.parseColor("#ff999999"))
                //设置号码文字位置
                .setNumFieldOffsetY_B(372)
                .setSwitchAccTextColor(Color.parseColor("#999999"))
                //导航栏文字
                .setNavText("暂时跳过>")
                .setNavTextColor(Color.parseColor("#666666"))
                .setNavTextSizeDp(14)
                .setNavReturnHidden(true)
                .setNavHidden(true)
                //授权页一键登录按钮
                .setLogBtnText(loginType==3?"一键登录":"一键绑定")
                //授权页一键登录按钮距左右的距离
                .setLogBtnMarginLeftAndRight(50)
                .setLightColor(true)
                //底部导航栏颜色
                .setBottomNavColor(0)
                //WebView标题文字大小
                .setWebNavTextSizeDp(20)
                //标识权限获取界面弹入弹出动画文件
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                //标识协议动画文件
                .setProtocolShakePath("protocol_shake")
                //标识勾选框动画文件
                .setCheckBoxShakePath("protocol_shake")
                .setLogoImgPath(loginType==3?"login_phone_number":"login_bind_phone")
                .setLogoOffsetY(100)
                .setLogoWidth(252)
                .setLogoHeight(62)



                .setScreenOrientation(pageOrientation).setLogBtnBackgroundDrawable(unClickDrawable)
                .setPrivacyAlertBtnBackgroundImgDrawable(unClickDrawable)
                .create();

        authHelper.setAuthUIConfig(config);
    }


    /**
     * Sends the bare event name to both analytics services, with no attributes.
     */
    public final void reportEvent(String eventName){
        MobclickAgent.onEvent(eventContext, eventName);
        JOperateInterface.getInstance(eventContext).onEvent(eventName, null);
    }


    /**
     * Sends the event with the device id to both services, under key "deviceid" for JOperate and
     * "deviceId" for Umeng. If the JSON put throws, the error is printed and JOperate still
     * receives the object as it stands.
     */
    public final void reportEventWithParams(String eventName){
        JSONObject object = new JSONObject();
        try{
            object.put("deviceid", DeviceInfo.deviceId);
        }catch (Throwable th){
            th.printStackTrace();
        }

        JOperateInterface.getInstance(eventContext).onEvent(eventName, object);

        Map<String,Object> map = new HashMap<String, Object>();
        map.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(eventContext, eventName, map);
    }
}
