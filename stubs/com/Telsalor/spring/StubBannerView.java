// Stand-in for an ad network's banner: a plain grey box with the word "Ad".
package com.Telsalor.spring;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class StubBannerView extends TextView {

    StubBannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
