/*
 * RecyclerView decoration that draws a Drawable as the divider after each item in a vertical or
 * horizontal list. The constructor fixes the direction and resolves the thickness once. Both
 * framework callbacks then go to the chosen DividerType constant along with the drawable and size.
 * getItemOffsets reserves size pixels after each item. onDraw sets the drawable's bounds to that
 * gap for each attached child and draws it.
 */
package com.exception.android.dmcore.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DrawableDividerItemDecoration extends RecyclerView.ItemDecoration {
	private DividerType dividerType;
	private Drawable drawable;
	private int size;

	public DrawableDividerItemDecoration(Drawable drawable) {
		// A size of -1 tells the main constructor to take the size from the drawable.
		this(DividerType.VERTICAL_LIST,drawable,-1);
	}

	public DrawableDividerItemDecoration(Drawable drawable,int size)
	{
		this(DividerType.VERTICAL_LIST,drawable, size);
	}

	public DrawableDividerItemDecoration(DividerType listType,Drawable drawable,int size) {
		if (listType == null) {
			throw new IllegalArgumentException(
					"divider type must not null.");
		}
		if (listType != DividerType.VERTICAL_LIST
				&& listType != DividerType.HORIZONTAL_LIST)
		{
			throw new IllegalArgumentException(
			"invalid orientation.");
		}
		this.dividerType = listType;
		this.drawable = drawable;
		// -1 means: take the drawable's intrinsic size along the list direction
		if (size==-1)
		{
			// The intrinsic size is measured along the list direction. Example: a vertical list
			// with a drawable of intrinsic height 1 gives size 1. Drawable reports -1 when it has
			// no intrinsic size, and that value is kept as it is.
			if (dividerType==DividerType.VERTICAL_LIST)
				size=drawable.getIntrinsicHeight();
			else
				size=drawable.getIntrinsicWidth();
		}
		this.size = size;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// The decoration keeps no per-item state; it passes its fixed drawable and size on each
		// frame.
		dividerType.onDraw(c, parent, state, drawable,size);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                           RecyclerView.State state) {
		dividerType.getItemOffsets(outRect, view, parent, state, drawable,size);
	}

	public enum DividerType {
		VERTICAL_LIST {

			@Override
			protected void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state, Drawable drawable, int size) {
				// The divider spans the parent's width minus its left and right padding.
				final int left = parent.getPaddingLeft();
				final int right = parent.getWidth() - parent.getPaddingRight();

				final int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					final View child = parent.getChildAt(i);
					final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
							.getLayoutParams();
					// Example: a child bottom of 120, bottomMargin 0 and size 1 give bounds from
					// y=120 to y=121.
					final int top = child.getBottom() + params.bottomMargin;
					final int bottom = top + size;
					// One drawable is shared by all children, so its bounds are reset before each
					// draw call.
					drawable.setBounds(left, top, right, bottom);
					drawable.draw(c);
				}
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, Drawable drawable, int size) {
				// Reserves the divider's height below every item, the last one included.
				outRect.set(0, 0, 0, size);
			}
		},
		HORIZONTAL_LIST {
			@Override
			protected void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state, Drawable drawable, int size) {
				final int top = parent.getPaddingTop();
				final int bottom = parent.getHeight() - parent.getPaddingBottom();

				final int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
					// The drawable starts after the child's right margin and is size pixels wide,
					// spanning the padded height.
					final int left = child.getRight() + params.rightMargin;
					final int right = left + size;
					drawable.setBounds(left, top, right, bottom);
					drawable.draw(c);
				}
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, Drawable drawable, int size) {
				// Reserves the divider's width to the right of every item.
				outRect.set(0, 0, size, 0);
			}
		};


		protected abstract void onDraw(Canvas c, RecyclerView parent,
		                               RecyclerView.State state, Drawable drawable, int size);

		protected abstract void getItemOffsets(Rect outRect, View view,
		                                       RecyclerView parent, RecyclerView.State state, Drawable drawable, int size);
	}
}
