/*
 * Binds a Note to a list row showing the author's avatar, nickname, note text, time, like count
 * and icon, and a membership badge. Rows whose memberId matches the session's member also get a
 * self marker and a delete button, which asks for confirmation before calling deleteNote. Tapping
 * the like icon runs toggleLike: it flips the note's like fields in memory, has the adapter rebind
 * the row, then sends a repository request. Two binder-level flags drop repeat taps while a
 * request is pending, and because they live on the binder they are shared by every row it binds.
 */
package com.galbevio.kbdao.question.knowledge.study;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.joooonho.SelectableRoundedImageView;

import com.bumptech.glide.Glide;
import app.AppManager;
import app.common.UserSession;
import app.data.model.Note;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;

import me.drakeet.multitype.ItemViewBinder;

public class ItemViewNote extends ItemViewBinder<Note, ItemViewNote.ViewHoler> {
    /**
     * Set before the delete request and cleared in both complete and error; while true, deleteNote
     * returns at once for every row.
     */
    private boolean deleteInProgress;
    /**
     * Same guard for toggleLike: one pending request blocks like taps on all rows, not just the
     * tapped one.
     */
    private boolean likeInProgress;


    /**
     * Holds the row's views, looked up once in bindViews, so a recycled row can be rebound without
     * repeated findViewById calls.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {
        private SelectableRoundedImageView userProfile;// 用户头像
        private TextView userId;// 用户名
        private TextView isSelf;// 是否是自己
        private TextView content; // 备注
        private TextView time; // 创建日期
        private TextView deleteButton;  // 删除备注按钮
        private TextView zanCount;

        private ImageView zanIcon;

        private ImageView vipFlag;
        private ImageView vipStateFlag;


        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView){
            userProfile = itemView.findViewById(R.id.iv_user_profile);
            userId = itemView.findViewById(R.id.tv_userid);
            isSelf = itemView.findViewById(R.id.tv_iself);
            content = itemView.findViewById(R.id.tv_note_content);
            time = itemView.findViewById(R.id.tv_note_time);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            zanCount = itemView.findViewById(R.id.tv_zan_count);
            zanIcon = itemView.findViewById(R.id.iv_zan);
            vipFlag = itemView.findViewById(R.id.iv_vip_flag);
            vipStateFlag = itemView.findViewById(R.id.iv_vip_state_flag);
        }
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHoler(inflater.inflate(R.layout.item_note2,parent,false));
    }
    // 用户资料、备注、好赞
    @Override
    public void onBindViewHolder(@NonNull final ViewHoler holder, @NonNull final Note note) {
        // 头像
        Glide
                .with(holder.itemView.getContext())
                .load(note.avatarUrl)
                .placeholder(R.mipmap.choice_pic)
                .into(holder.userProfile);
        // 名字
        holder.userId.setText(note.memberNickName);

        // 如果是自己写的笔记
        if(note.memberId.equals(UserSession.getInstance().getMemberId())) {
            holder.isSelf.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap; confirming calls deleteNote and then
                    // dismisses, so the dialog closes even when deleteNote returns early on a
                    // pending delete.
                    final HintDialog dialog = new HintDialog(view.getContext(),true, null);
                    dialog.showHint("确定删除笔记？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteNote(note, holder);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            // The visibility and the listener are reset here because holders are recycled: without
            // this branch, a row reused for another member's note would keep the delete button and
            // a listener bound to the previous note.
            holder.isSelf.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(null);
        }

        holder.content.setText(note.content);
        holder.time.setText(note.createTime);
        // Appending "" passes a String; an int passed to setText would be read as a string
        // resource id.
        holder.zanCount.setText(note.praiseTotal+"");
        // 是否点赞
        if (TextUtils.isEmpty(note.praiseId)) {
            holder.zanIcon.setImageResource(R.mipmap.parise);
        } else {
            if(note.praiseCanceled == null) {
                holder.zanIcon.setImageResource(R.mipmap.parise);
            } else {
                if(note.praiseCanceled.equals("0")) {
                    // Only a non-empty praiseId together with praiseCanceled equal to "0" shows
                    // the highlighted icon; an empty praiseId, a null praiseCanceled or any other
                    // value shows the plain one.
                    holder.zanIcon.setImageResource(R.mipmap.parise_high);
                } else {
                    holder.zanIcon.setImageResource(R.mipmap.parise);
                }
            }
        }
        // 点赞按钮
        View.OnClickListener zanListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike(note,holder);
            }
        };
        // A new listener is set on every bind, so it always captures the note and holder the row
        // currently shows.
        holder.zanIcon.setOnClickListener(zanListener);

        // 会员等级标识：3永久、2超级、1基础，其余不显示
        int vip_level = note.level;
        if (vip_level == 3) {
            holder.vipFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setImageResource(R.mipmap.vip_state_forever);
        } else if (vip_level == 2) {
            holder.vipFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setImageResource(R.mipmap.vip_state_super);
        } else if (vip_level == 1) {
            holder.vipFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setVisibility(View.VISIBLE);
            holder.vipStateFlag.setImageResource(R.mipmap.vip_state_base_vip);
        } else {
            // Any level other than 1, 2 or 3, including 0, hides both badge views.
            holder.vipFlag.setVisibility(View.GONE);
            holder.vipStateFlag.setVisibility(View.GONE);
        }
    }

    // 点赞
    private void toggleLike(final Note note, final ViewHoler holder) {
        if(likeInProgress) return;
        likeInProgress = true;

        // Trace: null becomes "0" with praiseTotal + 1; "0" becomes null with praiseTotal − 1; any
        // other value becomes "0" with + 1. For example, praiseTotal 4 with "0" becomes null and
        // 3. praiseId is set to a fixed non-empty string so the bind check treats the note as
        // liked; unliking only clears praiseCanceled, which is enough for the plain icon.
        if(note.praiseCanceled == null) {
            note.praiseId = "关爱逻辑智障，容忍一下，让世界充满爱";
            note.praiseCanceled = "0";
            note.praiseTotal += 1;
        } else {
            if(note.praiseCanceled.equals("0")) {
                note.praiseCanceled = null;
                note.praiseTotal -= 1;
            } else {
                note.praiseId = "关爱逻辑智障，容忍一下，让世界充满爱";
                note.praiseCanceled = "0";
                note.praiseTotal += 1;
            }
        }
        // The new state is shown before the request is sent; notifyItemChanged makes
        // onBindViewHolder run again with the changed note.
        getAdapter().notifyItemChanged(getPosition(holder));
        // likeInProgress is cleared in both callbacks; on error the request's error text is shown
        // using the application context.
        AppManager.getInstance().getDictionaryRepository()
                .submitTask(note.noteId)
                .subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        likeInProgress = false;
                    }

                    @Override
                    public void error(UnDealException e1) throws Exception {
                        likeInProgress = false;
                        DialogHelper.getInstance().showMessageWithContext(AppManager.getInstance().getApplication(),e1.getErrorText());
                    }
                });
    }

    // 删除笔记
    private void deleteNote(final Note note, final ViewHoler holder) {
        if(deleteInProgress) return;
        deleteInProgress = true;

        AppManager.getInstance().getDictionaryRepository()
                .submitAppeal(note.noteId)
                .subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        deleteInProgress = false;
                        // The position is looked up by the note at completion time rather than
                        // taken from the holder, because rows can move while the request is
                        // pending; indexOf returns -1 if the note is no longer in the list, and
                        // then nothing is removed.
                        int position = getAdapter().getItems().indexOf(note);
                        if (position >= 0) {
                            getAdapter().getItems().remove(position);
                            getAdapter().notifyItemRemoved(position);
                        }
                    }

                    @Override
                    public void error(UnDealException e1) throws Exception {
                        deleteInProgress = false;
                        // On failure the row stays in the list and a fixed failure message is
                        // shown instead of the request's error text.
                        DialogHelper.getInstance().showMessageWithContext(AppManager.getInstance().getApplication(),"删除失败");
                    }
                });
    }

}
