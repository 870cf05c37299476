// Stand-in for the glong ReaderView library (not served by any registry here): told by the ReaderManager when the page or chapter changes and how a chapter download goes.
package com.glong.reader.widget;

public interface OnReaderWatcherListener {
    void onPageChanged(int pageIndex);

    void onChapterChanged(int chapterIndex, int pageIndex);

    void onChapterDownloadStart(int chapterIndex);

    void onChapterDownloadSuccess(int chapterIndex);

    void onChapterDownloadError(int chapterIndex);
}
