/*
 * A VideoView that ignores any MediaController and measures itself as a 16:9 box derived from its
 * height.
 */
package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class CoVideoView extends VideoView {
    public CoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoVideoView(Context context) {
        super(context);
    }

    /**
     * Left empty so no playback controls are ever attached, whatever callers pass.
     */
    @Override
    public void setMediaController(MediaController controller) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getWidth(), widthMeasureSpec);
        int heigh = getDefaultSize(getHeight(), heightMeasureSpec);
        // getDefaultSize returns the spec size under EXACTLY or AT_MOST, otherwise the current
        // height; a height of 1080 gives 1080*16/9 = 1920 wide.
        setMeasuredDimension(heigh*16/9, heigh);
    }
}
