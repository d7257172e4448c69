/*
 * Base for one-tap phone-auth page setups: create2 picks a subclass by type code, subclasses
 * implement configure to push settings into the shared PhoneNumberAuthHelper, and shared helpers
 * build the "other phone number" text link and compute the display size in dp.
 * adjustForOrientation must run before displayWidth and displayHeight are read, because nothing
 * else writes them and they stay 0 until then.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.init.DisplayUtil;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class AuthPageConfig {
    public PhoneNumberAuthHelper authHelper;
    public Context context;
    public Activity activity;

    public int displayWidth,displayHeight;

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper){
        this.activity=activity;
        // The application context is used for unit conversion; the activity itself is kept for
        // building views and reading window rotation.
        context=activity.getApplicationContext();
        this.authHelper=authHelper;
    }

    public static AuthPageConfig create2(int configType,String openId,
                                         int loginType, Activity activity, PhoneNumberAuthHelper authHelper){
        // Type 1 builds the full-screen portrait page, and types 2 and 3 build the code-login and
        // phone-bind pages. Any other value yields null, which callers must check.
        switch (configType){
            case 1://全屏竖屏样式
                return new FullScreenAuthPage(activity,openId,loginType, authHelper);
            case 2:
                return new CodeLoginAuthPage(activity, authHelper);
            case 3:
                return new PhoneBindAuthPage(activity, authHelper);
            default:
                return null;
        }
    }

    public View createOtherPhoneButton(int bottomMarginDp, final int loginOrBind){
        TextView mTextView = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(activity, 50));
        layoutParams.setMargins(0,0,0, DisplayUtil.dpToPx(context,bottomMarginDp));
        // -1 is RelativeLayout.TRUE, pinning the 50dp-high label to the parent's bottom edge and
        // centring it, lifted by bottomMarginDp.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        // A value of 3 shows the "other phone number" label, and any other value shows the "bind
        // other phone number" label.
        mTextView.setText(loginOrBind==3?"其他手机号 >":"绑定其他手机号 >");
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        mTextView.setLayoutParams(layoutParams);

        return mTextView;
    }


    //根据页面方向计算显示区域的宽高(dp)
    public void adjustForOrientation(int mPageOrientation){
        int mScreeHeight = DisplayUtil.pxToDp(context, DisplayUtil.getScreenWidth(context));
        int mScreenWidth = DisplayUtil.pxToDp(context,DisplayUtil.getScreenHeight(context));

        int mDirection = activity.getWindowManager().getDefaultDisplay().getRotation();

        // BEHIND is resolved to whatever orientation the activity itself requested.
        if (mPageOrientation==ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            mPageOrientation=activity.getRequestedOrientation();
        }


        switch (mPageOrientation){
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                // Forced orientations override the real rotation with Surface values: 1 is
                // ROTATION_90 (landscape sizing) and 2 is ROTATION_180 (portrait sizing). Any
                // other orientation keeps the display's actual rotation.
                mDirection=1;

                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                mDirection=2;
            default:
                break;
        }

        switch (mDirection){
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // Upright rotations give displayWidth the dp value of the screen width and
                // displayHeight that of the screen height; the landscape branch swaps the two.
                displayWidth = mScreeHeight;
                displayHeight = mScreenWidth;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                displayWidth = mScreenWidth;
                displayHeight = mScreeHeight;
                break;
            default:
                break;
        }
    }

    public void release(){

    }

    public abstract void configure();
}
