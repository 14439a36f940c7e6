/*
 * Draws divider lines between the items of a RecyclerView laid out by a LinearLayoutManager,
 * reserving room for them in getItemOffsets and painting into that room in onDraw. The
 * constructors choose the look: the theme's listDivider drawable, a drawable resource sized by its
 * intrinsic height, or a solid colour filled with a Paint of a given thickness. Both passes branch
 * on mOrientation and use mDividerHeight, so the reserved gap and the drawn line always match in
 * thickness. The padding builders inset only the lines of a vertical list, and the line of the
 * last attached child can be skipped.
 */
package com.garrimex.base.ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.base.RippleApi;

/**
 * 自定义分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
	/**
	 * A one-element attribute array, so obtainStyledAttributes returns the theme's listDivider at
	 * index 0.
	 */
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

	private Drawable mDivider;    //分割线的Drawable

	private Paint mPaint;         //绘制的画笔工具

	private int mOrientation;     //列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

	/**
	 * Thickness in pixels, used for both the offset gap and the drawn line; the drawable and
	 * colour constructors replace it, while the theme-drawable constructor keeps 2.
	 */
	private int mDividerHeight = 2; //分割线高度,默认为2px

	/**
	 * When true, the last attached child gets no line but still keeps its offset gap.
	 */
	private boolean mHideDividerForLastIndex = false;

	/**
	 * Extra insets in pixels, applied only by drawHorizontal, which draws the lines of a vertical
	 * list; both stay 0 until a builder sets them.
	 */
	private int leftPadding = 0;
	private int rightPadding = 0;

	public RecycleViewDivider addLeftPadding(@DimenRes int left) {
		// Resolves the dimension through the app-wide context held by RippleApi and returns this
		// for chaining, e.g. new RecycleViewDivider(ctx, VERTICAL, false).addLeftPadding(id).
		this.leftPadding = RippleApi.getInstance().context.getResources().getDimensionPixelSize(left);
		return this;
	}

	public RecycleViewDivider addRightPadding(@DimenRes int right) {
		this.rightPadding = RippleApi.getInstance().context.getResources().getDimensionPixelSize(right);
		return this;
	}

	/**
	 * Any orientation other than VERTICAL or HORIZONTAL throws IllegalArgumentException. The theme
	 * may define no listDivider, so mDivider can be null; both draw methods check for that.
	 */
	public RecycleViewDivider(Context context, int orientation, boolean hideDividerForLastIndex) {
		if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
			throw new IllegalArgumentException("请输入正确的参数！");
		}
		this.mOrientation = orientation;
		mHideDividerForLastIndex = hideDividerForLastIndex;
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		// The TypedArray has to be recycled once the drawable is read from it.
		a.recycle();
	}

	public RecycleViewDivider(Context context,
							  int orientation,
							  int drawableId,
							  boolean hideDividerForLastIndex) {
		this(context, orientation, hideDividerForLastIndex);
		// Replaces the theme drawable loaded by the chained constructor, and takes the line
		// thickness from this drawable's intrinsic height.
		mDivider = ContextCompat.getDrawable(context, drawableId);
		mDividerHeight = mDivider.getIntrinsicHeight();
	}

	public RecycleViewDivider(Context context,
							  int orientation,
							  int dividerHeight,
							  int dividerColor,
							  boolean hideDividerForLastIndex) {
		// The chained constructor has already loaded the theme drawable into mDivider, so both it
		// and the Paint are drawn, with the filled rect painted over the drawable.
		this(context, orientation, hideDividerForLastIndex);
		this.mDividerHeight = dividerHeight;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The base call zeroes outRect before only the bottom or right edge is set.
		super.getItemOffsets(outRect, view, parent, state);
		// Every item, including the last, gets a gap of mDividerHeight below it in a vertical list
		// and to its right in a horizontal one, even when the last divider is hidden.
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerHeight, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		// A VERTICAL list draws horizontal lines below each child; a HORIZONTAL list draws
		// vertical strips to the right of each child.
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			drawHorizontal(c, parent);
		} else {
			drawVertical(c, parent);
		}
	}

	/**
	 * Lines span the parent's padded width minus the extra insets. Each line begins below the
	 * child's bottom margin: a child with bottom 300 and bottomMargin 8, at height 2, gives top
	 * 308 and bottom 310.
	 */
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		int left = parent.getPaddingLeft() + leftPadding;
		int right = parent.getMeasuredWidth() - parent.getPaddingRight() - rightPadding;
		int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			// The index counts only attached children, so this skips the line of whichever child
			// is attached last, and that child is the adapter's final item only when the list is
			// scrolled to its end.
			if (!(i == childSize - 1 && mHideDividerForLastIndex)) { //当且仅当不是最后一个才画分割线
				final View child = parent.getChildAt(i);
				// RecyclerView children carry RecyclerView.LayoutParams, which gives this cast its
				// margins.
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
				int top = child.getBottom() + layoutParams.bottomMargin;
				int bottom = top + mDividerHeight;
				if (mDivider != null) {
					mDivider.setBounds(left, top, right, bottom);
					mDivider.draw(c);
				}

				if (mPaint != null) {
					c.drawRect(left, top, right, bottom, mPaint);
				}
			}
		}
	}

	/**
	 * Strips span the parent's padded height with no extra insets, and each strip begins after the
	 * child's right margin, mDividerHeight pixels wide.
	 */
	private void drawVertical(Canvas c, RecyclerView parent) {
		int top = parent.getPaddingTop();
		int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childSize = parent.getChildCount();
		for (int i = 0; i < childSize; i++) {
			if (!(i == childSize - 1 && mHideDividerForLastIndex)) { //当且仅当不是最后一个才画分割线
				final View child = parent.getChildAt(i);
				RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
				int left = child.getRight() + layoutParams.rightMargin;
				int right = left + mDividerHeight;

				if (mDivider != null) {
					mDivider.setBounds(left, top, right, bottom);
					mDivider.draw(c);
				}

				if (mPaint != null) {
					c.drawRect(left, top, right, bottom, mPaint);      //用paint画线
				}
			}
		}
	}
}
