/*
 * reload creates one child per adapter item, runs again on every data change through the observer,
 * and gives each child a click listener that knows its position. onMeasure and onLayout apply the
 * same wrapping rule, so the rows that are measured are the rows that are placed. The selection is
 * kept as positions and is cleared on every reload.
 */
package com.selretro.hongna.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out in rows, wrapping at the right edge. Check mode 0 only reports
 * clicks; mode 1 also keeps one tag selected (a second tap on it clears it) and reports the
 * selection.
 */
public class FlowTagLayout extends ViewGroup {
    private ListAdapter adapter;
    private int tagCheckedMode;
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Holds positions, not views, and never more than one, because onTagClick clears the list
     * before adding.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * A change and an invalidation both rebuild every child and drop the selection.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its changes stop rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds right away; a null adapter leaves the layout empty.
        reload();
    }

    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    private void reload() {
        // Each view is created with no convertView, so tag views are never reused.
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            final View child = adapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
        }
    }

    private void onTagClick(View view, int position) {
        if (tagCheckedMode == 1) {
            // Example with tags 0 and 2: tapping 2 selects it, tapping 2 again leaves nothing
            // selected, and tapping 0 next selects 0.
            boolean wasSelected = selected.contains(position);
            selected.clear();
            // Every child is unselected here, so no more than one view ends up selected.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            if (!wasSelected) {
                selected.add(position);
                view.setSelected(true);
            }
            if (onTagSelectListener != null) {
                // The listener receives a copy, so changing it leaves the internal list untouched.
                onTagSelectListener.onItemSelect(this, new ArrayList<>(selected));
            }
        }
        // Runs in both modes; in mode 1 it runs after the select listener.
        if (onTagClickListener != null) {
            onTagClickListener.onItemClick(this, view, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every child fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as the used width measures each child against the full width, not against
            // the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 puts a child wider than the row on a row of its own, with no empty row
            // before it. Example: maxWidth 300 and widths 120, 120, 100 give 240 + 100 > 300, so
            // the third child opens row two, usedWidth is 240, and both row heights are added.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is closed here, because the loop closes a row only when a later child
        // overflows it.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize keeps the wanted size within an AT_MOST limit and takes an EXACTLY size as
        // given.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Uses the same wrap test as onMeasure, with x past the left padding standing in for
            // lineWidth > 0.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides give children MarginLayoutParams, which onMeasure and onLayout cast to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
