/*
 * Holds four immutable boolean flags that are set through the nested Builder and read directly as
 * public final fields. Any flag not set on the builder stays false. The static presets cover the
 * combinations already in use, so callers can share them instead of building their own.
 */
package com.tellario.android.ui.widget.crop.other;

public class Option {

	public static Option DEFAULT = new Option.Builder().build();
	public static Option STATELESS_NO_COPY = new Option.Builder().stateless(true).build();
	/**
	 * Unlike STATELESS_NO_COPY, this preset sets deepCopyFlag together with stateless.
	 */
	public static Option STATELESS = new Option.Builder().stateless(true).deepCopy(true).build();
	public static Option RIPPLE = new Option.Builder().ripple(true).build();
	public static Option DEEPCOPY = new Option.Builder().deepCopy(true).build();
	public static Option RIPPLE_DEEPCOPY = new Option.Builder().deepCopy(true)
			.ripple(true).build();

	public final boolean deepCopyFlag;
	public final boolean rippleFlag;
	public final boolean stateless;
	public final boolean dontApplyText;

	/**
	 * Copies the builder's values once, so changing the builder later does not affect an Option
	 * that was already built.
	 */
	public Option(Option.Builder builder) {
		this.deepCopyFlag = builder.deepCopyFlag;
		this.rippleFlag = builder.rippleFlag;
		this.stateless = builder.stateless;
		this.dontApplyText = builder.dontApplyText;
	}

	/**
	 * Each setter returns the same builder so calls can be chained, and build() may be called more
	 * than once to make separate Option instances.
	 */
	public static class Builder {
		private boolean deepCopyFlag;
		private boolean rippleFlag;
		private boolean stateless;
		private boolean dontApplyText;

		public Option build() {
			return new Option(this);
		}

		public Builder deepCopy(boolean isDeepCopy) {
			this.deepCopyFlag = isDeepCopy;
			return this;
		}

		public Builder ripple(boolean isRipple) {
			this.rippleFlag = isRipple;
			return this;
		}

		public Builder stateless(boolean isStateless) {
			this.stateless = isStateless;
			return this;
		}

		public Builder dontApplyText(boolean dontApplyText) {
			this.dontApplyText = dontApplyText;
			return this;
		}
	}

}
