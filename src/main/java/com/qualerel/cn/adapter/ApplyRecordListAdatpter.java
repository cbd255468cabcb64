/*
 * Shows apply records in a RecyclerView, one row per ApplyListItemRespEntity, each row with an
 * open-lock and a close-lock button. Rows are inflated from listitem_apply_record_layout and bound
 * by ButterKnife into ApplyRecordListViewHolder. onBindViewHolder fills in the text and stores the
 * row position in each button's tag. The adapter is the click listener for both buttons and passes
 * the tagged position to the ApllyOperationInterface given to setClickAmmeterOperationInterface,
 * which has to be set before any button is tapped.
 */
package com.qualerel.cn.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.ApllyOperationInterface;
import com.qualerel.cn.entity.ApplyListItemRespEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordListAdatpter extends RecyclerView.Adapter<ApplyRecordListAdatpter.ApplyRecordListViewHolder> implements View.OnClickListener {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    private List<ApplyListItemRespEntity> data = new ArrayList<>();

    private ApllyOperationInterface apllyOperationInterface;

    private int currentPosition;

    private String deviceId;

    private String content;

    public ApplyRecordListAdatpter(){

    }

    /**
     * Empties whichever list is held at the time, which after setData is the caller's own list,
     * then redraws every row.
     */
    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. A caller that changes it must notify the adapter itself.
     */
    public List<ApplyListItemRespEntity> getData() {
        return data;
    }

    public ApplyRecordListAdatpter(String deviceId){
        this.deviceId = deviceId;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyRecordListViewHolder holder, int position) {
        ApplyListItemRespEntity record = data.get(position);
        holder.lock_number.setText(record.getLockNumber());
        // Area and address are joined with no separator. Start and end time are joined by a single
        // space.
        holder.well_position.setText(record.getWellArea() + record.getWellAddress());
        holder.apply_time.setText(record.getStartTime() + " " + record.getEndTime());
        holder.apply_reason.setText(record.getApplyReason());
        // TextUtils.isEmpty treats both null and empty as empty, so either case shows the fixed
        // text 无 instead of a blank.
        if (TextUtils.isEmpty(record.getOtherReason())) {
            holder.notice_text.setText("无");
        } else {
            holder.notice_text.setText(record.getOtherReason());
        }
        // The tag holds the position at bind time and is read back in onClick. It is rewritten on
        // every bind because a recycled holder still carries the tag of its previous row.
        holder.open_lock.setTag(position);
        holder.open_lock.setOnClickListener(this);
        holder.close_lock.setTag(position);
        holder.close_lock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides which callback runs. Any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.btn_open_lock:
                // Unboxes the Integer tag stored in onBindViewHolder.
                int positionForOpen = (int) v.getTag();
                apllyOperationInterface.openClock(positionForOpen);
                break;
            case R.id.btn_close_lock:
                int positionForClose = (int) v.getTag();
                apllyOperationInterface.closeClock(positionForClose);
                break;
        }
    }

    @NonNull
    @Override
    public ApplyRecordListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view. ButterKnife binds the child views in the holder's
        // constructor.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_apply_record_layout, null);
        return new ApplyRecordListViewHolder(v);
    }

    public void setClickAmmeterOperationInterface(ApllyOperationInterface apllyOperationInterface) {
        this.apllyOperationInterface = apllyOperationInterface;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later clearData empties that same
     * list.
     */
    public void setData(List<ApplyListItemRespEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its fields are filled by
     * ButterKnife.bind.
     */
    class ApplyRecordListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.open_btn_layout)
        LinearLayout open_btn_layout;

        @BindView(R.id.close_btn_layout)
        LinearLayout close_btn_layout;

        @BindView(R.id.btn_layout)
        LinearLayout btn_layout;

        @BindView(R.id.lock_number)
        TextView lock_number;

        @BindView(R.id.well_position)
        TextView well_position;

        @BindView(R.id.apply_time)
        TextView apply_time;

        @BindView(R.id.apply_reason)
        TextView apply_reason;

        @BindView(R.id.notice_text)
        TextView notice_text;

        @BindView(R.id.btn_open_lock)
        Button open_lock;

        @BindView(R.id.btn_close_lock)
        Button close_lock;

        public ApplyRecordListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
