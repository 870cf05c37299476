// Stand-in for the glong ReaderView library (not served by any registry here): the EffectOfNon page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfNon extends Effect {
    public EffectOfNon(Context context) {
        super(context);
    }
}
