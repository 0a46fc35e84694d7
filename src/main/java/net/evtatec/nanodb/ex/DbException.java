/*
 * Checked exception for database failures, carrying either a message or the underlying cause.
 */
package net.evtatec.nanodb.ex;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
