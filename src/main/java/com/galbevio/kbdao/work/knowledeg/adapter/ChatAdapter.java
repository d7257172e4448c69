/*
 * Shows a chat list in a RecyclerView: each ChatMessage fills one item_chat row that has two
 * sides. The "me" side shows the member's avatar and nickname, and the "user" side shows the
 * target's avatar and nickname. Both sides are made visible on every row and both show the message
 * content. Avatars load through Glide from the URL strings on the message.
 */
package com.galbevio.kbdao.work.knowledeg.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;
import com.joooonho.SelectableRoundedImageView;

import com.bumptech.glide.Glide;

import app.data.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    public List<ChatMessage> messages = new ArrayList<>();
    public Context context;

    public ChatAdapter(Context context, List<ChatMessage> messageList) {
        this.context = context;
        // The caller's list object is stored as given, so the caller can change that list and
        // notify the adapter rather than pass a new one.
        this.messages = messageList;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatMessage memberInfoBean = messages.get(position);
        holder.meLayout.setVisibility(View.VISIBLE);
        // The avatar string is first parsed and set on the view directly; Glide then loads the
        // same string into the same view asynchronously.
        holder.meIcon.setImageURI(Uri.parse(memberInfoBean.getMemberHeadImg()));
        Glide.with(context)
                .load(memberInfoBean.getMemberHeadImg())
                .into(holder.meIcon);
        holder.meName.setText(memberInfoBean.getMemberNickname());
        holder.meChat.setText(memberInfoBean.getMsgContent());

        holder.userLayout.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(memberInfoBean.getTargetHeadImg())
                .into(holder.userIcon);
        holder.userName.setText(memberInfoBean.getTargetNickname());
        // Both bubbles show the same msgContent; only the avatars and names differ between the two
        // sides.
        holder.userChat.setText(memberInfoBean.getMsgContent());

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params without
        // adding it, and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout userLayout, meLayout;
        public SelectableRoundedImageView userIcon, meIcon;
        public TextView userName, meName, userChat, meChat;

        public ChatViewHolder(View itemView) {
            super(itemView);
            userLayout = itemView.findViewById(R.id.rl_user);
            meLayout = itemView.findViewById(R.id.rl_me);
            userIcon = itemView.findViewById(R.id.user_icon);
            meIcon = itemView.findViewById(R.id.me_icon);
            userName = itemView.findViewById(R.id.user_name);
            meName = itemView.findViewById(R.id.me_name);
            userChat = itemView.findViewById(R.id.user_chat);
            meChat = itemView.findViewById(R.id.me_chat);
        }
    }
}
