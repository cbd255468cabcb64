package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.qualerel.cn.net.GlideRequests;

/**
 * Makes Glide.with hand out the app's GlideRequests, in the form Glide's annotation processor
 * generates.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Every RequestManager Glide makes is a GlideRequests, so the result of Glide.with can be
        // cast to it.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
