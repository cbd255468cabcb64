/*
 * Draws a row of page indicators for a banner: count dots, with the dot at currentPosition given
 * the selected shape and a greater width. setCurrentPosition moves the highlight and redraws every
 * dot. The Context used for drawables and sizes is taken in onCreateViewHolder, which runs before
 * any binding.
 */
package com.qualerel.cn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualerel.cn.R;
import com.qualerel.cn.utils.CommUtils;

public class BannerIndexAdapter extends RecyclerView.Adapter<BannerIndexAdapter.IndexViewHolder> {

    /**
     * The number of dots. setCount does not notify the adapter, so the row changes only at the
     * next notify, such as a call to setCurrentPosition.
     */
    private int count;

    /**
     * Index of the highlighted dot. It defaults to 0, so the first dot is selected until
     * setCurrentPosition is called.
     */
    private int currentPosition;

    private Context mContext;

    public BannerIndexAdapter(int count){
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        RelativeLayout.LayoutParams params;
        // The selected dot is 9 by 5 dp and the others are 5 by 5 dp, both passed through
        // CommUtils.dip2px.
        if (currentPosition == position) {
            holder.indicator.setBackground(mContext.getDrawable(R.drawable.index_selected_shape));
            params = new RelativeLayout.LayoutParams(CommUtils.dip2px(mContext, 9), CommUtils.dip2px(mContext, 5));
        } else {
            holder.indicator.setBackground(mContext.getDrawable(R.drawable.index_normal_shape));
            params = new RelativeLayout.LayoutParams(CommUtils.dip2px(mContext, 5), CommUtils.dip2px(mContext, 5));

        }

        // Every dot gets the same 3 dp margin on the left and right, so neighbouring dots sit 6 dp
        // apart.
        params.setMargins(CommUtils.dip2px(mContext, 3), 0, CommUtils.dip2px(mContext, 3), 0);
        holder.indicator.setLayoutParams(params);

    }

    /**
     * Redraws every dot, because both the old and the new selected dot change shape and size.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.index_recyclerview_item_layout, null, false);
        return new IndexViewHolder(v);
    }

    public void setCount(int count) {
        this.count = count;
    }

    class IndexViewHolder extends RecyclerView.ViewHolder {

        View indicator;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.v_index);
        }
    }
}
