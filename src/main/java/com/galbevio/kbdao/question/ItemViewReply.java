/*
 * Draws one numbered circle of an answer card for each ReplyAnswer, with the card laid out six to
 * a row. Each bind compares the row of the holder's number with the row of the position given to
 * the constructor; a match gets a larger bottom margin. The circle's colour depends on the
 * TestType: STUDY shows unanswered, correct and wrong answers, while TEST only separates
 * unanswered from answered. Subclasses implement onItemClick to handle taps.
 */
package com.galbevio.kbdao.question;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.data.model.TestType;
import com.galbevio.kbdao.tiku.R;

import app.data.model.ReplyAnswer;
import app.init.DisplayUtil;

import app.common.LogUtil;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemViewReply extends ItemViewBinder<ReplyAnswer, ItemViewReply.ViewHoler> {

  /**
   * Used as the card number whose row counts as the last one; onBindViewHolder compares every
   * cell's row with this one.
   */
  public int position;

  public static class ViewHoler extends RecyclerView.ViewHolder {

    public TextView nameView;


    public ViewHoler(@NonNull final View itemView) {
      super(itemView);
      bindViews(itemView);
    }

    public final void bindViews(final View itemView) {
      this.nameView = itemView.findViewById(R.id.tv_name);
    }

    public static TextView getNameView(final ViewHoler holer) {
      return holer.nameView;
    }
  }

  @NonNull
  @Override
  public ItemViewReply.ViewHoler onCreateViewHolder(
      @NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    final View root = inflater.inflate(R.layout.item_reply, parent, false);
    return new ViewHoler(root);
  }

  public TestType testType;

  public ItemViewReply(final TestType testType, final int position) {
    super();
    this.testType = testType;
    this.position = position;
  }

  /**
   * Gives the number of six-wide rows needed for that many cells, which is ceiling division by 6:
   * 13 gives 3, 12 gives 2, 0 gives 0.
   */
  public final int toRowNumber(int number) {
    int rowNumber = 0;
    if (number % 6 > 0) {
      rowNumber = (number / 6) + 1;
    } else {
      rowNumber = (number / 6);
    }

    return rowNumber;

  }

  @Override
  public void onBindViewHolder(
      @NonNull final ItemViewReply.ViewHoler holder,
      @NonNull final ReplyAnswer replyAnswer) {
    int rowNumber = toRowNumber(this.position);
    // getPosition(holder) + 1 is the same number shown on the card, so both counts start at 1.
    int rowNumberByHolder = toRowNumber(getPosition(holder) + 1);
    // With position 14 the last row is row 3: the cell numbered 13 falls in row 3 and gets the
    // 93dp margin, while the cell numbered 12 falls in row 2 and gets 20dp.
    if (rowNumber == rowNumberByHolder) {
      //最後一行答題卡
      //需要 調整底部間距
      final LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              DisplayUtil.dpToPx(ViewHoler.getNameView(holder).getContext(), 36));
      layoutParams.setMargins(0, 0, 0,
          DisplayUtil.dpToPx(holder.itemView.getContext(), 93));
      // Layout params are replaced on every bind, so a recycled holder loses the margin of the row
      // it was last bound in.
      holder.itemView.setLayoutParams(layoutParams);
    } else {
      final LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              DisplayUtil.dpToPx(ViewHoler.getNameView(holder).getContext(), 36));
      layoutParams.setMargins(0, 0, 0,
          DisplayUtil.dpToPx(holder.itemView.getContext(), 20));
      holder.itemView.setLayoutParams(layoutParams);
    }

    final TextView nameView = ViewHoler.getNameView(holder);
    nameView.setText((getPosition(holder) + 1) + "");
    // A TestType other than STUDY or TEST leaves the background and text colour unchanged from the
    // layout or from the last bind.
    if (this.testType == TestType.STUDY) {
      LogUtil.e(replyAnswer.replyText);
      LogUtil.e(replyAnswer.answerText + "--------------");
      if (TextUtils.isEmpty(replyAnswer.replyText)) {
        nameView.setBackgroundResource(R.drawable.bg_circle_dark);
        nameView
            .setTextColor(nameView.getContext().getColor(R.color.font5));
      } else {
        // Uses an exact string comparison, and only after the empty check, so replyText is
        // non-null here.
        if (replyAnswer.replyText.equals(replyAnswer.answerText)) {
          nameView.setBackgroundResource(R.drawable.bg_circle_high);
          nameView
              .setTextColor(nameView.getContext().getColor(R.color.white));
        } else {
          nameView.setBackgroundResource(R.drawable.bg_circle_warn);
          nameView
              .setTextColor(nameView.getContext().getColor(R.color.white));
        }
      }
    } else if (this.testType == TestType.TEST) {
      if (TextUtils.isEmpty(replyAnswer.replyText)) {
        nameView.setBackgroundResource(R.drawable.bg_circle_dark);
        nameView
            .setTextColor(nameView.getContext().getColor(R.color.font5));
      } else {
        nameView.setBackgroundResource(R.drawable.bg_circle_high);
        nameView
            .setTextColor(nameView.getContext().getColor(R.color.white));
      }
    }
    nameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // getPosition(holder) is read at tap time, not at bind time.
        onItemClick(v, getPosition(holder), replyAnswer);
      }
    });
  }

  /**
   * Receives the clicked view, the holder's position read at the moment of the tap, and the bound
   * answer.
   */
  public abstract void onItemClick(View v, int position, ReplyAnswer replyAnswer);

}
