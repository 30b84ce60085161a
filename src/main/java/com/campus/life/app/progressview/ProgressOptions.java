/*
 * Base for the progress option types. It keeps a size and a stroke width copied from a builder
 * whose generic type is the concrete subclass builder, so every setter returns that subtype and
 * chains into its build().
 */
package com.campus.life.app.progressview;

public class ProgressOptions {
    private final int size;
    private final float strokeWidth;

    protected ProgressOptions(ProgressOptionsBuilder<?> builder) {
        this.size = builder.size;
        this.strokeWidth = builder.strokeWidth;
    }

    public static abstract class ProgressOptionsBuilder<T extends ProgressOptionsBuilder<T>> {
        private int size;
        private float strokeWidth;
        public T setSize(int size) {
            this.size = size;
            return self();
        }

        /**
         * Each concrete builder returns itself here; the base setters rely on this to keep the
         * caller's builder type.
         */
        protected abstract T self();

        public T setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return self();
        }
    }
}
