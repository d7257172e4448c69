/*
 * Guide keyed "meng1" that cuts a rounded-rectangle hole around its anchor, outlines it with a
 * glowing stroke and shows layout_meng1 on the overlay. createDialog builds a Curtain on the
 * context, which must be a FragmentActivity, and stores it through setDialog. It then wires the
 * confirm view to markShown plus dismissal and forwards the overlay's dismiss callback to
 * onDismissed, so a manager subclass can chain the next guide.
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

public abstract class Meng1Guide extends GuideBase {

    public Meng1Guide() {
        setKey("meng1");
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
        // First pass draws the hole with the paint as the library passes it in, using a 10 px
        // corner radius on both axes.
        canvas.drawRoundRect(new RectF(target.targetBound.left, target.targetBound.top, target.targetBound.right, target.targetBound.bottom), 10, 10, paint);

        // Reconfigures the same paint into a 1 dp stroke with a 1 dp shadow and SOLID blur in one
        // color, then redraws the same rectangle as the outline; the paint is left in this state.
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
        // Throws ClassCastException unless the context set on this guide is a FragmentActivity.
        Curtain aVar = new Curtain((FragmentActivity)getContext());
        // Stored before show() so GuideBase.show can dismiss this overlay if the anchor moves.
        setDialog(aVar);
        aVar.withShape(this.getAnchorView(), new Shape() {
            @Override
            public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
                Meng1Guide.this.drawShape(canvas, paint, target);
            }
        });
        aVar.setTopView(R.layout.layout_meng1);
        // Padding values pass through dpToPx, so the hole's offsets scale with screen density.
        aVar.withPadding(getAnchorView(), Padding.only(DisplayUtil.dpToPx(getContext(),10), 0, DisplayUtil.dpToPx(getContext(),-10), 0));

        aVar.addOnTopViewClickListener(R.id.tv_confirm, new OnViewInTopClickListener<IGuide>() {
            @Override
            public void onClick(View view, IGuide controller) {
                // Marks the guide first so the flag is saved before dismissal can trigger a
                // chained guide.
                Meng1Guide.this.markShown();
                controller.dismissGuide();
            }
        });
        aVar.setCallBack(new Curtain.CallBack() {
            @Override
            public void onDismiss(IGuide controller) {
                // Routes the dismissal through onDismissed so showing resets and any override
                // runs.
                Meng1Guide.this.onDismissed(controller);
            }

            @Override
            public void onShow(IGuide controller) {

            }
        });
        aVar.show();
    }
}
