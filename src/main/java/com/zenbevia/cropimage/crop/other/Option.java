/*
 * Immutable set of four boolean switches, built through the nested Builder. Every flag defaults to
 * false, and only the ones set on the builder become true. The static presets cover common
 * combinations: deep copy, ripple, both together, and stateless with or without deep copy. None of
 * the shown presets sets dontApplyText.
 */
package com.zenbevia.cropimage.crop.other;

public class Option {
    public static Option DEEPCOPY = new Builder().deepCopy(true).build();
    public static Option DEFAULT = new Builder().build();
    public static Option RIPPLE = new Builder().ripple(true).build();
    public static Option RIPPLE_DEEPCOPY = new Builder().deepCopy(true).ripple(true).build();
    /**
     * The STATELESS preset also turns on deep copy. STATELESS_NO_COPY is the same preset without
     * it.
     */
    public static Option STATELESS = new Builder().stateless(true).deepCopy(true).build();
    public static Option STATELESS_NO_COPY = new Builder().stateless(true).build();
    public final boolean deepCopyFlag;
    public final boolean rippleFlag;
    public final boolean stateless;
    public final boolean dontApplyText;

    /**
     * Reads the builder's fields once, so later changes to the builder do not affect an Option
     * that was already built.
     */
    public Option(Builder b) {
        deepCopyFlag = b.deepCopyFlag;
        rippleFlag = b.rippleFlag;
        stateless = b.stateless;
        dontApplyText = b.dontApplyText;
    }

    public static class Builder {
        private boolean deepCopyFlag;
        private boolean rippleFlag;
        private boolean stateless;
        private boolean dontApplyText;

        public Builder deepCopy(boolean deepCopy) {
            deepCopyFlag = deepCopy;
            return this;
        }

        public Builder ripple(boolean ripple) {
            rippleFlag = ripple;
            return this;
        }

        public Builder stateless(boolean stateless) {
            this.stateless = stateless;
            return this;
        }

        public Builder dontApplyText(boolean dont) {
            dontApplyText = dont;
            return this;
        }

        public Option build() {
            return new Option(this);
        }
    }
}
