package reco.frame.demo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView for D-pad use. While the grid has focus, its selected child is zoomed by the values of
 * setMyScaleValues, drawn above its neighbours, and framed by the drawable of setMySelector.
 * Selection, key navigation and item clicks (CENTER/ENTER) are those of GridView.
 */
public class ZoneGridView extends GridView {
    private Drawable mySelector;
    private float myScaleX = 1f, myScaleY = 1f;
    private View scaledView;
    private final Rect frame = new Rect();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public ZoneGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    public ZoneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public ZoneGridView(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * 设置焦点框 (drawable drawn around the selected item while the grid has focus)
     */
    public void setMySelector(int drawableRes) {
        mySelector = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * 设置选中项的放大倍数
     */
    public void setMyScaleValues(float scaleX, float scaleY) {
        myScaleX = scaleX;
        myScaleY = scaleY;
        updateScale();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateScale();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateScale();
    }

    /** Zooms the selected child while the grid has focus and restores the one zoomed before. */
    private void updateScale() {
        View selected = hasFocus() ? getSelectedView() : null;
        if (scaledView != null && scaledView != selected) {
            scaledView.setScaleX(1f);
            scaledView.setScaleY(1f);
        }
        if (selected != null) {
            selected.setScaleX(myScaleX);
            selected.setScaleY(myScaleY);
        }
        scaledView = selected;
        invalidate();
    }

    /** Draws the selected child last, so its zoom covers its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i < selected ? i : i + 1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getSelectedView();
        if (mySelector != null && selected != null && hasFocus()) {
            // The frame follows the child's zoomed bounds (the zoom pivots on the child's centre).
            int dx = (int) (selected.getWidth() * (selected.getScaleX() - 1) / 2);
            int dy = (int) (selected.getHeight() * (selected.getScaleY() - 1) / 2);
            frame.set(selected.getLeft() - dx, selected.getTop() - dy,
                    selected.getRight() + dx, selected.getBottom() + dy);
            drawFrame(canvas, frame);
        }
    }

    /**
     * Draws a bitmap cursor in nine slices, so its corners and border keep their size however
     * large the item is; other drawables are simply stretched.
     */
    private void drawFrame(Canvas canvas, Rect r) {
        if (!(mySelector instanceof BitmapDrawable)) {
            mySelector.setBounds(r);
            mySelector.draw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) mySelector).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int c = Math.min(Math.min(w, h) / 3, Math.min(r.width(), r.height()) / 2);
        int[] sx = {0, c, w - c, w}, sy = {0, c, h - c, h};
        int[] dx = {r.left, r.left + c, r.right - c, r.right}, dy = {r.top, r.top + c, r.bottom - c, r.bottom};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                src.set(sx[i], sy[j], sx[i + 1], sy[j + 1]);
                dst.set(dx[i], dy[j], dx[i + 1], dy[j + 1]);
                canvas.drawBitmap(bitmap, src, dst, null);
            }
        }
    }
}
