/*
 * Unchecked exception for theme setup errors; each of the four constructors hands its message and
 * cause straight to RuntimeException.
 */
package com.lannovo.girldiary.theme;

public class ThemeSetupException extends RuntimeException {

	public ThemeSetupException() {
		super();
	}

	public ThemeSetupException(String detailMessage) {
		super(detailMessage);
	}

	public ThemeSetupException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ThemeSetupException(Throwable throwable) {
		super(throwable);
	}

}
