package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video grid of the collection, purchase and watch-history screens: a ZoneGridView.
 */
public class SearchGridView extends ZoneGridView {
    public SearchGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchGridView(Context context) {
        super(context);
    }
}
