package com.mivorio.dev623844.app697475;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class MaxTextureSize {

    private MaxTextureSize() {
    }

    /**
     * The largest surface side that the device's EGL configurations offer, or 0 when no EGL
     * display can be initialised or, as on a host without a GPU, EGL has no native library.
     */
    public static int getMaxTextureSize() {
        EGL10 egl;
        try {
            egl = (EGL10) EGLContext.getEGL();
        }
        catch (LinkageError e) {
            return 0;
        }
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == null || !egl.eglInitialize(display, new int[2])) {
            return 0;
        }
        int[] count = new int[1];
        // The first call, with a null array, only counts the configs. The second fills an array of
        // that size.
        egl.eglGetConfigs(display, null, 0, count);
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglGetConfigs(display, configs, count[0], count);
        // Starts at 0, so a display with no configs reports 0.
        int max = 0;
        int[] value = new int[1];
        for (EGLConfig config : configs) {
            // The maximum pbuffer width across all configs is taken as the side limit.
            egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            max = Math.max(max, value[0]);
        }
        // Terminated after reading, so the display is not left initialised.
        egl.eglTerminate(display);
        return max;
    }
}
