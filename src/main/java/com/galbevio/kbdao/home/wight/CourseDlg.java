/*
 * Shows up to two courses from a caller-supplied list in a dialog and reports which one the user
 * taps. onCreate inflates dialog_course, binds the views through CourseDlg_ViewBinding, and fills
 * course1 from list entry 0 and course2 from entry 1, highlighting the one whose id equals
 * selectedCourseId. Every bound click goes to onClick, which dismisses first. A course tap then
 * sends analytics events, and when a listener is set it stores the chosen CourseBean under
 * "sp_course_bean" and passes it to the listener.
 */
package com.galbevio.kbdao.home.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.tiku.R;
import com.umeng.analytics.MobclickAgent;

import app.common.DeviceInfo;
import app.common.LogUtil;
import app.common.SpObjectStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseDlg extends AlertDialog {
    public Context context;
    @BindView(R.id.course1)
    public TextView course1;
    @BindView(R.id.course2)
    public TextView course2;
    /**
     * Only indexes 0 and 1 are ever read: entry 0 drives course1 and entry 1 drives course2, so
     * later entries are never shown.
     */
    public List<CourseBean> courseList;

    /**
     * Callback for a course tap; it runs after the dialog is dismissed and after the chosen course
     * is saved in SpObjectStore.
     */
    public interface CourseSelectListener {

        void onCourseSelected(CourseBean course);
    }

    /**
     * Compared as text with CourseBean.getCourseId(), so an id of 12 matches only the string "12".
     */
    public int selectedCourseId;
    /**
     * When null, course taps still dismiss and send analytics, but nothing is saved and no
     * callback runs.
     */
    public CourseSelectListener listener = null;

    public CourseDlg(@NonNull Context context, int selectedCourseId, List<CourseBean> courseList, CourseSelectListener courseSelectListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.courseList = courseList;
        this.selectedCourseId = selectedCourseId;
        listener = courseSelectListener;
    }

    /**
     * Sends one event, named by the argument, to both JOperateInterface and MobclickAgent, each
     * carrying DeviceInfo.deviceId; memberId falls back to an empty string when no user token is
     * stored.
     */
    public final void reportCourseClick(String kbCourseTypeChange) {
        User tokenBean = (User) SpObjectStore.getObject(context, "sp_user_token_bean");
        String memberId = "";
        if (tokenBean != null) {
            memberId = tokenBean.memberId;
        }


        //极光
        JSONObject extraJson = new JSONObject();
        // JSONObject.put declares a checked JSONException; a failure is only printed, and the
        // event is still sent with whatever extras were added.
        try {
            extraJson.put("deviceid", DeviceInfo.deviceId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        JOperateInterface.getInstance(context)
                .onEvent(kbCourseTypeChange, extraJson);

        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", DeviceInfo.deviceId);
        MobclickAgent.onEventObject(context, kbCourseTypeChange,param);
    }

    @OnClick({R.id.course1, R.id.course2, R.id.close, R.id.ll_dlg})
    public void onClick(View view) {
        // Dismissal runs before the switch, so every bound view closes the dialog even when the
        // list is too short to select anything.
        dismiss();
        switch (view.getId()) {
            case R.id.course1:
                reportCourseClick("new_choose_course1");
                JOperateInterface.getInstance(context).onEvent("kbd_home_change_course1", null);
                if (listener != null) {
                    if (courseList != null && courseList.size() > 0) {
                        LogUtil.log("------->" + courseList.get(0).toString());
                        // The choice is persisted before the callback, so the store already holds
                        // the new course when onCourseSelected runs.
                        SpObjectStore.putObject(context, "sp_course_bean", courseList.get(0));
                        listener.onCourseSelected(courseList.get(0));
                    }
                }
                break;
            case R.id.course2:
                reportCourseClick("new_choose_course2");
                JOperateInterface.getInstance(context).onEvent("kbd_home_change_course2", null);
                if (listener != null) {
                    // Needs at least two entries; with a one-entry list, a tap here only dismisses
                    // and reports.
                    if (courseList != null && courseList.size() >= 2) {
                        LogUtil.log("------->" + courseList.get(1).toString());
                        SpObjectStore.putObject(context, "sp_course_bean", courseList.get(1));
                        listener.onCourseSelected(courseList.get(1));
                    }
                }
                break;
            case R.id.ll_dlg:
            case R.id.close:

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks the views up
        // by id and fails if they are absent.
        this.setContentView(R.layout.dialog_course);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        //宽度铺满屏幕
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, written into the window's attributes
        // object.
        params.width = -1;

        if (courseList != null && courseList.size() > 0) {
            // A null first entry hides course1, while course2 is still filled from entry 1.
            if (courseList.get(0) != null) {
                if (courseList.get(0).getCourseName() != null)
                    course1.setText(courseList.get(0).getCourseName());

                // Example: with selectedCourseId 7, a getCourseId() of "7" gives main_color and
                // bg_main_kong; any other id gets home_no_plan and bg_grey_kong.
                if (courseList.get(0).getCourseId().equals("" + selectedCourseId)) {
                    course1.setTextColor(context.getResources().getColor(R.color.main_color));
                    course1.setBackgroundResource(R.drawable.bg_main_kong);
                } else {
                    course1.setTextColor(context.getResources().getColor(R.color.home_no_plan));
                    course1.setBackgroundResource(R.drawable.bg_grey_kong);
                }
            } else {
                course1.setVisibility(View.GONE);
            }

            // A list of size one, or a null second entry, hides course2.
            if (courseList.size() >= 2 && courseList.get(1) != null) {
                if (courseList.get(1).getCourseName() != null)
                    course2.setText(courseList.get(1).getCourseName());
                if (courseList.get(1).getCourseId().equals("" + selectedCourseId)) {
                    course2.setTextColor(context.getResources().getColor(R.color.main_color));
                    course2.setBackgroundResource(R.drawable.bg_main_kong);
                } else {
                    course2.setTextColor(context.getResources().getColor(R.color.home_no_plan));
                    course2.setBackgroundResource(R.drawable.bg_grey_kong);
                }
            } else {
                course2.setVisibility(View.GONE);
            }
        }

    }
}
