/*
 * Carries an integer progress value plus the inherited size and stroke width. It is created
 * through a self-typed builder, so base and subclass setters chain in any order before build().
 */
package com.campus.life.app.progressview;

public class IntProgress extends ProgressOptions {

    private int progress;

    protected IntProgress(IntProgressBuilder<?> builder) {
        super(builder);
        // Stored as given, with no range check; it is zero if setProgress was never called.
        this.progress = builder.progress;
    }

    public static IntProgressBuilder<?> newBuilder() {
        return new IntProgressBuilderImpl();
    }

    private static class IntProgressBuilderImpl extends IntProgressBuilder<IntProgressBuilderImpl> {
        @Override
        protected IntProgressBuilderImpl self() {
            return this;
        }

    }

    public static abstract class IntProgressBuilder<T extends IntProgressBuilder<T>>
            extends ProgressOptionsBuilder<T> {
        private int progress;

        public IntProgress build() {
            return new IntProgress(this);
        }

        public T setProgress(int progress) {
            this.progress = progress;
            return self();
        }
    }
}
