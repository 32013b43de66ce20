/*
 * A GridLayoutManager that retunes its span count to the width of the RecyclerView it is attached
 * to. onAttachedToWindow stores a weak reference to that view and recomputes at once. If the view
 * has no width yet, a one-shot global layout listener recomputes after layout. The setSpanCount
 * override records every count in spanCount, and each later recomputation starts from that last
 * count.
 */
package com.mivorio.dev623844.app697475;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	protected int spanCount;

	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {

		super(context, spanCount);
	}

	/**
	 * Example: a reference width of 1080 with default 3 gives an average of 360; on a 1440-wide
	 * view 3 columns give 480 (diff 120), 4 give 360 (diff 0, chosen), and 5 give 288 (diff 72,
	 * larger than the previous diff), which ends the search with 4.
	 */
	protected final int computeSpanCount(final int defaultSpanCount) {

		RecyclerView rv = recyclerViewRef.get();
		if(rv != null) {
			// A width of 0 means the view is not laid out yet; the default is returned now and the
			// listener recomputes later.
			if (rv.getWidth() == 0) {
				rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
			}
			else {
				final Context ctx = rv.getContext();
				if (DeviceUtils.shouldAdaptColumns(ctx)) {
					/**
					 * Let's find the span count that provides column width closest to the average value
					 * (only span counts from the default one upwards are tried)
					 */

					// find average column width
					int averageWidth = DeviceUtils.getReferenceWidth(ctx) / defaultSpanCount;

					// find actual item width
					int actualSpanCount = defaultSpanCount;

					int columnWidth = rv.getWidth() / actualSpanCount;

					int widthValueDiff = Math.abs(columnWidth - averageWidth);
					int prevWidthValueDiff = widthValueDiff;

					// At most eight larger counts are tried, up to default + 8.
					for (int i = 1; i < 9; ++i) {
						int c = rv.getWidth() / (defaultSpanCount + i);
						int wd = Math.abs(c - averageWidth);
						if (wd < widthValueDiff) {
							actualSpanCount = defaultSpanCount + i;
							widthValueDiff = wd;
						}
						else if (wd > prevWidthValueDiff) {
							break;
						}
						prevWidthValueDiff = wd;
					}

					return actualSpanCount;
				}
				else {
					/**
					 * Otherwise the default span count is kept
					 */
					return defaultSpanCount;
				}
			}
			return defaultSpanCount;
		}
		return defaultSpanCount;
	}

	/**
	 * Runs once per registration: it unregisters itself before recomputing, using the older method
	 * name below API 16.
	 */
	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public SpanCountUpdater(RecyclerView rv) {
			recyclerView = rv;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {

			RecyclerView rv = recyclerView;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else {
				rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
			layoutManager.setSpanCount(computeSpanCount(spanCount));
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerViewRef = new WeakReference<RecyclerView>(view);
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		// Clearing the reference makes computeSpanCount return its argument unchanged while
		// detached.
		recyclerViewRef = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int count) {
		super.setSpanCount(count);
		// Kept in a field so the next recomputation has a starting count.
		spanCount = count;
	}
}
