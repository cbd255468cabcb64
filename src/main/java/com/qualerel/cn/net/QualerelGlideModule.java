package com.qualerel.cn.net;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which GlideRequests, GlideRequest and GlideOptions are generated.
 */
@GlideModule
public final class QualerelGlideModule extends AppGlideModule {
}
