/*
 * Named page states; StatefulHelper reports only EMPTY and SUCCESS from them.
 */
package android.fast.ui.stateful

enum class Stateful {
    LOADING, ERROR, EMPTY, UNAUTHORIZED, SUCCESS, CUSTOM;
}
