// Stand-in for the glong ReaderView library (not served by any registry here): the EffectOfRealBothWay page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfRealBothWay extends Effect {
    public EffectOfRealBothWay(Context context) {
        super(context);
    }
}
