package app.knowledge.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.e.a.g_2;
import d.e.a.l.h;
import d.e.a.l.m_2;
import d.e.a.o.e_2;

/**
 * 项目自己的请求管理器，创建 ImageRequestBuilder，并把请求选项统一转换为 ImageRequestOptions。
 */
public class ImageRequestManager extends g_2
{
    public ImageRequestManager(@NonNull d.e.a.c_2 glide, @NonNull h lifecycle, @NonNull m_2 treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void w(@NonNull e_2 toSet)
    {
        // 不是本项目的选项类型时，先包装成 ImageRequestOptions
        if (toSet instanceof ImageRequestOptions) {
            super.w(toSet);
        } else {
            super.w((new ImageRequestOptions()).a(toSet));
        }

    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> j(@NonNull Class<ResourceType> resourceClass)
    {
        // The casts in k, l, q and r rely on the parent creating its builders through this method.
        return new ImageRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> k()
    {
        return (ImageRequestBuilder)super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> l()
    {
        return (ImageRequestBuilder)super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> q(@Nullable Object model)
    {
        return (ImageRequestBuilder)super.q(model);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> r(@Nullable String model)
    {
        return (ImageRequestBuilder)super.r(model);
    }

}
