package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout used as a group of focusable children, e.g. the "no network" panel.
 */
public class TvRelativeLayoutAsGroup extends RelativeLayout {
    public TvRelativeLayoutAsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TvRelativeLayoutAsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRelativeLayoutAsGroup(Context context) {
        super(context);
    }
}
