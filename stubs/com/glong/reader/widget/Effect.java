// Stand-in for the glong ReaderView library (not served by any registry here): a page-turn animation; here only kept as the reader's setting.
package com.glong.reader.widget;

import android.content.Context;

public abstract class Effect {
    protected final Context mContext;

    public Effect(Context context) {
        mContext = context;
    }
}
