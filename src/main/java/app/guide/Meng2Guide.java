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
 * Guide under key "meng2". It rings the anchor with an oval and a wide 15dp glow.
 */
public abstract class Meng2Guide extends GuideBase {

    public Meng2Guide() {
        setKey("meng2");
    }

    @Override
    public void a(Canvas canvas, Paint paint, b_2 target) {
        // Same pattern as Meng1Guide: the caller's paint draws the cutout first, then is
        // reconfigured and reused for the outline.
        canvas.drawOval(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), paint);

        paint.setColor(0xFF20B18B);
        // A 4dp stroke is centred on the oval edge, so half of it falls outside the target.
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),4));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(DisplayUtil.dpToPx(getContext(), 15), 0, 0, 0xFF20B18B);
        paint.setMaskFilter(new BlurMaskFilter(DisplayUtil.dpToPx(getContext(), 15), BlurMaskFilter.Blur.SOLID));
        canvas.drawOval(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), paint);

    }

    @Override
    public void createDialog(){
        // The context must be a FragmentActivity, or this cast throws.
        d.q.a.a.a aVar = new d.q.a.a.a((FragmentActivity)getContext());
        setDialog(aVar);
        aVar.i(this.getAnchorView(), new d.q.a.a.j.a() {
            @Override
            public void a(Canvas canvas, Paint paint, b_2 target) {
                Meng2Guide.this.a(canvas, paint, target);
            }
        });
        aVar.h(getAnchorView(), f_2.a(20));
        aVar.f(R.layout.layout_meng2);
        aVar.b(R.id.tv_confirm, new d.q.a.a.e_2<c_2>() {
            @Override
            public void a(View view, c_2 controller) {
                // Only confirm persists the meng2 flag.
                Meng2Guide.this.markShown();
                controller.b();
            }
        });
        aVar.e(new d.q.a.a.a.b_2() {
            @Override
            public void a(c_2 controller) {
                // Releases showing so a pending guide can follow.
                Meng2Guide.this.onDismissed(controller);
            }

            @Override
            public void b(c_2 controller) {

            }
        });
        aVar.g();
    }
}
