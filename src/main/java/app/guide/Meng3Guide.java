/*
 * Guide keyed "meng3" that cuts a rounded-rectangle hole with a thin glowing outline around its
 * anchor and shows layout_meng3 on the overlay. createDialog builds a Curtain on the context,
 * which must be a FragmentActivity, and stores it for GuideBase.show. It then wires the confirm
 * view to markShown followed by dismissal, and forwards the dismiss callback to onDismissed.
 * DefaultGuide is a concrete subclass, so this guide can be created without an anonymous override.
 */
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
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.HollowInfo;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.OnViewInTopClickListener;
import com.qw.curtain.lib.Padding;
import com.qw.curtain.lib.shape.Shape;

public abstract class Meng3Guide extends GuideBase {

    public Meng3Guide() {
        setKey("meng3");
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
        // First pass with the library's paint cuts the hole; corners use a 10 px radius.
        canvas.drawRoundRect(new RectF(target.targetBound.left, target.targetBound.top, target.targetBound.right, target.targetBound.bottom), 10, 10, paint);

        // The same paint becomes a 1 dp stroke with a 1 dp shadow and SOLID blur in one color, and
        // the second draw traces the hole's edge.
        paint.setColor(0xFF20B18B);
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),1));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(DisplayUtil.dpToPx(getContext(),1), 0, 0, 0xFF20B18B);
        paint.setMaskFilter(new BlurMaskFilter(DisplayUtil.dpToPx(getContext(),1), BlurMaskFilter.Blur.SOLID));
        canvas.drawRoundRect(new RectF(target.targetBound.left, target.targetBound.top, target.targetBound.right, target.targetBound.bottom), 10, 10, paint);

    }

    @Override
    public void createDialog(){
        // Throws ClassCastException when the stored context is not a FragmentActivity.
        Curtain aVar = new Curtain((FragmentActivity)getContext());
        setDialog(aVar);
        aVar.withShape(this.getAnchorView(), new Shape() {
            @Override
            public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
                Meng3Guide.this.drawShape(canvas, paint, target);
            }
        });

        // All four padding values go through dpToPx; the negative ones shrink the hole on those
        // sides and the positive ones grow it.
        aVar.withPadding(getAnchorView(), Padding.only(DisplayUtil.dpToPx(getContext(),-5),DisplayUtil.dpToPx(getContext(),5), DisplayUtil.dpToPx(getContext(),-5), DisplayUtil.dpToPx(getContext(),5)));
        aVar.setTopView(R.layout.layout_meng3);
        aVar.addOnTopViewClickListener(R.id.tv_confirm, new OnViewInTopClickListener<IGuide>() {
            @Override
            public void onClick(View view, IGuide controller) {
                // Marking before dismissGuide keeps the stored flag ahead of any dismissal-driven
                // follow-up.
                Meng3Guide.this.markShown();
                controller.dismissGuide();
            }
        });
        aVar.setCallBack(new Curtain.CallBack() {
            @Override
            public void onDismiss(IGuide controller) {
                // Forwarding resets showing through GuideBase.onDismissed.
                Meng3Guide.this.onDismissed(controller);
            }

            @Override
            public void onShow(IGuide controller) {

            }
        });
        aVar.show();
    }

    /**
     * 可直接实例化的meng3引导
     * */
    public static class DefaultGuide extends Meng3Guide {
        /**
         * Only defers to GuideBase, so dismissal just clears showing and no other guide is
         * started.
         */
        @Override
        public void onDismissed(IGuide controller) {
            super.onDismissed(controller);
        }
    }

}
