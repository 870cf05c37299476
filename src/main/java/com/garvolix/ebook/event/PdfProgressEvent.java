/*
 * Wraps a single long progress value so it can be posted as an event.
 */
package com.garvolix.ebook.event;

public class PdfProgressEvent {
    public long progress;

    public PdfProgressEvent(long progress) {
        this.progress=progress;
    }
}
