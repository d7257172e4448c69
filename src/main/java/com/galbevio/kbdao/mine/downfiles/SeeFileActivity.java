/*
 * Renders every PDF page to a bitmap during onCreate and stacks the pages in a vertical scroll.
 * Any failure shows one message and keeps the pages already added.
 */
package com.galbevio.kbdao.mine.downfiles;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galbevio.kbdao.vm.BaseActivity;

import app.dialog.DialogHelper;

import java.io.File;

/**
 * Shows a downloaded lecture, getExternalFilesDir/<fileName>.pdf, page under page at screen width.
 */
public class SeeFileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(pages);
        setContentView(scrollView);
        // A missing fileName extra becomes "null.pdf", which fails to open and reaches the error
        // message.
        File file = new File(getExternalFilesDir(null), getIntent().getStringExtra("fileName") + ".pdf");
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next one opens, because PdfRenderer allows only
                // one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio. For example, a 595×842 page on a
                    // 1080-pixel-wide screen gives 1080 × 842 / 595, which is 1528 after integer
                    // division.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // The bitmap is filled white first because render draws onto its existing
                    // pixels, and transparent areas would otherwise show through.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            DialogHelper.getInstance().showMessageWithContext(this, "讲义打开失败");
        }
    }
}
