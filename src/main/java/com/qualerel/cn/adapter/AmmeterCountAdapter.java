/*
 * Shows meter names as a single-choice row of buttons, drawing the row at mPosition as selected
 * and all others plain. A tap stores the tapped index and redraws every row so the highlight
 * moves. It then reports that index to the registered listener.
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
import com.qualerel.cn.entity.AmmeterCountEntity;

import java.util.ArrayList;
import java.util.List;

public class AmmeterCountAdapter extends RecyclerView.Adapter<AmmeterCountAdapter.AmmeterCountHolder> {

    private List<AmmeterCountEntity> data = new ArrayList<AmmeterCountEntity>();
    private Context context;

    private AmmeterCountAdapter.OnBaseRvAdapterItemClickListener onBaseRvAdapterItemClickListener;

    /**
     * Index of the highlighted row. It starts at 0, so the first meter shows as selected before
     * any tap.
     */
    private int mPosition;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AmmeterCountHolder holder, int position) {
        holder.ammeter.setText(data.get(position).getAmmeterName() + "");
        // The position is kept in the view's tag so the shared click code can read which row was
        // tapped from the view itself.
        holder.ammeter.setTag(position);
        if (position == mPosition) {
            holder.ammeter.setTextColor(context.getResources().getColor(R.color.white));
            holder.ammeter.setBackground(context.getResources().getDrawable(R.drawable.ammeter_selected_shape));
        } else {
            holder.ammeter.setBackground(context.getResources().getDrawable(R.drawable.ammeter_normal_shape));
            holder.ammeter.setTextColor(context.getResources().getColor(R.color.gray_666));
        }
        holder.ammeter.setOnClickListener(view -> {
            mPosition = (int) view.getTag();
            // A full redraw is needed because the previously selected row must also switch back to
            // the plain style.
            notifyDataSetChanged();
            onBaseRvAdapterItemClickListener.onClickBaseRvAdapter(mPosition);
        });
    }

    @NonNull
    @Override
    public AmmeterCountHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Cached here for onBindViewHolder, which always runs after a holder has been created, so
        // context is set by then.
        context = viewGroup.getContext();
        return new AmmeterCountHolder(LayoutInflater.from(context)
                .inflate(R.layout.listitem_ammeter_select_layout, null));
    }

    /**
     * Keeps the caller's list itself and leaves mPosition unchanged, so the same index stays
     * highlighted in the new list.
     */
    public void setData(List<AmmeterCountEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnBaseRvAdapterItemClickListener(AmmeterCountAdapter.OnBaseRvAdapterItemClickListener onBaseRvAdapterItemClickListener) {
        this.onBaseRvAdapterItemClickListener = onBaseRvAdapterItemClickListener;
    }

    class AmmeterCountHolder extends CommonViewHolder {
        private TextView ammeter;

        public AmmeterCountHolder(@NonNull View itemView) {
            super(itemView);
            ammeter = getView(R.id.tv_ammeter_name);
        }

    }

    public interface OnBaseRvAdapterItemClickListener {
        void onClickBaseRvAdapter(int position);
    }

}
