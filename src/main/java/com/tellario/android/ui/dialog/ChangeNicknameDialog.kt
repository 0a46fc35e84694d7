/*
 * A nickname-editing dialog with a text field, a cancel button (button1) and a confirm button
 * (button2). launch builds it, fills in the current nickname, attaches the listener and shows it.
 * Confirm keeps the dialog open on empty text; otherwise it passes the text to the listener and
 * closes. The back key can cancel it, but a touch outside cannot.
 */
package com.tellario.android.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R

class ChangeNicknameDialog(context: Context) : BaseDialog(context, R.style.PromptDialog), View.OnClickListener {
    private var mOnChangeNameListener: OnChangeNameListener? = null
    private var mETChangeUserName: EditText? = null

    init {
        setContentView(R.layout.dialog_change_username)
        mETChangeUserName = findViewById<View>(R.id.content) as EditText
        findViewById<View>(R.id.button1)!!.setOnClickListener(this)
        findViewById<View>(R.id.button2)!!.setOnClickListener(this)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    /**
     * An empty name leaves the field untouched; otherwise the cursor is placed after the last
     * character.
     */
    fun setHintName(historyName: String) {
        if (mETChangeUserName != null && !TextUtils.isEmpty(historyName)) {
            mETChangeUserName!!.setText(historyName)
            mETChangeUserName!!.setSelection(historyName.length)
        }
    }

    /**
     * Reads the field's text at call time, so it reflects any edits made so far.
     */
    val name: String
        get() = mETChangeUserName!!.text.toString()

    override fun onClick(v: View) {
        if (v.id == R.id.button2) {
            val name = name
            // Only zero-length text is rejected, so a name made only of spaces passes. The return
            // shows a toast and keeps the dialog open for correction.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.shortMessage(context, "昵称不能为空")
                return
            }
            // With no listener, confirm still closes the dialog and the name is dropped.
            if (mOnChangeNameListener != null) {
                mOnChangeNameListener!!.onChangeName(name)
            }
            dismiss()
        } else if (v.id == R.id.button1) {
            //取消按钮
            dismiss()
        }
    }

    fun setOnChangeNameListener(l: OnChangeNameListener?) {
        mOnChangeNameListener = l
    }

    fun interface OnChangeNameListener {
        fun onChangeName(name: String?)
    }

    companion object {
        /**
         * Pre-fills the field with the given nickname before showing.
         */
        fun launch(context: Context, nickname: String, listener: OnChangeNameListener?) {
            val dialog = ChangeNicknameDialog(context)
            dialog.setHintName(nickname)
            dialog.setOnChangeNameListener(listener)
            dialog.show()
        }
    }
}
