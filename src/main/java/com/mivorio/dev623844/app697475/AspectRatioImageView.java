/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio, optionally capped by a
 * fraction of a chosen ancestor's size. The constructor reads the layout attributes once into
 * final fields. onMeasure first narrows the available width and height using the ancestor named by
 * ratioParent. It then derives an exact width, height or both from the drawable's intrinsic
 * dimensions and passes those specs to ImageView's own measurement. With no adjustment flag, no
 * drawable or no intrinsic size, the incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app697475;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final double widthRatio;
    private final double heightRatio;
    private final int ratioParentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is read as a bit set: bit 0x1 sets adjustWidth and bit 0x2 sets
        // adjustHeight, so a value of 3 enables both and 0 (the default) enables neither.
        adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x1) == 0x1 ;
        adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x2) == 0x2 ;
        // -1 marks that no ancestor cap was given.
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Get the padding of the border background.
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        // These start as the spec size minus padding whatever the spec mode, and the ancestor step
        // below may only lower them.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        // The ancestor search is skipped when both ratios are exactly 1, even if a ratioParent id
        // is set.
        if(ratioParentId != -1 && (widthRatio != 1f || heightRatio != 1f)) {
            // let's adapt to parent size
            View v = (View) this.getParent();
            // Walks up the parent chain until a view with the matching id is found or the chain
            // ends.
            while(v != null) {
                if(v.getId() == ratioParentId) {
                    // let's find parent size without padding
                    ViewGroup.LayoutParams vp = v.getLayoutParams();
                    if(vp != null) {
                        // A fixed positive layout size wins over the measured size; for example,
                        // an ancestor with layout width 600, widthRatio 0.5 and hPadding 20 gives
                        // w = 280, and maxWidth becomes 280 only if it was larger.
                        double vWidth = (vp.width > 0)? vp.width : v.getMeasuredWidth();
                        double vHeight = (vp.height > 0)? vp.height : v.getMeasuredHeight();
                        double w = vWidth * widthRatio - hPadding;
                        double h = vHeight * heightRatio - vPadding;
                        // A non-positive result is ignored and the cap never raises the limit.
                        if (w > 0 && maxWidth > w) {
                            maxWidth = w;
                        }
                        if (h > 0 && maxHeight > h) {
                            maxHeight = h;
                        }
                    }
                    // The search stops at the first matching ancestor, even when its layout params
                    // are null.
                    break;
                }
                v = (View) v.getParent();
            }
        }

        final Drawable d = getDrawable();
        if (d != null) {
            if(adjustWidth && adjustHeight) {
                double w = d.getIntrinsicWidth();
                double h = d.getIntrinsicHeight();
                if (w > 0 && h > 0) {
                    // The smaller ratio makes the drawable fit both limits; for example, a 200x100
                    // drawable with limits 400x300 gives scale min(2, 3) = 2, so both specs become
                    // EXACTLY, at 400 and 200 plus padding.
                    double scale = Math.min(Math.abs(maxWidth / w), Math.abs(maxHeight / h));
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (w * scale + 0.5) + hPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (h * scale + 0.5) + vPadding, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(adjustWidth) {
                // Width spec is kept and the height follows maxWidth; for example, a 200x100
                // drawable with maxWidth 300 gets an exact height of 150 plus vPadding.
                double w = d.getIntrinsicWidth();
                if(w > 0) {
                    double h = d.getIntrinsicHeight();
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (h * maxWidth / w + 0.5f) + vPadding, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(adjustHeight) {
                // Mirror of the width case: height spec is kept and the width is derived from
                // maxHeight and the intrinsic ratio.
                double h = d.getIntrinsicHeight();
                if(h > 0) {
                    double w = d.getIntrinsicWidth();
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (w * maxHeight / h + 0.5f) + hPadding, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            // Without a drawable there is no ratio to keep, so default measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
