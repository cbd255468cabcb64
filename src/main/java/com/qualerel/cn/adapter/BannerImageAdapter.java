/*
 * Shows banner images in a RecyclerView, one row per BannerEntity, each drawn into a
 * RoundImageView. A banner with a picture address is loaded through Glide using request options
 * built once in the constructor. A banner without one shows the local drawable id taken from the
 * entity. The Context that Glide uses is captured in onCreateViewHolder, which runs before any
 * holder from this adapter is bound.
 */
package com.qualerel.cn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.BannerEntity;
import com.qualerel.cn.view.custom.RoundImageView;

import java.util.List;

public class BannerImageAdapter extends RecyclerView.Adapter<BannerImageAdapter.ImageViewHolder> {

    /**
     * Used as given. getItemCount calls size on it, so it must not be null.
     */
    private List<BannerEntity> banners;

    private Context mContext;

    /**
     * Built once in the constructor and reused for every Glide load.
     */
    private RequestOptions mRequestOptions;

    public BannerImageAdapter(List<BannerEntity> banners) {
        this.banners = banners;
        mRequestOptions = RequestOptions.centerInsideTransform()
                .skipMemoryCache(false)     //不跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)     //缓存策略
                .error(R.mipmap.banner_normal)                //加载失败时的图
                .fallback(R.mipmap.banner_normal);            //地址为空时的图
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        //没有图片地址时显示本地资源，否则用 Glide 加载
        BannerEntity banner = banners.get(position);
        // TextUtils.isEmpty treats null and an empty address the same way, so both take the
        // local-resource branch.
        if (TextUtils.isEmpty(banner.getPic())) {
            holder.image.setImageResource(banner.getResouce());
        } else {
            Glide.with(mContext).load(banner.getPic()).apply(mRequestOptions).into(holder.image);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_layout, parent, false);
        // Stored for use by Glide in onBindViewHolder. Each new holder overwrites it with the
        // context of the same parent.
        mContext = parent.getContext();
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        RoundImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup is assigned straight to a RoundImageView field, so the iv_banner view
            // must be of that type.
            image = itemView.findViewById(R.id.iv_banner);
        }
    }
}
