package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Focusable button for D-pad use. Callers swap its focus backgrounds themselves.
 */
public class TvButton extends Button {
    public TvButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvButton(Context context) {
        super(context);
    }
}
