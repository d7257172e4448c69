/*
 * Binds each Chapter into a row showing its name, its done and total counts, and either a
 * recommended time or a correct rate. The row's go-tests view forwards the chapter to the
 * ChapterClickListener set through setOnChapterClickListener.
 */
package com.galbevio.kbdao.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.Chapter;
import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * display testing unit
 */
public class IVChapterTest extends ItemViewBinder<Chapter, IVChapterTest.ViewHoler> {

  @NonNull
  @Override
  public IVChapterTest.ViewHoler onCreateViewHolder(
      @NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_chapter2, parent, false);
    // The background is set once per holder at creation, so recycled rows keep it.
    root.setBackgroundResource(R.drawable.shape_background_1);
    final ViewHoler viewHoler = new ViewHoler(root);
    return viewHoler;
  }

  @Override
  public void onBindViewHolder(
      @NonNull
          IVChapterTest.ViewHoler holder,
      @NonNull
      final Chapter chapter) {
    ViewHoler.getTitleView(holder).setText(chapter.getChapterName());
    ViewHoler.getStateView(holder)
        .setText("答题：" + chapter.getDoneCount() + "/" + chapter.getTotalCount());

    // A chapter with nothing answered shows a time estimate, because a correct rate would divide
    // by a done count of zero.
    if (chapter.getDoneCount() <= 0) {
      int estimateExamTime = chapter.getEstimateExamTime();
      // Seconds are rounded to the nearest minute, with halves rounding up: 150 s gives 2 min plus
      // 30 s, which shows 3min; 89 s gives 1 min plus 29 s, which shows 1min.
      int estimateExamTimeMin = estimateExamTime / 60;
      int estimateExamTimeSec = estimateExamTime % 60;
      if (estimateExamTimeSec >= 30) {
        estimateExamTimeMin++;
      }
      ViewHoler.getTimeView(holder).setText("推荐用时：" + estimateExamTimeMin + "min");
    } else {
      // Float division and then an int cast truncate the rate: 2 correct out of 3 done gives
      // 66.67, which shows 66%.
      int rate =
          (int) ((Float.valueOf(chapter.getCorrectCount())
              / Float
              .valueOf(chapter.getDoneCount())) * 100);
      ViewHoler.getTimeView(holder).setText("正确率：" + rate + "%");
    }
    ViewHoler.getGoTestsView(holder).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener field is read when the tap happens, so a listener set after binding still
        // works, and with none set the tap is ignored.
        if (clickListener != null) {
          clickListener.onChapterClick(chapter);
        }
      }
    });
  }

  public ChapterClickListener clickListener;

  public void setOnChapterClickListener(ChapterClickListener chapterClickListener) {
    this.clickListener = chapterClickListener;
  }

  /**
   * Holds the four text views found once in the constructor; the static getters return them to
   * onBindViewHolder.
   */
  public static class ViewHoler extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView stateView;
    public TextView timeView;
    public TextView goTestsView;

    public ViewHoler(@NonNull View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    public final void bindViews(View itemView) {
      this.goTestsView = itemView.findViewById(R.id.tv_go_tests);
      this.titleView = itemView.findViewById(R.id.tv_title);
      this.stateView = itemView.findViewById(R.id.tv_state);
      this.timeView = itemView.findViewById(R.id.tv_time);
    }

    public static TextView getTitleView(final ViewHoler holer) {
      return holer.titleView;
    }

    public static TextView getStateView(ViewHoler holer) {
      return holer.stateView;
    }

    public static TextView getTimeView(ViewHoler holder) {
      return holder.timeView;
    }

    public static TextView getGoTestsView(ViewHoler holder) {
      return holder.goTestsView;
    }
  }

  public interface ChapterClickListener {

    void onChapterClick(Chapter chapter);
  }
}
