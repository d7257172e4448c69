package app.guide;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galbevio.kbdao.tiku.R;

import app.init.DisplayUtil;
import d.q.a.a.b_2;
import d.q.a.a.c_2;
import d.q.a.a.f_2;

/**
 * Guide under key "meng1". It outlines the anchor with a rounded green glow and is marked shown
 * only through its confirm button.
 */
public abstract class Meng1Guide extends GuideBase {

    public Meng1Guide() {
        setKey("meng1");
    }

    @Override
    public void a(Canvas canvas, Paint paint, b_2 target) {
        // The incoming paint is used as given for the cutout, then changed in place. The caller
        // sees the stroke settings afterwards.
        canvas.drawRoundRect(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), 10, 10, paint);

        paint.setColor(0xFF20B18B);
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),1));
        // LIGHTEN keeps the brighter of the outline and what lies beneath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(DisplayUtil.dpToPx(getContext(),1), 0, 0, 0xFF20B18B);
        // SOLID keeps the stroke opaque inside and blurs only its outer edge.
        paint.setMaskFilter(new BlurMaskFilter(DisplayUtil.dpToPx(getContext(),1), BlurMaskFilter.Blur.SOLID));
        canvas.drawRoundRect(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), 10, 10, paint);

    }

    @Override
    public void createDialog(){
        // The context must be a FragmentActivity, or this cast throws.
        d.q.a.a.a aVar = new d.q.a.a.a((FragmentActivity)getContext());
        setDialog(aVar);
        aVar.i(this.getAnchorView(), new d.q.a.a.j.a() {
            @Override
            public void a(Canvas canvas, Paint paint, b_2 target) {
                Meng1Guide.this.a(canvas, paint, target);
            }
        });
        aVar.f(R.layout.layout_meng1);
        aVar.h(getAnchorView(), f_2.e(DisplayUtil.dpToPx(getContext(),10), 0, DisplayUtil.dpToPx(getContext(),-10), 0));

        aVar.b(R.id.tv_confirm, new d.q.a.a.e_2<c_2>() {
            @Override
            public void a(View view, c_2 controller) {
                // The flag is stored before the dialog is handled. Dismissal by other means leaves
                // it unset, so the guide can appear again.
                Meng1Guide.this.markShown();
                controller.b();
            }
        });
        aVar.e(new d.q.a.a.a.b_2() {
            @Override
            public void a(c_2 controller) {
                // Clearing showing here lets GuideManager start a queued guide.
                Meng1Guide.this.onDismissed(controller);
            }

            @Override
            public void b(c_2 controller) {

            }
        });
        aVar.g();
    }
}
