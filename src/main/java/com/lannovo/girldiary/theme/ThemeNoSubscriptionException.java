package com.lannovo.girldiary.theme;

/**
 * Description: A proxy <code>exception</code> for apply the {@link ThemeSubscription} skin invoke
 * error if name not match with {@link ThemeSubscription} setContentDescription.
 */
public class ThemeNoSubscriptionException extends RuntimeException {

    /**
     * Unchecked. Each constructor forwards its message and cause unchanged to RuntimeException.
     */
    public ThemeNoSubscriptionException() {
    }

    public ThemeNoSubscriptionException(String detailMessage) {
        super(detailMessage);
    }

    public ThemeNoSubscriptionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ThemeNoSubscriptionException(Throwable throwable) {
        super(throwable);
    }
}
