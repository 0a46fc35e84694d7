/*
 * Shows a loading, info or error placeholder made of a progress bar, icon, text and action button,
 * inflated into a vertical, centred LinearLayout. XML attributes seed per-state maps of default
 * text, icon and action label. Each setState overload passes its explicit values to apply, which
 * falls back to those maps for anything null and shows or hides each child. Then switch records
 * the state and hides the whole layout for NONE. The setStateX methods only edit the maps, so
 * their changes appear at the next setState or refresh.
 */
package android.fast.ui.stateful

import android.content.Context
import android.fast.ui.adapter.R
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val loadingView: ProgressBar
    val iconView: ImageView
    val textView: TextView
    val actionView: AppCompatButton
    /**
     * Filled for LOADING, INFO and ERROR in init. NONE has no entry, so its text lookup is null
     * and the text view is hidden.
     */
    private val textObject = LinkedHashMap<State, String?>()
    /**
     * Only INFO and ERROR get icons here, so LOADING shows no icon unless one is passed or set
     * with setStateIcon.
     */
    private val iconObject = LinkedHashMap<State, Drawable?>()
    private val actionObject = LinkedHashMap<State, String?>()
    /**
     * Last state passed to switch; refresh reapplies it.
     */
    private var state = State.NONE

    init {
        LayoutInflater.from(context).inflate(R.layout.state_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER

        loadingView = findViewById(R.id.loading)!!
        iconView = findViewById(R.id.icon)!!
        textView = findViewById(R.id.text)!!
        actionView = findViewById(R.id.action)!!

        val ta = context.obtainStyledAttributes(attrs, R.styleable.StateLayout)

        // Text size and colour change only when set in XML; otherwise the inflated layout's values
        // stay.
        if (ta.hasValue(R.styleable.StateLayout_state_textSize)) {
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(R.styleable.StateLayout_state_textSize, 14F)
            )
        }
        if (ta.hasValue(R.styleable.StateLayout_state_textColor)) {
            textView.setTextColor(ta.getColorStateList(R.styleable.StateLayout_state_textColor))
        }
        // Each state's text falls back to state_text, then to the stateful_loading_text string, so
        // by default info and error show the same text as loading.
        val defaultText = ta.getString(R.styleable.StateLayout_state_text)
            ?: context.getString(R.string.stateful_loading_text)
        textObject[State.LOADING] = ta.getString(R.styleable.StateLayout_state_loadingText)
            ?: defaultText
        textObject[State.INFO] = ta.getString(R.styleable.StateLayout_state_infoText)
            ?: defaultText
        textObject[State.ERROR] = ta.getString(R.styleable.StateLayout_state_errorText)
            ?: defaultText

        val defaultIcon = ta.getDrawable(R.styleable.StateLayout_state_icon)
            ?: ContextCompat.getDrawable(context, R.mipmap.stateful_icon)
        iconObject.put(
            State.INFO,
            ta.getDrawable(R.styleable.StateLayout_state_infoIcon) ?: defaultIcon
        )
        iconObject.put(
            State.ERROR,
            ta.getDrawable(R.styleable.StateLayout_state_errorIcon) ?: defaultIcon
        )

        if (ta.hasValue(R.styleable.StateLayout_state_action_textSize)) {
            actionView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(R.styleable.StateLayout_state_action_textSize, 14F)
            )
        }
        if (ta.hasValue(R.styleable.StateLayout_state_action_textColor)) {
            actionView.setTextColor(ta.getColorStateList(R.styleable.StateLayout_state_action_textColor))
        }
        if (ta.hasValue(R.styleable.StateLayout_state_action_background)) {
            actionView.setBackground(ta.getDrawable(R.styleable.StateLayout_state_action_background))
        }
        // There is no resource fallback here: without any action attribute the labels are null and
        // the button stays hidden.
        val defaultAction = ta.getString(R.styleable.StateLayout_state_action)
        actionObject[State.LOADING] = ta.getString(R.styleable.StateLayout_state_loadingAction)
            ?: defaultAction
        actionObject[State.INFO] = ta.getString(R.styleable.StateLayout_state_infoAction)
            ?: defaultAction
        actionObject[State.ERROR] = ta.getString(R.styleable.StateLayout_state_errorAction)
            ?: defaultAction
        // Runs last so the maps are already filled. The attribute defaults to 0, which from()
        // turns into NONE, hiding the layout.
        setState(State.from(ta.getInt(R.styleable.StateLayout_state_state, 0)))
        ta.recycle()
    }

    fun setStateText(state: State, text: String?): StateLayout {
        textObject[state] = text
        return this
    }

    fun setStateIcon(state: State, icon: Drawable?): StateLayout {
        iconObject[state] = icon
        return this
    }

    fun setStateAction(state: State, action: String?): StateLayout {
        actionObject[state] = action
        return this
    }


    /**
     * This and the next two setters write the views directly without changing visibility or the
     * maps. A view hidden by the current state stays hidden, and the next setState overwrites it.
     */
    fun setText(text: String?): StateLayout {
        textView.text = text
        return this
    }

    fun setIcon(icon: Drawable?): StateLayout {
        iconView.setImageDrawable(icon)
        return this
    }

    fun setAction(action: String?, actionClick: OnClickListener?): StateLayout {
        actionView.text = action
        actionView.setOnClickListener(actionClick)
        return this
    }

    /**
     * Reapplies only the stored defaults for the current state. It drops any text, icon or action
     * passed to an earlier setState and clears the click listener.
     */
    fun refresh(): StateLayout {
        return setState(state)
    }

    fun getState(): State {
        return state
    }

    /**
     * Sets only the state and the visibility of the whole layout; the children keep what the last
     * apply gave them.
     */
    fun switch(state: State): StateLayout {
        this.state = state
        visibility = if (state == State.NONE) GONE else VISIBLE
        return this
    }

    fun setState(state: State): StateLayout {
        return apply(state, null, null, null, null).switch(state)
    }

    fun setState(state: State, text: String?): StateLayout {
        return apply(state, text, null, null, null).switch(state)
    }

    fun setState(state: State, text: String?, icon: Drawable?): StateLayout {
        return apply(state, text, icon, null, null).switch(state)
    }

    fun setState(
        state: State,
        text: String?,
        icon: Drawable?,
        action: String?,
        actionClick: OnClickListener?
    ): StateLayout {
        return apply(state, text, icon, action, actionClick).switch(state)
    }

    fun setState(state: State, icon: Drawable?): StateLayout {
        return apply(state, null, icon, null, null).switch(state)
    }

    fun setState(
        state: State,
        action: String?,
        actionClick: OnClickListener?
    ): StateLayout {
        return apply(state, null, null, action, actionClick).switch(state)
    }

    fun setState(
        state: State,
        text: String?,
        action: String?,
        actionClick: OnClickListener?
    ): StateLayout {
        return apply(state, text, null, action, actionClick).switch(state)
    }

    fun setState(
        state: State,
        icon: Drawable?,
        action: String?,
        actionClick: OnClickListener?
    ): StateLayout {
        return apply(state, null, icon, action, actionClick).switch(state)
    }


    /**
     * A null argument means use the stored default for state, so null cannot blank a value; pass
     * an empty string to hide text. E.g. setState(ERROR, "Timeout") shows "Timeout" with the error
     * icon and error action label, and hides the progress bar. The click listener is replaced
     * every time, with null when none is given.
     */
    private fun apply(
        state: State,
        text: String?,
        icon: Drawable?,
        action: String?,
        actionClick: OnClickListener?
    ): StateLayout {
        loadingView.visibility =
            if (state == State.LOADING) VISIBLE else GONE
        applyIcon(iconView, icon ?: iconObject[state])
        applyText(textView, text ?: textObject[state])
        applyText(actionView, action ?: actionObject[state])
        actionView.setOnClickListener(actionClick)
        return this
    }

    private fun applyText(view: TextView, text: String?) {
        // TextUtils.isEmpty treats null and "" alike, hiding the view.
        view.visibility = if (TextUtils.isEmpty(text)) GONE else VISIBLE
        view.text = text
    }

    private fun applyIcon(view: ImageView, icon: Drawable?) {
        view.visibility = if (null == icon) GONE else VISIBLE
        view.setImageDrawable(icon)
    }
}
