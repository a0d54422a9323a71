/*
 * Clips the image drawing to a rounded rectangle that matches the view's current bounds, rebuilt
 * every frame into reused path and rect objects.
 */
package reco.frame.demo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners (8dp).
 */
public class RoundRectImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8 dp in pixels: at density 2 the corners have a 16 px radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The clip is undone by restore after super.onDraw, so only the image content is rounded,
        // not anything the view draws later.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
