// Stand-in for the glong ReaderView library (not served by any registry here): the outcome of a page or chapter turn.
package com.glong.reader;

public enum TurnStatus {
    LOAD_SUCCESS, DOWNLOADING, NO_PREV_CHAPTER, NO_NEXT_CHAPTER
}
