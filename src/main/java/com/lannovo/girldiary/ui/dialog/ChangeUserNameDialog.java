/*
 * A dialog with one text field for a user name. Callers pre-fill it with setHintName and read it
 * back with getName. The buttons keep BaseDialog's default dismiss unless the caller replaces
 * them.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannovo.girldiary.R;

public class ChangeUserNameDialog extends BaseDialog {

	private EditText mETChangeUserName;

	public ChangeUserNameDialog(Context context) {
		super(context, R.style.PromptDialog);
		init();
	}

	private void init() {

		View view = View.inflate(mContext, R.layout.dialog_change_username, null);
		mETChangeUserName = (EditText) view.findViewById(R.id.et_change_name);
		addContentView(view);

		setCancelable(true);
		setCanceledOnTouchOutside(false);


	}

	public void setHintName(String historyName) {
		// Sets real text, not a hint, and moves the cursor to its end. A null or empty name leaves
		// the field as it is.
		if (mETChangeUserName != null && !TextUtils.isEmpty(historyName)) {
			mETChangeUserName.setText(historyName);
			mETChangeUserName.setSelection(historyName.length());
		}
	}

	public String getName() {
		// Returns the raw text, untrimmed and possibly empty.
		return mETChangeUserName.getText().toString();
	}

	public interface OnChangeNameListener {
		public void onChangeName(String name);
	}
}
