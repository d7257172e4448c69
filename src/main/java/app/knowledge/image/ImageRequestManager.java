/*
 * Glide RequestManager subclass whose as() builds ImageRequestBuilder instances, so the parent's
 * asBitmap, asDrawable and load paths yield that type, and the overrides only narrow the declared
 * return type. Options passed through setRequestOptions end up stored as ImageRequestOptions,
 * wrapping them first when needed.
 */
package app.knowledge.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 项目自己的请求管理器，创建 ImageRequestBuilder，并把请求选项统一转换为 ImageRequestOptions。
 */
public class ImageRequestManager extends RequestManager
{
    /**
     * Arguments go unchanged to the parent; as() later reads glide and context back from the
     * parent's fields.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet)
    {
        // 不是本项目的选项类型时，先包装成 ImageRequestOptions
        if (toSet instanceof ImageRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // A new empty ImageRequestOptions takes on the settings of toSet through apply, so the
            // stored object has this type while keeping the same values.
            super.setRequestOptions((new ImageRequestOptions()).apply(toSet));
        }

    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass)
    {
        // The casts in asBitmap, asDrawable and load rely on the parent creating its builders through this method.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmap()
    {
        return (ImageRequestBuilder)super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> asDrawable()
    {
        return (ImageRequestBuilder)super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable Object model)
    {
        // The parent builds the request through asDrawable, so the builder it returns comes from
        // as() and the cast holds.
        return (ImageRequestBuilder)super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable String model)
    {
        return (ImageRequestBuilder)super.load(model);
    }

}
