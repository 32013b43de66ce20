package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks,
 * so WallpaperManager could not load at all. Only the member the shadow calls.
 */
public final class WallpaperDescription {

    /**
     * A new, empty array on each call, so the shadow sees no crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
