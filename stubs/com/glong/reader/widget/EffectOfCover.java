// Stand-in for the glong ReaderView library (not served by any registry here): the EffectOfCover page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfCover extends Effect {
    public EffectOfCover(Context context) {
        super(context);
    }
}
