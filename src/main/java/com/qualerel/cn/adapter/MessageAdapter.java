/*
 * Lists messages in a RecyclerView, one row per MessageDetailEntity, showing title, time and
 * content. setData replaces the list and redraws every row. Each holder gets its views through
 * ButterKnife.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerel.cn.R;
import com.qualerel.cn.entity.MessageDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Empty until setData is called, so no rows appear before then.
     */
    List<MessageDetailEntity> messages = new ArrayList<>();
    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageDetailEntity message = messages.get(position);
        // Concatenation turns each getter result into text whatever its type. A null result shows
        // as the word null instead of throwing.
        holder.content.setText("" + message.getMessageContent());
        holder.date.setText("" + message.getMessageDate());
        holder.title.setText("" + message.getMessageTitle());
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view. The holder binds its three TextViews in its constructor.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_message_layout, null);
        return new MessageViewHolder(layout);
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setData(List<MessageDetailEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message_title)
        TextView title;

        @BindView(R.id.tv_message_time)
        TextView date;

        @BindView(R.id.tv_message_content)
        TextView content;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
