/*
 * Loads earlier chat records into the shared messages list, then appends a question and answer
 * pair for each listener event that reports one, redrawing the whole list every time. lastTime
 * carries the newest known creation time from the history load into each ask call and is moved
 * forward after every answer. The controller, set only when the fragment sits over the video
 * player, decides what closing does.
 */
package com.galbevio.kbdao.chat.gpt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbevio.kbdao.tiku.R;
import com.lib.videoplayer.KBDVideoPlayerController;

import app.ai.model.AiResult;
import app.chat.message.ChatMessage;
import app.chat.message.ChatSocketListener;
import app.common.UserSession;
import app.dialog.DialogHelper;
import app.paging.PagedListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI chat: earlier questions and answers, then each new question asked through
 * ChatSocketListener with its answer. Over the video it closes back to the player; in
 * ChatgptActivity it closes the screen.
 */
public class FgVideopageChatgpt extends Fragment {
    /**
     * Null unless setController was called, and a null controller makes the close button finish
     * the host activity.
     */
    public KBDVideoPlayerController controller;
    /**
     * MessageAdapter reads this list directly. History is inserted at the front and new pairs are
     * added at the end, so list order is display order.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public RecyclerView chatList;
    public ChatItemLoading loading;
    public EditText input;
    /**
     * Creation time of the newest record seen, which is passed to each ask call. It stays null
     * until the history or an answer sets it.
     */
    public String lastTime;

    public static FgVideopageChatgpt newInstance() {
        return new FgVideopageChatgpt();
    }

    public void setController(KBDVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatgpt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatList = view.findViewById(R.id.rv_chat);
        loading = view.findViewById(R.id.chat_loading);
        // The text field is looked up by its tv_content id inside the ai_input view.
        input = view.findViewById(R.id.ai_input).findViewById(R.id.tv_content);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(new MessageAdapter());
        view.findViewById(R.id.tv_send).setOnClickListener(v -> ask());
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (controller != null) {
                // The player controller gets resetLockState before the fragment removes itself
                // from its parent fragment manager.
                controller.resetLockState();
                getParentFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requireActivity().finish();
            }
        });
        // History is loaded once each time the view is created.
        loadHistory();
    }

    public final void loadHistory() {
        String memberId = UserSession.getInstance().fetchMemberId(getContext());
        new PagedListLoader.KeywordPageLoader(memberId).refresh().subscribe((records, e) -> {
            // A null record list or a fragment that is no longer attached ends the callback with
            // no changes, so requireActivity below is never reached while detached.
            if (records == null || !isAdded()) {
                return;
            }
            List<ChatMessage> history = new ArrayList<>();
            for (AiResult.HistoryChat record : records) {
                // Each record becomes two rows, the issue as sender 0 and the answer as sender 1,
                // both with the record's time.
                history.add(message(0, record.getIssue(), record.getCreateTime()));
                history.add(message(1, record.getAnswer(), record.getCreateTime()));
                // Ends as the creation time of the last record in the order the loader returned
                // them.
                lastTime = record.getCreateTime();
            }
            // The list change and redraw are posted to the UI thread because RecyclerView data
            // must only change there.
            requireActivity().runOnUiThread(() -> {
                // Inserting at index 0 puts the history before any question that was asked while
                // it was still loading.
                messages.addAll(0, history);
                showMessages();
            });
        });
    }

    /**
     * Sender 1 is shown as an answer row by the adapter, and any other sender as the user's own
     * row. Rows built here are marked finished.
     */
    public static ChatMessage message(int sender, String content, String time) {
        ChatMessage message = new ChatMessage();
        message.setSender(sender);
        message.setContent(content);
        message.setCreateTime(time);
        message.setFinished(true);
        return message;
    }

    public final void ask() {
        // Blank or whitespace-only input is ignored, and the field is cleared only once a question
        // is sent.
        String question = input.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            return;
        }
        input.setText("");
        loading.show();
        // Each ask gets its own listener, so the question and answer messages come from the same
        // listener that reported the event.
        ChatSocketListener listener = new ChatSocketListener();
        listener.ask(question, lastTime).subscribe(type -> {
            // Both SendOK and NoTimes add the pair and move lastTime to the answer's creation
            // time.
            if (type == AIEvent_User.DataType.SendOK || type == AIEvent_User.DataType.NoTimes) {
                messages.add(listener.getQuestionMessage());
                messages.add(listener.getAnswerMessage());
                lastTime = listener.getAnswerMessage().getCreateTime();
            }
            if (type == AIEvent_User.DataType.SendError) {
                DialogHelper.getInstance().showMessageWithContext(getContext(), "AI助教暂时无法回答，请稍后再试");
            }
            // The loading indicator is hidden on every event except SendOK, and also by the error
            // handler.
            if (type != AIEvent_User.DataType.SendOK) {
                loading.hide();
            }
            // The list is redrawn after every event, including events that add nothing.
            showMessages();
        }, e -> loading.hide());
    }

    public final void showMessages() {
        // Rebinds every row. The scroll is skipped for an empty list because position -1 would be
        // invalid.
        chatList.getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract,
            // and the child views are looked up again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatMessage message = messages.get(position);
            // Answer rows show the avatar and align to the start. Every other row hides the avatar
            // and aligns to the end.
            boolean answer = message.getSender() == 1;
            ImageView avatar = holder.itemView.findViewById(R.id.iv_avatar);
            avatar.setVisibility(answer ? View.VISIBLE : View.GONE);
            if (answer && message.getAvatar() != null) {
                Glide.with(avatar).load(message.getAvatar()).into(avatar);
            }
            ((LinearLayout) holder.itemView.findViewById(R.id.ll_message)).setGravity(answer ? Gravity.START : Gravity.END);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(
                    (message.getUserName() == null ? "" : message.getUserName() + " ") + (message.getCreateTime() == null ? "" : message.getCreateTime()));
            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(message.getContent());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
