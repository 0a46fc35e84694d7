package com.lannovo.girldiary.theme;

/**
 * Description: A proxy <code>exception</code> for apply the {@link ThemeSubscription} skin invoke
 *              error.
 */
public class ThemeInvokeException extends RuntimeException {

    /**
     * SubscriberPoster.dispatchInvoke throws this, wrapping whatever failed while resources were
     * applied to a view.
     */
    public ThemeInvokeException() {
    }

    public ThemeInvokeException(String detailMessage) {
        super(detailMessage);
    }

    public ThemeInvokeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ThemeInvokeException(Throwable throwable) {
        super(throwable);
    }
}
