/*
 * Carries a clicked button code and row position as an event.
 */
package com.garvolix.ebook.event;

public class OfferEvent {
    public int type;
    public int pos;

    public OfferEvent(int type,int pos) {
        this.type=type;
        this.pos=pos;
    }
}
