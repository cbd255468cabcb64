package com.qualerel.cn.net;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options, as Glide's annotation processor generates them for the module in
 * this package; GlideRequest and GlideRequests keep their options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
