package com.garvolix.weight;

/**
 * @Description is used to listen the Observable view Scroll
 */
public interface OnScrollChangedCallback {
    /**
     * Receives the new scroll position each time the observed view scrolls.
     */
    public void onScroll(int l, int t);
}
