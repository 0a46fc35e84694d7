/*
 * Gives implementing types a single name() method returning a String.
 */
package android.fast.http

interface Nameable {

    fun name(): String
}
