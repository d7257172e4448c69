/*
 * Guide keyed "meng2" that cuts an oval hole around its anchor, rings it with a wide glowing
 * stroke and shows layout_meng2 on the overlay. createDialog builds a Curtain on the context,
 * which must be a FragmentActivity, and stores it via setDialog for GuideBase.show. Clicking the
 * confirm view marks the guide shown and dismisses it, and the overlay's dismiss callback feeds
 * onDismissed so a manager subclass can start a pending guide.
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

public abstract class Meng2Guide extends GuideBase {

    public Meng2Guide() {
        setKey("meng2");
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
        // The oval fills the padded target bounds; this first pass uses the paint as passed in to
        // cut the hole.
        canvas.drawOval(new RectF(target.targetBound.left, target.targetBound.top, target.targetBound.right, target.targetBound.bottom), paint);

        paint.setColor(0xFF20B18B);
        // Stroke is 4 dp while the shadow and SOLID blur reach 15 dp, so the glow spreads well
        // past the ring; the paint keeps these settings afterwards.
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(),4));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(DisplayUtil.dpToPx(getContext(), 15), 0, 0, 0xFF20B18B);
        paint.setMaskFilter(new BlurMaskFilter(DisplayUtil.dpToPx(getContext(), 15), BlurMaskFilter.Blur.SOLID));
        canvas.drawOval(new RectF(target.targetBound.left, target.targetBound.top, target.targetBound.right, target.targetBound.bottom), paint);

    }

    @Override
    public void createDialog(){
        // Cast throws ClassCastException if the stored context is not a FragmentActivity.
        Curtain aVar = new Curtain((FragmentActivity)getContext());
        setDialog(aVar);
        aVar.withShape(this.getAnchorView(), new Shape() {
            @Override
            public void drawShape(Canvas canvas, Paint paint, HollowInfo target) {
                Meng2Guide.this.drawShape(canvas, paint, target);
            }
        });
        // Padding.all(20) is passed as is, not through dpToPx like the other sizes here.
        aVar.withPadding(getAnchorView(), Padding.all(20));
        aVar.setTopView(R.layout.layout_meng2);
        aVar.addOnTopViewClickListener(R.id.tv_confirm, new OnViewInTopClickListener<IGuide>() {
            @Override
            public void onClick(View view, IGuide controller) {
                // markShown runs before dismissGuide so the flag is committed before onDismissed
                // can chain another guide.
                Meng2Guide.this.markShown();
                controller.dismissGuide();
            }
        });
        aVar.setCallBack(new Curtain.CallBack() {
            @Override
            public void onDismiss(IGuide controller) {
                // Forwarding resets showing and lets an anonymous subclass's override run.
                Meng2Guide.this.onDismissed(controller);
            }

            @Override
            public void onShow(IGuide controller) {

            }
        });
        aVar.show();
    }
}
