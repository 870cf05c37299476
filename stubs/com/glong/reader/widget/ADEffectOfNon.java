// Stand-in for the glong ReaderView library (not served by any registry here): the ADEffectOfNon page-turn setting (pages switch without animation here).
package com.glong.reader.widget;

import android.content.Context;

public class ADEffectOfNon extends Effect {
    public ADEffectOfNon(Context context) {
        super(context);
    }
}
