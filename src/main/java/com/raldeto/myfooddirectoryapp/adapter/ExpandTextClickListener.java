/*
 * Click handler for the "more" link under a shortened evaluation text. It swaps in the full
 * content of its group, read from the adapter's tabs when the click happens, and hides the link.
 */
package com.raldeto.myfooddirectoryapp.adapter;

import android.view.View;
import android.widget.TextView;

class ExpandTextClickListener implements View.OnClickListener {
    final FoodEvaluateAdapter adapter;
    private final TextView titleView;
    private final int groupPosition;
    private final TextView moreView;

    ExpandTextClickListener(FoodEvaluateAdapter adapter, TextView titleView, int groupPosition, TextView moreView) {
        this.adapter = adapter;
        this.titleView = titleView;
        this.groupPosition = groupPosition;
        this.moreView = moreView;
    }

    @Override
    public void onClick(View v) {
        titleView.setText(adapter.tabs.get(groupPosition).getContent());
        moreView.setVisibility(View.GONE);
        // Requests a redraw so the longer text shows at once.
        titleView.invalidate();
    }
}
