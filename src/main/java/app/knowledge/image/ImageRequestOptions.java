package app.knowledge.image;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import d.e.a.k.i_2;
import d.e.a.k.k.j_2;
import d.e.a.o.e_2;

/**
 * 项目自己的请求选项，覆盖父类方法使其返回本类型，方便链式调用。
 */
public final class ImageRequestOptions extends e_2 implements Cloneable {

    /**
     * Every override delegates to the parent and narrows the return type for chaining. The cast
     * holds only while the parent returns this object or a copy of this runtime type. Otherwise it
     * throws ClassCastException.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Z(boolean skip)
    {
        return (ImageRequestOptions)super.Z(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a0( @NonNull i_2<Bitmap> transform)
    {
        return (ImageRequestOptions)super.a0(transform);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions e0( @NonNull i_2<Bitmap>... transforms)
    {
        return (ImageRequestOptions)super.e0(transforms);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions f0(boolean flag)
    {
        return (ImageRequestOptions)super.f0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull d.e.a.o.a<?> options) {
        // Merges the given options into this one. ImageRequestManager uses this to wrap options of
        // other types.
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    /**
     * The parent's copy must keep this runtime type, or the cast fails.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions f(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions g(@NonNull j_2 strategy) {
        return (ImageRequestOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions h(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.h(strategy);
    }

    @Override
    @NonNull
    public ImageRequestOptions K() {
        // The parent's return value is not used. This instance is returned directly, so the cast
        // cannot fail.
        super.K();
        return (ImageRequestOptions) this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions L() {
        return (ImageRequestOptions) super.L();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions M() {
        return (ImageRequestOptions) super.M();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions N() {
        return (ImageRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Q(int width, int height) {
        return (ImageRequestOptions) super.Q(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions R(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.R(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions S(@NonNull Priority priority) {
        return (ImageRequestOptions) super.S(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions W(@NonNull d.e.a.k.e_2<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.W(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions X(@NonNull d.e.a.k.c_2 key) {
        return (ImageRequestOptions) super.X(key);
    }

    /**
     * The annotation limits sizeMultiplier to 0.0–1.0.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions Y(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.Y(sizeMultiplier);
    }
}
