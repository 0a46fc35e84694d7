/*
 * Bottom sheet dialog that shows a title and a list of text options, reports the tapped option and
 * its position to an OnItemClickListener, then closes. The constructor inflates the layout and
 * connects the ListView to the inner Adapter, so the fluent setters can be chained on the new
 * instance before show. onCreate pins the window to the bottom of the screen at full width and
 * content height. Both the cancel action and any option tap dismiss the dialog.
 */
package com.tellario.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tellario.android.utils.DensityUtils;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListOptDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Same as the one-argument constructor, which applies the FillWindowDialog style.
     */
    public static ListOptDialog make(Context context) {
        return new ListOptDialog(context);
    }

    public ListOptDialog(Context context) {
        this(context, R.style.FillWindowDialog);
    }

    public ListOptDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_list_opt);
        ListView viewList;
        viewList = findViewById(R.id.view_list);
        mAdapter = new Adapter(context);
        viewList.setOnItemClickListener(this);
        viewList.setAdapter(mAdapter);
        mTitleView = findViewById(R.id.view_title);
        findViewById(R.id.action_cancel).setOnClickListener(this);
    }

    private OnItemClickListener mOnItemClickListener;
    private final Adapter mAdapter;
    private final TextView mTitleView;

    public ListOptDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ListOptDialog setMessage(@StringRes int resId) {
        mTitleView.setText(resId);
        return this;
    }

    public ListOptDialog setMessage(CharSequence sequence) {
        mTitleView.setText(sequence);
        return this;
    }

    /**
     * Resolves each string resource against the dialog's context and passes the texts to the
     * CharSequence overload. An empty call clears the list.
     */
    public ListOptDialog setItems(@StringRes int... resId) {
        CharSequence[] sequences = new CharSequence[resId.length];
        for (int i = 0; i < resId.length; i++) {
            sequences[i] = getContext().getResources().getString(resId[i]);
        }
        return setItems(sequences);
    }

    public ListOptDialog setItems(CharSequence... sequence) {
        // Replaces the whole list instead of appending to it, so positions passed to the listener
        // index into the most recent list.
        mAdapter.setDatas(Arrays.asList(sequence));
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The option is read before dismiss, and the dialog closes even when no listener is set.
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(mAdapter.getItem(position), position);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getWindow()) {
            getWindow().setGravity(Gravity.BOTTOM);
            // These are written into the window attributes after super.onCreate, and the window
            // picks them up when the dialog is first shown.
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CharSequence option, int position);
    }

    private static class Adapter extends BaseAdapter {
        private final List<CharSequence> datas;
        private final Context context;

        Adapter(Context context) {
            datas = new ArrayList<>();
            this.context = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public CharSequence getItem(int position) {
            // position comes from the ListView, so it lies between 0 and getCount() - 1.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private void setDatas(List<CharSequence> resLists) {
            // Clearing, copying and notifying happen as one step under the adapter's own lock.
            synchronized (this) {
                datas.clear();
                if (resLists != null) {
                    datas.addAll(resLists);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built anew as a CETextView that is 45 dp tall, with 14sp centred text in
            // the title colour.
            CETextView textView = new CETextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context.getResources(), 45f)));
            textView.setTextColor(context.getResources().getColor(R.color.color_title_text_color));
            textView.setTextSize(14f);
            textView.setGravity(Gravity.CENTER);
            textView.setText(datas.get(position));
            return textView;
        }
    }
}
