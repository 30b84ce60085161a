/*
 * Combines an IntProgress, a LabelProgress and two display flags with the inherited size and
 * stroke width, using the same self-typed builder pattern as the other progress options. Values
 * are copied into final fields at build(), so a built config keeps its values when the builder's
 * setters are called again afterwards.
 */
package com.campus.life.app.progressview;

public class ProgressConfig extends ProgressOptions {
    private final IntProgress intProgress;
    private final LabelProgress labelProgress;
    private final boolean animated;
    private final boolean showLabel;

    protected ProgressConfig(ProgressConfigBuilder<?> builder) {
        super(builder);
        this.intProgress = builder.intProgress;
        this.labelProgress = builder.labelProgress;
        this.animated = builder.animated;
        this.showLabel = builder.showLabel;
    }

    public static ProgressConfigBuilder<?> newBuilder() {
        return new ProgressConfigBuilderImpl();
    }

    private static class ProgressConfigBuilderImpl
            extends ProgressConfigBuilder<ProgressConfigBuilderImpl> {
        @Override
        protected ProgressConfigBuilderImpl self() {
            return this;
        }

    }

    public static abstract class ProgressConfigBuilder<T extends ProgressConfigBuilder<T>> extends ProgressOptionsBuilder<T> {
        /**
         * Unset members stay at Java defaults: null for both nested options and false for both
         * flags.
         */
        private IntProgress intProgress;
        private LabelProgress labelProgress;
        private boolean animated;
        private boolean showLabel;

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ProgressConfig build() {
            return new ProgressConfig(this);
        }

        public T setAnimated(boolean animated) {
            this.animated = animated;
            return self();
        }

        public T setShowLabel(boolean showLabel) {
            this.showLabel = showLabel;
            return self();
        }

        public T setLabelProgress(LabelProgress labelProgress) {
            this.labelProgress = labelProgress;
            return self();
        }

        public T setIntProgress(IntProgress intProgress) {
            this.intProgress = intProgress;
            return self();
        }
    }

}
