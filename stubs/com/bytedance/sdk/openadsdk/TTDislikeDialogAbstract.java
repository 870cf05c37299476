// Stand-in for the Bytedance open ad SDK (not served by any registry here): base of an app-made "not interested" dialog given to TTNativeExpressAd.setDislikeDialog.
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
