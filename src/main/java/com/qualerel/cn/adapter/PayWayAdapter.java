/*
 * Lists payment ways in a RecyclerView, one row per PayWayEntity, showing an icon, a name, a
 * selected mark and a divider. currentPosition decides which row shows the mark, and
 * setCurrentPosition moves it and redraws. Tapping a row sends its position to the
 * ListDialogOnClickInterface, which has to be set before rows are tapped. Holders get their views
 * through ButterKnife.
 */
package com.qualerel.cn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.ListDialogOnClickInterface;
import com.qualerel.cn.entity.PayWayEntity;

import java.util.ArrayList;
import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayViewHolder> implements View.OnClickListener {

    List<PayWayEntity> payWays = new ArrayList<>();

    private ListDialogOnClickInterface listDialogOnClickInterface;

    /**
     * Defaults to 0, so the first way shows as selected until setCurrentPosition is called.
     */
    private int currentPosition;

    private Context mContext;

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayViewHolder holder, int position) {
        PayWayEntity payWay = payWays.get(position);
        holder.iconPayway.setImageResource(payWay.getIconId());
        holder.paywayName.setText(payWay.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout stays the same when
        // the selection moves.
        holder.selectedFlag.setVisibility((currentPosition == position ? View.VISIBLE : View.INVISIBLE));
        // The last row hides its divider. For example, with three ways position 2 equals size
        // minus 1 and gets no line.
        holder.line.setVisibility((position == payWays.size() -1 ? View.INVISIBLE : View.VISIBLE));
        // The whole row is the click target, and its tag carries the bound position for onClick.
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only reports the tapped position. The mark moves only when setCurrentPosition is called.
        int position = (int) v.getTag();
        listDialogOnClickInterface.onClick(position);
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.listitem_pay_way_layout, null);
        return new PayWayViewHolder(layout);
    }

    public void setListDialogOnClickInterface(ListDialogOnClickInterface listDialogOnClickInterface) {
        this.listDialogOnClickInterface = listDialogOnClickInterface;
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setData(List<PayWayEntity> payWays) {
        this.payWays = payWays;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because both the old and the new row change their mark.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }



    class PayWayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_pay_way)
        ImageView iconPayway;

        @BindView(R.id.tv_pay_way_name)
        TextView paywayName;

        @BindView(R.id.iv_selected)
        ImageView selectedFlag;

        @BindView(R.id.v_line)
        View line;

        @BindView(R.id.rl_layout)
        RelativeLayout layout;

        public PayWayViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
