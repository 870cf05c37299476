// Stand-in for the glong ReaderView library (not served by any registry here): the hook a ReaderView calls to turn a page; the caller answers how the turn went.
package com.glong.reader.widget;

import com.glong.reader.TurnStatus;

public interface PageChangedCallback {
    TurnStatus toPrevPage();

    TurnStatus toNextPage();
}
