/*
 * Renders one Note as a row in a multitype RecyclerView list and handles the row's delete and like
 * actions. onBindViewHolder fills the row from the note and wires the delete button to
 * DeleteClickListener, which asks for confirmation before calling deleteNote; the like icon calls
 * toggleLike directly. Both actions go through the repository held by AppManager and report back
 * through MyObserver callbacks. toggleLike edits the note in place and rebinds the row before the
 * request returns, while deleteNote removes the note from the adapter's list only after its
 * request completes. The two in-progress flags are shared by every row this binder serves.
 */
package com.galbevio.kbdao.question.paper.study;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.tiku.R;
import com.joooonho.SelectableRoundedImageView;

import app.AppManager;
import app.common.UserSession;
import app.data.model.Note;
import app.dialog.DialogHelper;

import me.drakeet.multitype.ItemViewBinder;

public class ItemNote_Paper extends ItemViewBinder<Note, ItemNote_Paper.ViewHoler> {

    /**
     * Set while a like request is pending; since one binder serves all rows, a tap on any row's
     * like icon is ignored until that request completes or fails.
     */
    public boolean likeInProgress;
    /**
     * Same guard for deletes: only one delete request can be pending across the whole list.
     */
    public boolean deleteInProgress;

    /**
     * Inflates item_note2 without attaching it, as RecyclerView attaches rows itself; the holder
     * looks up its child views once here.
     */
    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_note2, parent, false);
        return new ViewHoler(view);
    }

    /**
     * Every visible property is set in both branches of each check because holders are recycled
     * and would otherwise keep the previous note's state.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHoler holder, @NonNull final Note note) {
        Context context = holder.itemView.getContext();
        RequestManager manager = Glide.with(context);

        // Glide shows the choice_pic placeholder until the avatar URL loads.
        manager.load(note.avatarUrl)
                .placeholder(R.mipmap.choice_pic)
                .into(holder.getAvatar());

        holder.getUserId().setText(note.memberNickName);

        // The tag and delete button appear only when the note's member id equals the logged-in
        // member id from UserSession.
        boolean self = note.memberId.equals(UserSession.getInstance().getMemberId());
        if (self) {
            holder.getSelfTag().setVisibility(View.VISIBLE);
            holder.getDeleteButton().setVisibility(View.VISIBLE);

            holder.getDeleteButton().setOnClickListener(new DeleteClickListener(this, note, holder));
        } else {
            holder.getSelfTag().setVisibility(View.GONE);
            holder.getDeleteButton().setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from deleting a note it no longer shows.
            holder.getDeleteButton().setOnClickListener(null);
        }

        holder.getContentView().setText(note.content);
        holder.getNoteTimeView().setText(note.createTime);
        holder.getZanCount().setText("" + note.praiseTotal);

        // The icon is highlighted only when praiseId is non-empty and praiseCanceled is exactly
        // "0"; an empty praiseId, a null praiseCanceled or any other value shows the plain icon,
        // so praiseId "x" with praiseCanceled "1" shows parise.
        if (TextUtils.isEmpty(note.praiseId)) {
            holder.getZanIcon().setImageResource(R.mipmap.parise);
        } else {
            String noteId = note.praiseCanceled;
            if (noteId == null) {
                holder.getZanIcon().setImageResource(R.mipmap.parise);
            } else if (noteId.equals("0")) {
                holder.getZanIcon().setImageResource(R.mipmap.parise_high);
            } else {
                holder.getZanIcon().setImageResource(R.mipmap.parise);
            }
        }

        // A fresh listener captures this note and holder, so the tap acts on the note the row
        // showed at bind time.
        View.OnClickListener onLike = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(note, holder);
            }
        };
        holder.getZanIcon().setOnClickListener(onLike);
        // Levels 3, 2 and 1 show both VIP views with the forever, super and base VIP badge; any
        // other level hides both.
        if (note.level == 3) {
            holder.getVipFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setImageResource(R.mipmap.vip_state_forever);
        } else if (note.level == 2) {
            holder.getVipFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setImageResource(R.mipmap.vip_state_super);
        } else if (note.level == 1) {
            holder.getVipFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setVisibility(View.VISIBLE);
            holder.getVipStateFlag().setImageResource(R.mipmap.vip_state_base_vip);
        } else {
            holder.getVipFlag().setVisibility(View.GONE);
            holder.getVipStateFlag().setVisibility(View.GONE);
        }
    }


    /**
     * Removes the note from the list after the repository's submitIds request for its id
     * completes; a call made while another delete is pending returns at once.
     */
    public final void deleteNote(final Note note, final ViewHoler holder) {
        if (deleteInProgress) {
            return;
        }

        deleteInProgress = true;
        AppManager.getInstance()
                .getDictionaryRepository()
                .submitIds(note.noteId)
                .subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        deleteInProgress = false;
                        // The note is looked up again at completion instead of using a stored
                        // position, since rows may have moved while the request ran; if it is
                        // already gone, indexOf gives -1 and nothing is removed. Removing index 2
                        // of five items shifts the last two up, and notifyItemRemoved(2) animates
                        // just that row.
                        int index = ItemNote_Paper.this.getAdapter().getItems().indexOf(note);
                        if (index >= 0) {
                            ItemNote_Paper.this.getAdapter().getItems().remove(index);
                            ItemNote_Paper.this.getAdapter().notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        // Clearing the flag lets the user retry; the fixed delete-failed message
                        // is shown with the application context.
                        deleteInProgress = false;
                        DialogHelper.getInstance().showMessageWithContext(AppManager.getInstance().getApplication(), "删除失败");
                    }
                });
    }

    // Updates the like state locally first, then sends the request.
    public final void toggleLike(final Note note, final ViewHoler holder) {
        // Ignored while an earlier like or unlike is still pending.
        if (likeInProgress) {
            return;
        }

        likeInProgress = true;
        // praiseCanceled "0" means liked, so that case unlikes by setting it to null and
        // decrementing the total; null or any other value likes by setting it to "0" and
        // incrementing. A note with total 4 and praiseCanceled null goes to "0" and 5, and a
        // second tap brings it back to null and 4.
        String noteId = note.praiseCanceled;
        if (noteId == null) {
            // praiseId gets a fixed non-empty string so onBindViewHolder's TextUtils.isEmpty check
            // passes and the icon then depends on praiseCanceled alone.
            note.praiseId = "关爱逻辑智障，容忍一下，让世界充满爱";
            note.praiseCanceled = "0";
            note.praiseTotal = note.praiseTotal + 1;
        } else if (noteId.equals("0")) {
            note.praiseCanceled = null;
            note.praiseTotal = note.praiseTotal - 1;
        } else {
            note.praiseId = "关爱逻辑智障，容忍一下，让世界充满爱";
            note.praiseCanceled = "0";
            note.praiseTotal = note.praiseTotal + 1;
        }
        // Rebinding the row shows the new icon and count before the server answers.
        getAdapter().notifyItemChanged(getPosition(holder));
        // The repository's bindPhone call is sent with the note id for both like and unlike; on
        // error the flag is cleared and the error text is shown, while the note keeps the state
        // set above.
        AppManager.getInstance()
                .getDictionaryRepository()
                .bindPhone(note.noteId)
                .subscribe(new MyObserver() {
                    @Override
                    public void complete() {
                        likeInProgress = false;
                    }

                    @Override
                    public void error(UnDealException e) throws Exception {
                        likeInProgress = false;
                        DialogHelper.getInstance().showMessageWithContext(AppManager.getInstance().getApplication(), e.getErrorText());
                    }
                });
    }


    /**
     * Holds the row's child views, found once in the constructor through bindViews; the getters
     * return the fields onBindViewHolder writes to.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {

        public SelectableRoundedImageView avatar;

        public TextView userId;

        public TextView selfTag;

        public TextView content;

        public TextView noteTime;

        public TextView deleteButton;

        public TextView zanCount;

        public ImageView zanIcon;

        public ImageView vipFlag;

        public ImageView vipStateFlag;

        public SelectableRoundedImageView getAvatar() {
            return avatar;
        }

        public TextView getUserId() {
            return userId;
        }

        public ImageView getVipFlag() {
            return vipFlag;
        }

        public ImageView getVipStateFlag() {
            return vipStateFlag;
        }

        public TextView getSelfTag() {
            return selfTag;
        }

        public TextView getDeleteButton() {
            return deleteButton;
        }

        public TextView getContentView() {
            return content;
        }

        public TextView getNoteTimeView() {
            return noteTime;
        }

        public TextView getZanCount() {
            return zanCount;
        }

        public ImageView getZanIcon() {
            return zanIcon;
        }

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Each id comes from item_note2; an id absent from that layout leaves its field null.
         */
        public final void bindViews(View view) {
            avatar = view.findViewById(R.id.iv_user_profile);
            userId = view.findViewById(R.id.tv_userid);
            selfTag = view.findViewById(R.id.tv_iself);
            content = view.findViewById(R.id.tv_note_content);
            noteTime = view.findViewById(R.id.tv_note_time);
            deleteButton = view.findViewById(R.id.tv_delete);
            zanCount = view.findViewById(R.id.tv_zan_count);
            zanIcon = view.findViewById(R.id.iv_zan);
            vipFlag = view.findViewById(R.id.iv_vip_flag);
            vipStateFlag = view.findViewById(R.id.iv_vip_state_flag);
        }
    }
}
