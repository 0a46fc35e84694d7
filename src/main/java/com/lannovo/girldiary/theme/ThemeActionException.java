package com.lannovo.girldiary.theme;

/**
 * Description: A proxy <code>exception</code> for apply the {@link ThemeSubscription} skin invoke
 * parse of {@link ThemeAction} error.
 */
public class ThemeActionException extends RuntimeException {

    /**
     * Unchecked, so callers of the parser don't need to declare it. Every constructor forwards to
     * RuntimeException.
     */
    public ThemeActionException() {
    }

    public ThemeActionException(String detailMessage) {
        super(detailMessage);
    }

    public ThemeActionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ThemeActionException(Throwable throwable) {
        super(throwable);
    }
}
