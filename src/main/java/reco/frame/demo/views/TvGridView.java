package reco.frame.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Focus grid of TvBaseAdapter items, four columns unless the layout sets numColumns. It is a
 * GridView, so the D-pad moves the selection and CENTER/ENTER clicks the selected item; the
 * listeners below get the item view and its position.
 */
public class TvGridView extends GridView {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View v, int position);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TvGridView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
            setNumColumns(4);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position);
            }
        });
    }

    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelect(view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
