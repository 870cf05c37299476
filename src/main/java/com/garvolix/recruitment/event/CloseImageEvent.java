/*
 * Event carrying the adapter position of an image to remove.
 */
package com.garvolix.recruitment.event;

public class CloseImageEvent {
    public int pos;

    public CloseImageEvent(int pos) {
        this.pos = pos;
    }
}
