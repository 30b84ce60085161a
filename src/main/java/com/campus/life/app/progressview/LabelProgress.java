/*
 * Carries a text label plus the inherited size and stroke width, created through a self-typed
 * builder whose setters chain and end in build().
 */
package com.campus.life.app.progressview;

public class LabelProgress extends ProgressOptions {
    private final String label;

    protected LabelProgress(LabelProgressBuilder<?> builder) {
        super(builder);
        // Null when setLabel was never called on the builder.
        this.label = builder.label;
    }

    public static LabelProgressBuilder<?> newBuilder() {
        return new LabelProgressBuilderImpl();
    }

    /**
     * Private concrete builder returned by newBuilder(); callers only see it through the wildcard
     * builder type.
     */
    private static class LabelProgressBuilderImpl extends LabelProgressBuilder<LabelProgressBuilderImpl> {
        @Override
        protected LabelProgressBuilderImpl self() {
            return this;
        }
    }

    public static abstract class LabelProgressBuilder<T extends LabelProgressBuilder<T>>
            extends ProgressOptionsBuilder<T> {
        private String label;
        public LabelProgress build() {
            return new LabelProgress(this);
        }
        public T setLabel(String label) {
            this.label = label;
            return self();
        }
    }
}
