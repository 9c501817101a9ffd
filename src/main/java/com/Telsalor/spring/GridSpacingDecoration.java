/*
 * Converts a dp gap to pixels once and pads every side of each item by half of it. Two neighbours
 * therefore sit a full gap apart, while the grid's outer edge gets half.
 */
package com.Telsalor.spring;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's items the given number of dp apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public GridSpacingDecoration(Context context, float dp) {
        // E.g. 3 dp at density 1 is 3 px; the int cast truncates 1.5 to 1, so neighbours end up 2
        // px apart.
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
