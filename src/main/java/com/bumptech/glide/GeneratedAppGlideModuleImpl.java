/*
 * Passes Glide's app-level setup through to FirstFrameGlide and makes every request manager an
 * ImageRequestManager, so managers Glide builds through this factory are that subclass. Glide
 * calls applyOptions while building, registerComponents once it exists, and
 * getRequestManagerFactory for the factory that creates its managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.galbevio.kbdao.video.loadfirst.FirstFrameGlide;

import java.util.Collections;
import java.util.Set;

import app.knowledge.image.ImageRequestManager;

/**
 * What Glide's annotation processor would generate for the app's module: Glide finds this class by
 * name, applies FirstFrameGlide and makes its request managers ImageRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final FirstFrameGlide appGlideModule = new FirstFrameGlide();

    /**
     * The context is not used. The constructor only matches the Context argument that Glide passes
     * when it creates the class.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Uses the module's own answer on whether Glide also loads modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory, and its build method creates one ImageRequestManager
        // per lifecycle that Glide asks for.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
