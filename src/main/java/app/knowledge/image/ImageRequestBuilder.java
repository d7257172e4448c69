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

import d.e.a.f_2;
import d.e.a.g_2;
import d.e.a.k.e_2;
import d.e.a.k.i_2;
import d.e.a.k.k.j_2;
import d.e.a.o.d_2;

/**
 * 项目自己的请求构建器，覆盖父类方法使其返回本类型，方便链式调用。
 */
public class ImageRequestBuilder<TranscodeType> extends f_2<TranscodeType> implements Cloneable {

    /**
     * ImageRequestManager.j creates every builder of this type and passes its own arguments
     * through unchanged.
     */
    public ImageRequestBuilder(@NonNull d.e.a.c_2 glide, @NonNull g_2 requestManager, @NonNull Class<TranscodeType> transcodeType, @NonNull Context context) {
        super(glide, requestManager, transcodeType, context);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // Like every override below, this only narrows the return type. The cast needs the parent
        // to return this builder or a copy of the same runtime type.
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>)super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> g(@NonNull j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> h(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> t0(@Nullable Object model) {
        // t0 and u0 discard the parent's result and return this instance. The model is set on this
        // builder in place.
        super.t0(model);
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> u0(@Nullable String string) {
        super.u0(string);
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> L()
    {
        return (ImageRequestBuilder<TranscodeType>)super.L();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> M()
    {
        return (ImageRequestBuilder<TranscodeType>)super.M();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> N()
    {
        return (ImageRequestBuilder<TranscodeType>)super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Q(int width, int height)
    {
        return (ImageRequestBuilder<TranscodeType>)super.Q(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> R(@DrawableRes int resourceId)
    {
        return (ImageRequestBuilder<TranscodeType>)super.R(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> S(@NonNull Priority priority)
    {
        return (ImageRequestBuilder<TranscodeType>)super.S(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> W(@NonNull e_2<Y> option, @NonNull Y value)
    {
        return (ImageRequestBuilder<TranscodeType>)super.W(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> X(@NonNull d.e.a.k.c_2 key)
    {
        return (ImageRequestBuilder<TranscodeType>)super.X(key);
    }

    /**
     * The annotation limits sizeMultiplier to 0.0–1.0.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Y(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier)
    {
        return (ImageRequestBuilder<TranscodeType>)super.Y(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Z(boolean skip)
    {
        return (ImageRequestBuilder<TranscodeType>)super.Z(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a0( @NonNull i_2<Bitmap> transformation)
    {
        return (ImageRequestBuilder<TranscodeType>)super.a0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> e0( @NonNull i_2<Bitmap>... transformations)
    {
        return (ImageRequestBuilder<TranscodeType>)super.e0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> f0(boolean flag)
    {
        return (ImageRequestBuilder<TranscodeType>)super.f0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> g0(@Nullable d_2<TranscodeType> thumbnailRequest)
    {
        // Returns this instance after setting the thumbnail request. A null request is accepted.
        super.g0(thumbnailRequest);
        return (ImageRequestBuilder<TranscodeType>)this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a( @NonNull d.e.a.o.a<?> options)
    {
        // Merges the given options into this builder's options.
        return (ImageRequestBuilder<TranscodeType>)super.a(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>)super.d();
    }
}
