package com.valterio.manhuatwo.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valterio.manhuatwo.R;

/**
 * Offers to unlock a chapter by watching a video; the reader listens on its image, guanggao.
 */
public class CartoointroduceDialog extends Dialog {

    public CartoointroduceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_cartoointroduce);
    }
}
