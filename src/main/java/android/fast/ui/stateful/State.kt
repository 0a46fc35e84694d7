/*
 * Display states with integer codes; from() maps a code back, so from(7) returns NONE.
 */
package android.fast.ui.stateful

enum class State(val state:Int) {
    NONE(0),LOADING(1), INFO(2), ERROR(3);
    companion object{
        fun from(state: Int): State {
            return if (state == LOADING.state) LOADING else if (state == INFO.state) INFO else if (state == ERROR.state) ERROR else NONE
        }
    }
}
