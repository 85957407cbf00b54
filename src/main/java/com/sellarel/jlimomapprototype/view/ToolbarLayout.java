/*
 * Finds the title view once inflation finishes and sends every title and text size change to it,
 * with titles passing through the translator.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * The screens' top bar (layout toolbar_layout): the Toolbar general_toolbar with a title view.
 */
public class ToolbarLayout extends LinearLayout {

    private TrTextView titleView;

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs titleView is null, so the setters need the inflated layout to contain
        // toolbar_title.
        titleView = findViewById(R.id.toolbar_title);
    }

    public void setActionBarTitle(String title) {
        titleView.setTrText(title);
    }

    /**
     * Formats before translating, so the lookup sees the filled-in text.
     */
    public void setActionBarTitle(String format, Object... args) {
        setActionBarTitle(String.format(format, args));
    }

    /** Size in sp. */
    public void setToolbarTitleTextSize(float size) {
        titleView.setTextSize(size);
    }
}
