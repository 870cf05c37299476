// Stand-in for the Tencent GDT ad SDK (not served by any registry here): the view of a loaded native express ad. No ad is ever loaded here, so no view is made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpressADView extends FrameLayout {
    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract void destroy();
}
