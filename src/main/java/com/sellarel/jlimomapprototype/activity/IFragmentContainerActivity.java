package com.sellarel.jlimomapprototype.activity;

/**
 * A screen that hosts its fragments in one container.
 */
public interface IFragmentContainerActivity {

    /**
     * The id of the container the fragments are placed in.
     */
    int getMainFragmentId();

    void showBackButton(boolean show);
}
