/*
 * Tests for the custom views and the image pipeline. They cover how AspectRatioImageView measures
 * itself under its adjust flags and an ancestor-ratio cap, and how MaxTextureSizeLinearLayout
 * records a canvas's bitmap limits into BitmapDecoder's static fields. They also cover
 * BitmapDecoder's halving of large images, ImageLoader's asynchronous delivery and cache, and
 * BitmapViewCallback's tag check. The limits are static, so each test leaves them at zero.
 */
package com.mivorio.dev623844.app697475;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.mivorio.dev623844.app697475.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private static final String PHOTO = "Gallery112255/gallery_0/photo_1.jpg";

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearLimits() {
        // A limit recorded by one test would otherwise cap the decoding tests that run after it.
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    /** Measures a view holding a 200x100 image within at most 300x300. */
    private int[] measure(AttributeSet attrs, FrameLayout ancestor) {
        AspectRatioImageView view = new AspectRatioImageView(context, attrs);
        view.setImageDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        if (ancestor != null) {
            ancestor.addView(view);
            // Padding is set only when an ancestor is given, so the ratio cap test can check that
            // padding is counted.
            view.setPadding(10, 10, 10, 10);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    private static AttributeSet adjust(String flags) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, flags).build();
    }

    @Test
    public void aspectRatioImageViewScalesTheImageOnTheAxesItsFlagsChoose() {
        // Both flags scale the 200x100 image to the 300 width bound, keeping its 2:1 ratio:
        // 300x150.
        assertArrayEquals(new int[] { 300, 150 }, measure(adjust("width|height"), null));
        assertEquals(150, measure(adjust("width"), null)[1]);
        // With "height", the height takes the full 300 and the width follows the ratio to 600,
        // beyond the 300 bound.
        assertEquals(600, measure(adjust("height"), null)[0]);
    }

    @Test
    public void aspectRatioImageViewIsCappedByAShareOfItsAncestor() {
        FrameLayout ancestor = new FrameLayout(context);
        // The id lets ratioParent "@id/recycler" find this ancestor.
        ancestor.setId(R.id.recycler);
        // The ancestor is never measured, so its 400 can only come from these layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        AttributeSet attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.adjust, "width|height")
            .addAttribute(R.attr.widthRatio, "0.5")
            .addAttribute(R.attr.ratioParent, "@id/recycler")
            .build();

        // Half of 400, less 20 of padding, leaves 180 for the image: 180x90 plus the padding.
        assertArrayEquals(new int[] { 200, 110 }, measure(attrs, ancestor));
    }

    @Test
    public void maxTextureSizeIsRecordedFromAHardwareCanvasOnly() {
        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(context, null);
        software.layout(0, 0, 10, 10);
        // A bitmap-backed canvas is not hardware accelerated, so nothing is recorded.
        software.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertFalse(BitmapDecoder.hasSizeLimit());
        assertTrue(software.willNotDraw());

        MaxTextureSizeLinearLayout hardware = new MaxTextureSizeLinearLayout(context, null);
        hardware.layout(0, 0, 10, 10);
        // A RenderNode recording gives a RecordingCanvas, which counts as hardware accelerated;
        // its maximum bitmap sizes must be copied into BitmapDecoder.
        RenderNode node = new RenderNode("limits");
        node.setPosition(0, 0, 10, 10);
        RecordingCanvas canvas = node.beginRecording();
        hardware.draw(canvas);
        node.endRecording();
        assertTrue(BitmapDecoder.hasSizeLimit());
        assertEquals(canvas.getMaximumBitmapWidth(), BitmapDecoder.getMaxWidth());
        assertEquals(canvas.getMaximumBitmapHeight(), BitmapDecoder.getMaxHeight());
    }

    private Bitmap decode(int width, int height) throws Exception {
        return BitmapDecoder.decodeSampledBitmap(context.getAssets().open(PHOTO), width, height);
    }

    @Test
    public void decodingHalvesTheImageUntilItFitsTheLimit() throws Exception {
        // The photo is 480x320.
        assertEquals(480, decode(0, 0).getWidth());
        // 480x320 halves once to 240x160, which fits.
        assertEquals(240, decode(240, 160).getWidth());
        // One halving leaves a width of 240, still over 200, so it halves again to 120x80.
        assertEquals(120, decode(200, 200).getWidth());
        // A zero width puts no limit on that axis; the height of 320 halves once to 160.
        assertEquals(160, decode(0, 200).getHeight());
    }

    @Test
    public void imageLoaderDeliversOnceAndThenAnswersFromItsCache() throws Exception {
        ImageLoader loader = ImageLoader.create(context);
        final BitmapDrawable[] delivered = new BitmapDrawable[1];

        // A first load answers null and delivers later through the callback on the main looper.
        assertNull(loader.load(PHOTO, drawable -> delivered[0] = drawable));
        waitFor(() -> delivered[0] != null);

        assertEquals(480, delivered[0].getBitmap().getWidth());
        // Once cached, load answers at once with the same bitmap, even with a null callback.
        assertSame(delivered[0].getBitmap(), loader.load(PHOTO, null).getBitmap());
    }

    @Test
    public void aPhotoQueuedJustAsTheLoaderFinishesIsStillDelivered() throws Exception {
        // The timing window is narrow, so the case is repeated 300 times to make it likely to
        // occur.
        for (int i = 0; i < 300; i++) {
            ImageLoader loader = ImageLoader.create(context);
            final BitmapDrawable[] delivered = new BitmapDrawable[2];
            loader.load(PHOTO, drawable -> delivered[0] = drawable);
            // The second photo is queued as soon as the first arrives, while the loader is ending.
            for (long end = System.nanoTime() + 5_000_000_000L; delivered[0] == null && System.nanoTime() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            loader.load("Gallery112255/gallery_0/thumb_1.jpg", drawable -> delivered[1] = drawable);
            // waitFor fails if the second request was lost while the loader was finishing.
            waitFor(() -> delivered[1] != null);
        }
    }

    @Test
    public void aLoadedImageIsSetOnlyOnAViewStillWaitingForIt() {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ImageView view = new ImageView(context);

        view.setTag("another photo");
        // The tag names another photo, so the callback leaves the view untouched.
        new BitmapViewCallback(view, PHOTO).onLoaded(drawable);
        assertNull(view.getDrawable());

        view.setTag(PHOTO);
        // A matching tag means the view still waits for this photo. The drawable is set and the
        // tag is cleared.
        new BitmapViewCallback(view, PHOTO).onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
