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
 * Guide under key "meng3". It draws the same thin rounded outline as Meng1Guide but uses its own
 * layout and margins.
 */
public abstract class Meng3Guide extends GuideBase {

    public Meng3Guide() {
        setKey("meng3");
    }

    @Override
    public void a(Canvas canvas, Paint paint, b_2 target) {
        // The caller's paint fills the cutout as given, then is mutated for the green outline.
        // These settings stay on the paint after return.
        canvas.drawRoundRect(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), 10, 10, paint);

        paint.setColor(0xFF20B18B);
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),1));
        // LIGHTEN keeps the brighter pixel, so the glow never darkens the cutout.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(DisplayUtil.dpToPx(getContext(),1), 0, 0, 0xFF20B18B);
        paint.setMaskFilter(new BlurMaskFilter(DisplayUtil.dpToPx(getContext(),1), BlurMaskFilter.Blur.SOLID));
        canvas.drawRoundRect(new RectF(target.d.left, target.d.top, target.d.right, target.d.bottom), 10, 10, paint);

    }

    @Override
    public void createDialog(){
        // The context must be a FragmentActivity, or this cast throws.
        d.q.a.a.a aVar = new d.q.a.a.a((FragmentActivity)getContext());
        // Stored before showing so a later show() can reach this dialog when the anchor moves.
        setDialog(aVar);
        aVar.i(this.getAnchorView(), new d.q.a.a.j.a() {
            @Override
            public void a(Canvas canvas, Paint paint, b_2 target) {
                Meng3Guide.this.a(canvas, paint, target);
            }
        });

        aVar.h(getAnchorView(), f_2.e(DisplayUtil.dpToPx(getContext(),-5),DisplayUtil.dpToPx(getContext(),5), DisplayUtil.dpToPx(getContext(),-5), DisplayUtil.dpToPx(getContext(),5)));
        aVar.f(R.layout.layout_meng3);
        aVar.b(R.id.tv_confirm, new d.q.a.a.e_2<c_2>() {
            @Override
            public void a(View view, c_2 controller) {
                // The meng3 flag is saved only here, before the dialog is handled.
                Meng3Guide.this.markShown();
                controller.b();
            }
        });
        aVar.e(new d.q.a.a.a.b_2() {
            @Override
            public void a(c_2 controller) {
                // Resets showing so this guide or another can be shown again.
                Meng3Guide.this.onDismissed(controller);
            }

            @Override
            public void b(c_2 controller) {

            }
        });
        aVar.g();
    }

    /**
     * 可直接实例化的meng3引导
     * */
    public static class DefaultGuide extends Meng3Guide {
        @Override
        public void onDismissed(c_2 controller) {
            super.onDismissed(controller);
        }
    }

}
