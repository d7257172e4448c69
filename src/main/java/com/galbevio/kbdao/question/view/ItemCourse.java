/*
 * Binder for course rows in a multitype list: it highlights the row whose course id matches
 * selectedCourseId and passes each tapped course to the subclass's onCourseSelected.
 */
package com.galbevio.kbdao.question.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Course row of the course list; the selected course is highlighted and a tap reports the course.
 */
public abstract class ItemCourse extends ItemViewBinder<CourseBean, ItemCourse.ViewHolder> {
    public int selectedCourseId;

    /**
     * Only stores the id; rows already on screen keep their look until the list binds them again.
     */
    public void setSelectedCourseId(int selectedCourseId) {
        this.selectedCourseId = selectedCourseId;
    }

    public abstract void onCourseSelected(CourseBean bean);

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_choose_course, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CourseBean bean) {
        // The int is compared as text: selectedCourseId 12 becomes "12", which matches a course id
        // "12" but not "012".
        boolean selected = String.valueOf(selectedCourseId).equals(bean.getCourseId());
        holder.name.setText(bean.getCourseName());
        holder.name.setTextColor(holder.name.getResources().getColor(selected ? R.color.main_color : R.color.home_no_plan));
        holder.name.setBackgroundResource(selected ? R.drawable.bg_main_kong : R.drawable.bg_grey_kong);
        // The listener captures this bind's bean, so a recycled holder reports the course it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCourseSelected(bean);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_course_name);
        }
    }
}
