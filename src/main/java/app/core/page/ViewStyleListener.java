package app.core.page;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each method receives the view to style and returns nothing, so the styling is applied directly
 * to the view passed in.
 */
public interface ViewStyleListener {
    /**
     * 设置TextView样式
     *
     * @param textView 文本
     */
    void applyTextStyle(TextView textView);

    /**
     * 设置LinearLayout样式
     *
     * @param layout 布局
     */
    void applyLayoutStyle(LinearLayout layout);

    /**
     * 设置ImageView样式
     *
     * @param imageView 图片
     */
    void applyImageStyle(ImageView imageView);
}
