package reco.frame.demo.views.component;

import android.widget.BaseAdapter;

/**
 * Adapter type taken by TvGridView and TvHorizontalGridView.
 */
public abstract class TvBaseAdapter extends BaseAdapter {
}
