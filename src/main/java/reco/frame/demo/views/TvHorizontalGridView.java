/*
 * Horizontal row that builds one child per adapter item and rebuilds all of them whenever the
 * adapter reports a change. Each child gets its own focus highlight, a click listener that reports
 * its position, and a 10 dp right margin.
 */
package reco.frame.demo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import reco.frame.demo.R;
import reco.frame.demo.views.component.TvBaseAdapter;

/**
 * One row of the adapter's item views. Each item is focusable on its own (the row itself is not,
 * so setFocusable(false) on the row leaves the items reachable); the focused item is framed with
 * cursor_rectangle_boarder_green and CENTER/ENTER on it calls the item click listener.
 */
public class TvHorizontalGridView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View parent, int position);
    }

    private TvBaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Both change and invalidation rebuild the whole row, since no views are reused.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public TvHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public TvHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TvHorizontalGridView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Unregistering first stops a replaced adapter from rebuilding this row; a null adapter just
     * empties it.
     */
    public void setAdapter(TvBaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void fillItems() {
        // Old children are removed first, so a rebuild never duplicates items.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so the adapter must return a new view for every position.
            final View item = adapter.getView(i, null, this);
            // Captured before any focus change, so losing focus restores the item's own background
            // rather than the green frame.
            final Drawable background = item.getBackground();
            item.setFocusable(true);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.cursor_rectangle_boarder_green);
                    } else {
                        v.setBackground(background);
                    }
                }
            });
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still
                    // applies.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Example: at density 1.5 each item has a 15 px gap on its right, including the last.
            params.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(item, params);
        }
    }
}
