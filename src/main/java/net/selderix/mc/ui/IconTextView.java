/*
 * A TextView that always draws with an icon font loaded from the app's assets. Each of the three
 * standard view constructors ends in init, so views built in code and views inflated from layouts
 * get the same typeface.
 */
package net.selderix.mc.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the icon font from assets/icomoon.ttf.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        init(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "icomoon.ttf"));
    }
}
