// Stand-in for the glong ReaderView library (not served by any registry here): the ADEffectOfRealBothWay page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class ADEffectOfRealBothWay extends Effect {
    public ADEffectOfRealBothWay(Context context) {
        super(context);
    }
}
