package net.selderix.mc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, so it can sit inside a ScrollView without scrolling
 * itself.
 */
public class WithoutScrollListView extends ListView {

    public WithoutScrollListView(Context context) {
        super(context);
    }

    public WithoutScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithoutScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry; ListView then measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced, and the parent's width spec passes through. The list
        // then reports the full height of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
