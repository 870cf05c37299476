// Stand-in for the glong ReaderView library (not served by any registry here): the ADEffectOfCover page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class ADEffectOfCover extends Effect {
    public ADEffectOfCover(Context context) {
        super(context);
    }
}
