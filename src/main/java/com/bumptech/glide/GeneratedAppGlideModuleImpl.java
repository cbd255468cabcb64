package com.bumptech.glide;

import android.content.Context;

import com.qualerel.cn.net.QualerelGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's registration of the app's module, in the form its annotation processor generates: Glide
 * finds this class by name and takes the app's request manager factory from it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final QualerelGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        // Glide builds this class by reflection with no arguments, so the app module it wraps is
        // made here once, with Glide's own instance.
        appGlideModule = new QualerelGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Delegated, so the app module alone decides whether Glide also reads modules declared in
        // the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty: no module class is left out.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
