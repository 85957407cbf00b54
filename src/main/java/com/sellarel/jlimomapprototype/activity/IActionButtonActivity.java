package com.sellarel.jlimomapprototype.activity;

import android.view.View;
import android.widget.Button;

import com.sellarel.jlimomapprototype.view.TrButton;

/**
 * A screen with action buttons at its bottom, added by its fragments.
 */
public interface IActionButtonActivity {

    /**
     * Returns the new button; pass it to removeActionButton to take it away.
     */
    TrButton addActionButton(String text, View.OnClickListener onClickListener);

    void removeActionButton(Button removeBtn);

    void removeAllActionButtons();
}
