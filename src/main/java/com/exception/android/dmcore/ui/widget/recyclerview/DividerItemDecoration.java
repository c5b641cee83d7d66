/*
 * RecyclerView decoration that draws solid-color dividers. The work lives in the DividerType
 * constants, one per layout direction, and the decoration forwards both framework callbacks with a
 * DividerConfig that holds the paint and thickness. getItemOffsets reserves size pixels after each
 * item, below it for vertical lists and to its right for horizontal ones. onDraw then paints a
 * rectangle into that gap for each attached child. A size of 0 means no paint and no gap, and GRID
 * reserves no space and draws nothing.
 */
package com.exception.android.dmcore.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
	private DividerType dividerType;
	private DividerConfig dividerConfig;

	/**
	 * Defaults to a vertical list.
	 */
	public DividerItemDecoration(int color,int size)
	{
		this(DividerType.VERTICAL_LIST, color,size);
	}

	public DividerItemDecoration(DividerType listType,int color,int size)
	{
		// Every callback dispatches on dividerType, so null is rejected here rather than failing
		// later on each draw.
		if (listType == null)
		{
			throw new IllegalArgumentException(
					"divider type must not null.");
		}
		this.dividerType = listType;
		dividerConfig=new DividerConfig(color,size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		dividerType.onDraw(c, parent, state,dividerConfig);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                           RecyclerView.State state)
	{
		dividerType.getItemOffsets(outRect, view, parent, state, dividerConfig);
	}

	public enum DividerType
	{
		GRID
				{
					@Override
					protected void onDraw(Canvas c, RecyclerView parent,
					                      RecyclerView.State state,
					                      DividerConfig dividerConfig)
					{
						if (dividerConfig.hasDivider)
						{

						}
					}

					@Override
					protected void getItemOffsets(Rect outRect, View view,
					                              RecyclerView parent,
					                              RecyclerView.State state,
					                              DividerConfig dividerConfig)
					{

					}
				},
		VERTICAL_LIST
				{
					@Override
					protected void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state,DividerConfig dividerConfig)
					{
						if (dividerConfig.hasDivider)
						{
							// The left and right edges are inset by the parent's padding, so the
							// divider spans only the content width.
							final int left = parent.getPaddingLeft();
							final int right = parent.getWidth() - parent.getPaddingRight();

							final int childCount = parent.getChildCount();
							for (int i = 0; i < childCount; i++)
							{
								final View child = parent.getChildAt(i);
								// The cast relies on RecyclerView giving its children
								// RecyclerView.LayoutParams.
								final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
								// The gap starts below the child's bottom margin. Example: bottom
								// 200, bottomMargin 8 and size 2 give a rectangle from y=208 to
								// y=210.
								final int top = child.getBottom() + params.bottomMargin;
								final int bottom = top + dividerConfig.size;
								c.drawRect(left, top, right, bottom, dividerConfig.paint);
							}
						}
					}

					@Override
					protected void getItemOffsets(Rect outRect, View view, RecyclerView parent,
					                              RecyclerView.State state,DividerConfig dividerConfig)
					{
						// Only the bottom is offset, so every item, the last one included, gets a
						// gap of size pixels under it.
						outRect.set(0, 0, 0, dividerConfig.size);
					}
				},
		HORIZONTAL_LIST
				{
					@Override
					protected void onDraw(Canvas c, RecyclerView parent,
					                      RecyclerView.State state,
					                      DividerConfig dividerConfig)
					{
						if (dividerConfig.hasDivider)
						{
							final int top = parent.getPaddingTop();
							final int bottom = parent.getHeight()
									- parent.getPaddingBottom();

							final int childCount = parent.getChildCount();
							for (int i = 0; i < childCount; i++)
							{
								final View child = parent.getChildAt(i);
								final RecyclerView.LayoutParams params =
										(RecyclerView.LayoutParams) child
												.getLayoutParams();
								// Example: right edge 300, rightMargin 4 and size 2 fill x=304 to
								// x=306, spanning the parent's padded height.
								final int left = child.getRight()
										+ params.rightMargin;
								final int right =
										left + dividerConfig.size;
								c.drawRect(left, top, right,
										bottom, dividerConfig.paint);
							}
						}
					}

					@Override
					protected void getItemOffsets(Rect outRect, View view,
					                              RecyclerView parent,
					                              RecyclerView.State state,
					                              DividerConfig dividerConfig)
					{
						// Only the right side is offset, so each item is followed by a gap of size
						// pixels.
						outRect.set(0, 0, dividerConfig.size, 0);
					}
				};

		protected abstract void onDraw(Canvas c, RecyclerView parent,
		                               RecyclerView.State state,DividerConfig dividerConfig);
		protected abstract void getItemOffsets(Rect outRect, View view,
		                                       RecyclerView parent,
		                                       RecyclerView.State state,
		                                       DividerConfig dividerConfig);
	}
	private static class DividerConfig
	{
		private Paint paint;
		private int size;
		private boolean hasDivider;
		private DividerConfig(int color,int size)
		{
			// With size 0, paint stays null and hasDivider stays false, so onDraw skips drawing
			// and the offsets add nothing.
			if (size!=0)
			{
				paint = new Paint();
				paint.setColor(color);
				this.size=size;
				hasDivider=true;
			}
		}
	}
}
