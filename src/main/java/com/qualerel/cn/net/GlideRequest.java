/*
 * Extends Glide's RequestBuilder so that every chained call on an image request returns
 * GlideRequest instead of the base type, which lets callers mix inherited builder calls with the
 * option shortcuts without casting. Each option shortcut gets a mutable options object and either
 * reuses it or copies it into a GlideOptions. It then applies one setting, stores the result in
 * the inherited requestOptions field and returns this. Apart from getDownloadOnlyRequest, the
 * overridden inherited methods only call super and narrow the return type by a cast. All these
 * calls change the same instance, so a builder reused for two loads shares its settings unless it
 * is cloned first.
 */
package com.qualerel.cn.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource type that the finished request hands to its targets and listeners;
 * asFileRequest fixes it to File.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package creates these builders. All arguments go
     * unchanged to RequestBuilder, and transcodeClass fixes the type the request will produce.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a request for a possibly different transcode class, starting from another builder's
     * state; asFileRequest uses it with File.class so the new request begins from this builder
     * before download options are applied.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // The ternary picks which options object to change. If getMutableOptions already yields a
        // GlideOptions, that object is cast and changed in place. Otherwise a fresh GlideOptions
        // is created and the current requestOptions are applied into it, so earlier settings
        // survive. The return value of the GlideOptions call is then stored back in
        // requestOptions, so later builder methods see the change. Example: in
        // placeholder(r).centerCrop(), the first call builds the copy; when getMutableOptions then
        // hands back the options already held, centerCrop finds a GlideOptions and adds to it
        // without copying again.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).centerCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        // Uses the same select-or-copy step as centerCrop, and only the final GlideOptions call
        // differs, so any change to the copying logic has to be made alike in every option method.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).centerInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Returns this, not a new builder, so the setting takes effect even if the caller ignores
        // the result; @CheckResult only lets lint flag callers that drop the returned value.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).circleCrop();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    protected RequestBuilder getDownloadOnlyRequest() {
        // Base-class code that asks for the download-only request now receives the
        // GlideRequest<File> built by asFileRequest, which still offers this class's option
        // shortcuts.
        return asFileRequest();
    }

    // Request that loads the source into the disk cache and yields the cached File
    @CheckResult
    protected @NonNull
    GlideRequest<File> asFileRequest() {
        // apply resolves to this class's override, so the chain stays typed as GlideRequest<File>.
        // DOWNLOAD_ONLY_OPTIONS is applied after the copied state, so its settings take precedence
        // for any option that both of them set.
        return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        // decodeClass is Class<?>, so any class compiles, and nothing here checks it against
        // TranscodeType.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).decode(decodeClass);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> disallowHardwareConfig() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).disallowHardwareConfig();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy is passed on unchanged; @NonNull is only an annotation, so this method does
        // no null check before handing it to GlideOptions.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> dontAnimate() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).dontAnimate();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> dontTransform() {
        // The order of calls matters: each option call works on the options left by the previous
        // call on the same builder.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).dontTransform();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).downsample(strategy);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).encodeFormat(format);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // @IntRange from 0 to 100 is only a lint hint; this method does no bound check, so an
        // out-of-range quality is passed on as given.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).encodeQuality(quality);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Resource id form; lint checks the id through @DrawableRes, and the int goes to
        // GlideOptions unchanged.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).error(resourceId);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // A bare null argument does not compile here, because it fits both this Drawable form and
        // error(RequestBuilder) below and neither is more specific; a cast picks one of them.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).error(drawable);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).fallback(resourceId);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // Because fallback has only the int and Drawable overloads, a null argument resolves to
        // this Drawable form.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).fallback(drawable);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> fitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).fitCenter();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).format(format);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // Lint checks @IntRange(from = 0) on frameTimeMicros only; the long is forwarded without a
        // runtime check.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).frame(frameTimeMicros);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> override(int width, int height) {
        // Both sizes go to GlideOptions as given, with no range check in this method.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).override(width, height);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> override(int size) {
        // Single-argument overload; how the one value maps to width and height is decided by
        // GlideOptions.override(size), not here.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).override(size);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).placeholder(resourceId);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // As with fallback, a null argument resolves to this Drawable form, because the int
        // overload cannot take null.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).placeholder(drawable);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).priority(priority);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // The boolean is forwarded as given; passing false is a real call that changes the
        // options, not a no-op skipped here.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).onlyRetrieveFromCache(flag);
        return this;
    }

    @CheckResult
    public @NonNull
    <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // The generic T ties the value to the Option's type at compile time, so a value of the
        // wrong type is rejected before any runtime check.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).set(option, value);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).signature(signature);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // @FloatRange from 0 to 1 is a lint hint only; this method forwards the float without
        // checking it.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).sizeMultiplier(sizeMultiplier);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).skipMemoryCache(skipMemoryCache);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // Accepts null as @Nullable allows, and forwards it unchanged.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).theme(theme);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).timeout(timeout);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Bitmap-only overload; the next overload takes an explicit resource class so that
        // transformations for other decoded types can be given.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).transform(transformation);
        return this;
    }

    @CheckResult
    public @NonNull
    <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).transform(resourceClass, transformation);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional shortcuts below mirror the plain ones above and differ only in which
        // GlideOptions method is called at the end.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalCenterCrop();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> optionalCenterInside() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalCenterInside();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> optionalCircleCrop() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalCircleCrop();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> optionalFitCenter() {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalFitCenter();
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalTransform(transformation);
        return this;
    }

    @CheckResult
    public @NonNull
    <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).optionalTransform(resourceClass, transformation);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // The varargs array is handed to GlideOptions as a whole; calling with no arguments passes
        // an empty array, not null.
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).transforms(transformations);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).useAnimationPool(flag);
        return this;
    }

    @CheckResult
    public @NonNull
    GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        requestOptions = (getMutableOptions() instanceof GlideOptions
                ? (GlideOptions) getMutableOptions()
                : new GlideOptions().apply(requestOptions)).useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Calls super and casts the result. The cast relies on the superclass returning this same
        // builder; any other RequestBuilder would make it throw ClassCastException at the call
        // site.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // The parameter shadows the inherited requestOptions field, so inside this method the name
        // means the argument, and the field is touched only by super.apply.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // When the superclass copies through Object.clone, the copy has the same runtime class as
        // this object, so the cast to GlideRequest holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // Takes a whole fallback request builder instead of a drawable, and that builder's
        // TranscodeType must match this one's.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object object) {
        // Overloads are picked at compile time by the static argument type, so a String held in an
        // Object variable goes through this Object form and not load(String).
        return (GlideRequest<TranscodeType>) super.load(object);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Carries @Deprecated, so callers passing a URL get a deprecation warning; the String and
        // Uri forms do not.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // Takes a boxed Integer, so an int argument is autoboxed into this overload in preference
        // to load(Object). @DrawableRes and @RawRes let lint accept both drawable and raw resource
        // ids.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // final is required here, because @SafeVarargs is allowed only on methods that cannot be
        // overridden, such as final or static ones.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard ? super TranscodeType accepts transition options written for a supertype of
        // the request's resource type, for example Drawable options on a request typed to a
        // Drawable subclass.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }
}
