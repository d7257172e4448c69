/*
 * Subclass of Glide's RequestBuilder that re-declares each chained option method to return
 * ImageRequestBuilder, so a chain started from ImageRequestManager keeps this type without casts
 * at the call site. Most overrides forward to the parent and cast what it returns. The two load
 * methods and addListener call the parent and then return this instead. Instances are created by
 * ImageRequestManager.as, which passes itself as the request manager.
 */
package app.knowledge.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * 项目自己的请求构建器，覆盖父类方法使其返回本类型，方便链式调用。
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All four arguments go unchanged to the parent; transcodeType is the class of the resource
     * the request finally delivers, such as Bitmap or Drawable.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeType, @NonNull Context context) {
        super(glide, requestManager, transcodeType, context);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy handed back by the parent is an
        // ImageRequestBuilder and the cast holds.
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Each forwarding override below casts the parent's result; the cast holds only while the
        // parent hands back this builder or a clone of it, both of which have this runtime class.
        return (ImageRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Both load methods discard the parent's result and return this instance. The model is set on this
        // builder in place.
        super.load(model);
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        return (ImageRequestBuilder<TranscodeType>)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterInside()
    {
        return (ImageRequestBuilder<TranscodeType>)super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (ImageRequestBuilder<TranscodeType>)super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int width, int height)
    {
        // Width and height are passed through unchanged, and the parent decides how special size
        // values are treated.
        return (ImageRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId)
    {
        // The id must name a drawable resource, as the annotation requires.
        return (ImageRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority)
    {
        return (ImageRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value)
    {
        // Y ties the value to the option's own type, so a mismatched value fails at compile time
        // rather than when the image loads.
        return (ImageRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key key)
    {
        return (ImageRequestBuilder<TranscodeType>)super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier)
    {
        // The annotation limits the multiplier to the range 0.0 through 1.0.
        return (ImageRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip)
    {
        return (ImageRequestBuilder<TranscodeType>)super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transform( @NonNull Transformation<Bitmap> transformation)
    {
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transform( @NonNull Transformation<Bitmap>... transformations)
    {
        // Varargs form: all given transformations reach the parent together in a single call.
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean flag)
    {
        return (ImageRequestBuilder<TranscodeType>)super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> thumbnailRequest)
    {
        // Returns this instance after adding the request listener. A null listener is accepted.
        super.addListener(thumbnailRequest);
        // Because the result is this instance, a caller that ignores the returned value still has
        // the listener on its builder.
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> apply( @NonNull BaseRequestOptions<?> options)
    {
        // Settings from options are merged into this builder by the parent; ImageRequestOptions
        // instances are accepted here because they extend RequestOptions.
        return (ImageRequestBuilder<TranscodeType>)super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>)super.centerInside();
    }
}
