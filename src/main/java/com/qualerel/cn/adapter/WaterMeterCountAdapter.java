/*
 * A RecyclerView adapter shows a row of selectable meter labels and highlights one at a time. It
 * tracks the selected index in mPosition, which starts at 0, so the first label is highlighted
 * first. A click stores the tapped position, redraws every label so the highlight moves, then
 * reports the position to the registered listener. The Context used for colours and drawables is
 * captured when view holders are created.
 */
package com.qualerel.cn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.adapter.holder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WaterMeterCountAdapter extends RecyclerView.Adapter<WaterMeterCountAdapter.AmmeterCountHolder> {

    private List<String> data = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so onBindViewHolder always finds it set.
     */
    private Context context;
    /**
     * Index of the highlighted label; compared with each bound position to pick the selected or
     * normal style.
     */
    private int mPosition;

    private OnBaseRvAdapterItemClickListener onBaseRvAdapterItemClickListener;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AmmeterCountHolder holder, int position) {

        holder.ammeter.setText(data.get(position));
        holder.ammeter.setTag(position);

        // Both branches set colour and background, since a recycled holder may carry the other
        // style.
        if(position == mPosition) {
            holder.ammeter.setTextColor(context.getResources().getColor(R.color.white));
            holder.ammeter.setBackground(context.getResources().getDrawable(R.drawable.ammeter_selected_shape));
        } else {
            holder.ammeter.setBackground(context.getResources().getDrawable(R.drawable.ammeter_normal_shape));
            holder.ammeter.setTextColor(context.getResources().getColor(R.color.gray_666));
        }

        // The tag, not the captured position, gives the index at click time. The listener is
        // called without a null check, so it must be registered before any label is tapped.
        holder.ammeter.setOnClickListener(view -> {
            mPosition = (int) view.getTag();
            notifyDataSetChanged();
            onBaseRvAdapterItemClickListener.onClickBaseRvAdapter((int) view.getTag());
        });

    }

    @NonNull
    @Override
    public AmmeterCountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_ammeter_select_layout, null);

        return new AmmeterCountHolder(view);
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnBaseRvAdapterItemClickListener(OnBaseRvAdapterItemClickListener listener) {
        this.onBaseRvAdapterItemClickListener = listener;
    }

    public interface OnBaseRvAdapterItemClickListener {
        void onClickBaseRvAdapter(int position);
    }

    class AmmeterCountHolder extends CommonViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so this lookup happens once the
         * holder already has its item view.
         */
        private TextView ammeter = getView(R.id.tv_ammeter_name);

        public AmmeterCountHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
