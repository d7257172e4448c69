/*
 * Shows a full-width course picker anchored to the bottom of the screen and reports the user's
 * choice to a subclass. Its height grows with the number of courses. onCreate sizes the window,
 * inflates the layout and binds the list and close button. It then registers an item binder whose
 * selection callback logs an analytics event, saves the chosen course, calls onCourseChanged only
 * for a different course, and dismisses.
 */
package app.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.question.view.ItemCourse;
import com.galbevio.kbdao.tiku.R;
import com.nirvana.tools.core.ComponentSdkCore;

import app.common.SpObjectStore;
import app.init.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class CourseChooseDialog extends Dialog {
    public View rootView;
    public List<CourseBean> courses;
    public int selectedCourseId;
    // 列表
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    // 关闭按钮
    public ImageView closeButton;


    public CourseChooseDialog(Context context, int selectedCourseId, List<CourseBean> courses) {
        super(context, R.style.MaterialDialogSheet);
        // A null list becomes an empty one, so the height calculation and the adapter can call
        // size() safely; an empty list gives a 112 dp sheet.
        this.courses = courses == null ? new ArrayList<CourseBean>() : courses;
        this.selectedCourseId = selectedCourseId;
    }

    public final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public final void bindViews(View view) {
        closeButton = view.findViewById(R.id.close);
        recyclerView = view.findViewById(R.id.rv_content);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        hideSystemUi();

        // 构造选课对话框
        int width = ViewGroup.LayoutParams.MATCH_PARENT;//全屏
        int height;//高度
        int singleHeight = 74;
        // Height in dp is a fixed 112 plus 74 per course, e.g. three courses give 112 + 3 × 74 =
        // 334 dp, converted to pixels below.
        height = 112 + singleHeight * courses.size();
        getWindow().setLayout(width, DisplayUtil.dpToPx(getContext(), height));
        getWindow().setGravity(Gravity.BOTTOM);//底部
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_course, null);
        setContentView(rootView);
        // Must follow setContentView, since the views are looked up inside the inflated root, and
        // the list setup below needs them bound.
        bindViews(rootView);

        // 构造列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MultiTypeAdapter();
        ItemCourse itemCourse = new ItemCourse() {
            @Override
            public void onCourseSelected(CourseBean bean) {
                // -- 统计 --
                if (bean.getCourseId().equals("1")) {
                    JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_home_change_course1", null);
                }
                else if (bean.getCourseId().equals("2")){
                    JOperateInterface.getInstance(ComponentSdkCore.getApplicationContext()).onEvent("kbd_home_change_course2", null);
                }
                // 保存
                SpObjectStore.putObject(CourseChooseDialog.this.getContext(), "sp_course_bean", bean);
                // 跟之前选择的不同
                if (!bean.getCourseId().equals(String.valueOf(selectedCourseId))) {
                    onCourseChanged(bean);
                }
                CourseChooseDialog.this.dismiss();
            }
        };
        itemCourse.setSelectedCourseId(selectedCourseId);
        adapter.register(CourseBean.class, itemCourse);

        // 添加数据
        adapter.setItems(courses);
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Called from the selection callback before the dialog dismisses, and only for a course whose
     * id differs from selectedCourseId.
     */
    public abstract void onCourseChanged(CourseBean bean);
}
