/*
 * ZoneGridView with no behaviour of its own; each constructor passes its arguments straight to the
 * matching ZoneGridView constructor, so zoom and frame come from setMyScaleValues and
 * setMySelector.
 */
package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Box list of the early-education tab: a ZoneGridView.
 */
public class BabyBoxesGridView extends ZoneGridView {
    public BabyBoxesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BabyBoxesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BabyBoxesGridView(Context context) {
        super(context);
    }
}
