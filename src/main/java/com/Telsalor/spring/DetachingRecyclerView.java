/*
 * Detaches the adapter whenever the view leaves its window, after RecyclerView's normal detach
 * work; the three constructors only pass their arguments through to RecyclerView.
 */
package com.Telsalor.spring;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Explicitly detaches the adapter from the RecyclerView.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A null adapter releases the old adapter, and passing true removes and recycles the
        // existing child views rather than keeping them attached.
        swapAdapter(null, true);
    }
}
