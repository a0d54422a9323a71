package reco.frame.demo.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.R;

/**
 * Tab strip (one focusable TextView per page title) over a page container. Pages are indexed in
 * addPage order; buildLayout adds every fragment to the container once, and setCurrentPage shows
 * one and hides the others, so each fragment keeps its view and its registered receivers until
 * the activity goes. LEFT/RIGHT on the strip switch the page, DOWN moves focus into the page (at
 * its top left), and focus entering the strip from outside always lands on the current tab: UP out
 * of the page and DOWN from above the host both go to it. LEFT/RIGHT stop at the page's edges.
 */
public class TvTabHost extends LinearLayout {
    private FragmentManager fragmentManager;
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();
    private final List<TextView> tabs = new ArrayList<TextView>();
    private LinearLayout strip;
    private FrameLayout container;
    private int current = -1;

    public TvTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TvTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvTabHost(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        strip = new LinearLayout(context) {
            @Override
            public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
                // 从外部进入标签栏时只交出当前标签
                if (!hasFocus() && current >= 0 && current < getChildCount()) {
                    getChildAt(current).addFocusables(views, direction, focusableMode);
                } else {
                    super.addFocusables(views, direction, focusableMode);
                }
            }
        };
        strip.setOrientation(HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        strip.setPadding(pad, pad / 2, pad, pad / 2);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Coming down from above the host (the top bar), only the current tab takes focus. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus() && direction == FOCUS_DOWN) {
            strip.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /** Leaving the page: UP goes to the current tab, LEFT/RIGHT stay in the page. */
    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (isInPage(focused) && !isInPage(next)) {
            if (direction == FOCUS_UP && current >= 0 && current < tabs.size()) {
                return tabs.get(current);
            }
            if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
                return null;
            }
        }
        return next;
    }

    private boolean isInPage(View v) {
        while (v != null) {
            if (v == container) {
                return true;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return false;
    }

    public void addPage(FragmentManager fm, Fragment page, String title) {
        fragmentManager = fm;
        pages.add(page);
        titles.add(title);
    }

    /**
     * Builds one tab per added page and adds every page, hidden, to the container.
     */
    public void buildLayout() {
        strip.removeAllViews();
        tabs.clear();
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(20);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 4, pad, pad / 4);
            tab.setFocusable(true);
            // The layout's nextFocus* on this view apply to its tabs.
            tab.setNextFocusUpId(getNextFocusUpId());
            tab.setNextFocusLeftId(getNextFocusLeftId());
            tab.setNextFocusRightId(getNextFocusRightId());
            tab.setOnKeyListener(tabKeyListener);
            tab.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    refreshTabs();
                }
            });
            strip.addView(tab);
            tabs.add(tab);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment page : pages) {
            ft.add(container.getId(), page).hide(page);
        }
        ft.commitAllowingStateLoss();
        refreshTabs();
    }

    /**
     * Shows page index (addPage order) and hides the others.
     */
    public void setCurrentPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        current = index;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            if (i == index) {
                ft.show(pages.get(i));
            } else {
                ft.hide(pages.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        // Focus follows the current tab while the strip has it, and starts on it when nothing in
        // the window is focused yet.
        if (index < tabs.size() && (strip.hasFocus() || getRootView().findFocus() == null)) {
            tabs.get(index).requestFocus();
        }
        refreshTabs();
    }

    /** Current tab green, the focused tab white on green, the others dimmed white. */
    private void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            if (tab.isFocused()) {
                tab.setTextColor(getResources().getColor(R.color.base_white));
                tab.setBackgroundResource(R.color.base_green);
            } else {
                tab.setTextColor(getResources().getColor(i == current ? R.color.base_green : R.color.text_color_nofocus_white));
                tab.setBackgroundResource(R.color.transparent);
            }
        }
    }

    private final OnKeyListener tabKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (current > 0) {
                        setCurrentPage(current - 1);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (current < pages.size() - 1) {
                        setCurrentPage(current + 1);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return focusPage(v);
            }
            return false;
        }
    };

    /** Moves focus into the shown page, to its top-left view (e.g. a category list). */
    private boolean focusPage(View tab) {
        Rect rect = new Rect();
        tab.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(tab, rect);
        offsetRectIntoDescendantCoords(container, rect);
        rect.offsetTo(0, rect.top);
        View next = FocusFinder.getInstance().findNextFocusFromRect(container, rect, View.FOCUS_DOWN);
        return next != null && next.requestFocus(View.FOCUS_DOWN);
    }
}
