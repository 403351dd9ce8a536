package com.garratro.android.pdk.flow.modulity;

/**
 * Interface to share info about screen shot capture is now enabled or not
 */
public interface ScreenshotCaptureEnabledProvider {
    /**
     * Returns true while screen capture is currently allowed.
     */
    boolean isScreenShotCaptureEnabled();
}
