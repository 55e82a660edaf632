package qsos.component.player.core;

/**
 * Scroll gestures on the player controller (see PlayerController): horizontal scrolls seek,
 * vertical scrolls on the left or right half change e.g. brightness or volume.
 */
public interface OnVideoTouchListener {

    /** A horizontal scroll has ended (finger lifted). */
    void onScrollOrientationEnd();

    /** Horizontal scroll; forward is true when moving right. */
    void onScrollOrientation(boolean forward);

    /** Vertical scroll on the left half; up is true when moving up. */
    void onScrollVerticalFromLeft(boolean up);

    /** Vertical scroll on the right half; up is true when moving up. */
    void onScrollVerticalFromRight(boolean up);
}
