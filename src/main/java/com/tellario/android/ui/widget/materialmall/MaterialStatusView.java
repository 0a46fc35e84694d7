/*
 * Displays a download or unlock status as a pill-shaped text button whose background, a
 * StatusDrawable, also draws download progress. setStatus switches between the states, recolouring
 * the text and the drawable and choosing the label. Only the UNLOCK and DOWNLOAD states carry the
 * click listener given through setStatusClickListener. Progress values from the ProgressComponent
 * methods go straight to the drawable.
 */
package com.tellario.android.ui.widget.materialmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tellario.android.model.material.DiaryMaterial;
import com.tellario.android.ui.widget.progressbutton.ProgressComponent;
import com.lannovo.girldiary.R;

public class MaterialStatusView extends AppCompatTextView implements ProgressComponent {

    private static final String TAG = "MaterialStatusView";

    private StatusDrawable mStatusDrawable;

    /**
     * Starts as NONE; onStatusChanged runs only on a change, so nothing is applied until another
     * status is set.
     */
    private Status mStatus = Status.NONE;

    private View.OnClickListener mStatusClickListener;

    public MaterialStatusView(Context context) {
        super(context);
        initialize();
    }

    public MaterialStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MaterialStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public MaterialStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // The drawable is kept in a field so later progress and status updates can reach it after
        // it becomes the background.
        mStatusDrawable = new StatusDrawable(getResources());
        setBackground(mStatusDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置圆角按钮
        mStatusDrawable.setCornerRadius(getMeasuredHeight() / 2.0f);
    }

    public void setStatus(Status status) {
        // Setting the current status again does nothing, so it does not reset the text or the
        // listener.
        if (mStatus != status) {
            mStatus = status;
            onStatusChanged(mStatus);
        }
    }

    private void onStatusChanged(Status status) {
        // Cleared first so that states other than UNLOCK and DOWNLOAD end up with no click
        // handling.
        setOnClickListener(null);

        if (status == Status.UNLOCK) {
            final int color = getColor(R.color.color_red_button_text_color);
            setTextColor(color);
            mStatusDrawable.setStatus(status, color);
            if (getTag() != null && getTag() instanceof DiaryMaterial  && ((DiaryMaterial)getTag()).hasPayUnlock()) {
                setText(R.string.vip_en);
            }else {
                setText(R.string.help_me);
            }

            setText(R.string.vip_en);
            setOnClickListener(mStatusClickListener);
        } else if (status == Status.DOWNLOAD) {
            final int color = getColor(R.color.green_FF50dc69);
            setTextColor(color);
            mStatusDrawable.setStatus(status, color);
            setText(R.string.download);
            setOnClickListener(mStatusClickListener);
        } else if (status == Status.PROGRESS) {
            final int color = getColor(R.color.green_FF50dc69);
            // Text color is not set here, so the previous state's color stays while the label is
            // empty during progress.
            mStatusDrawable.setStatus(status, color);
            setText(null);
        } else if (status == Status.WE_HAVE) {
            final int color = getColor(R.color.black_FF999999);
            setTextColor(color);
            mStatusDrawable.setStatus(status, color);
            setText(R.string.we_have);
        }
    }

    /**
     * Attaches at once in UNLOCK and DOWNLOAD.
     */
    public void setStatusClickListener(View.OnClickListener listener) {
        mStatusClickListener = listener;
        // In other states the listener is only stored, and it is attached later when the status
        // becomes UNLOCK or DOWNLOAD.
        if (mStatus == Status.UNLOCK || mStatus == Status.DOWNLOAD) {
            setOnClickListener(mStatusClickListener);
        }
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    @Override
    public void setMaxProgress(long progress) {
        // Forwards to the background drawable; this view keeps no copy of the value.
        mStatusDrawable.setMax(progress);
    }

    @Override
    public void setProgress(long progress) {
        mStatusDrawable.setProgress(progress);
    }
}
