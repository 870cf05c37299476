package com.garvolix.weight;

/**
 * @Description We use this in order to listen scroll states
 */
public interface ObservableScrollable {
    /**
     * Registers the callback that is told when this view scrolls.
     */
    public void setOnScrollChangedCallback(final OnScrollChangedCallback callback);
}
