/*
 * Stand-in for SlideBack (com.oubowu:slideback), swipe-right-to-close for activities. No registry
 * reachable here serves that library, so this small class gives only the members the app calls.
 */
package com.oubowu.slideback;

/**
 * Settings for SlideBackHelper.attach, made with the Builder.
 */
public class SlideConfig {
    private final boolean edgeOnly;
    private final boolean lock;
    private final float edgePercent;
    private final float slideOutPercent;

    private SlideConfig(Builder builder) {
        this.edgeOnly = builder.edgeOnly;
        this.lock = builder.lock;
        this.edgePercent = builder.edgePercent;
        this.slideOutPercent = builder.slideOutPercent;
    }

    /**
     * Whether a swipe must start at the left edge (see getEdgePercent) or may start anywhere.
     */
    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    public boolean isLock() {
        return lock;
    }

    /**
     * Width of the left edge area, as a part of the view's width.
     */
    public float getEdgePercent() {
        return edgePercent;
    }

    /**
     * How far, as a part of the width, a swipe must go to close the activity.
     */
    public float getSlideOutPercent() {
        return slideOutPercent;
    }

    public static class Builder {
        private boolean edgeOnly;
        private boolean lock;
        private float edgePercent = 0.1f;
        private float slideOutPercent = 0.3f;

        /**
         * Accepted and ignored: the stand-in shows no previous screen to turn.
         */
        public Builder rotateScreen(boolean rotateScreen) {
            return this;
        }

        public Builder edgeOnly(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        public Builder lock(boolean lock) {
            this.lock = lock;
            return this;
        }

        public Builder edgePercent(float edgePercent) {
            this.edgePercent = edgePercent;
            return this;
        }

        public Builder slideOutPercent(float slideOutPercent) {
            this.slideOutPercent = slideOutPercent;
            return this;
        }

        public SlideConfig create() {
            return new SlideConfig(this);
        }
    }
}
