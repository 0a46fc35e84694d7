/*
 * Grid view of share targets that turns a tap into a share. Targets are SharePlatform views kept
 * in mPlatforms and shown by PlatformAdapter, and display() must be called after the list changes.
 * A tap goes to invokePlatformShare. There the click listener may consume it; otherwise a Chain is
 * built from mChainFactory, every interceptor runs on it, and chain.proceed() is called unless one
 * of them returned true. newPlatform copies the container's callback, listeners, parameters,
 * activity, text color and handler into a new target, so those setters should run first.
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tellario.android.utils.Logs;
import com.tellario.authorization.callback.CAShareCallback;
import com.lannovo.girldiary.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformContainer extends FrameLayout implements PlatformGridLayout.OnItemClickListener {

    private PlatformGridLayout mPlatformGridLayout;

    private OnPlatformClickListener mOnPlatformClickListener;

    private OnPlatformDismissListener mOnPlatformDismissListener;

    private CAShareCallback mCAShareCallback;

    private ShareParams mShareParams;

    private Activity mActivity;

    /**
     * Black unless setTextColor runs before newPlatform; only platforms created after the change
     * pick it up.
     */
    private int mTextColor = Color.BLACK;

    /**
     * List order gives the grid position; onItemClick indexes this list with the tapped position.
     */
    private List<SharePlatform> mPlatforms = new ArrayList<>();

    private List<ShareInterceptor> mInterceptors = new ArrayList<>();

    private PlatformAdapter mPlatformAdapter;

    /**
     * DefaultShareHandler unless setShareHandler replaces it; only platforms made afterwards by
     * newPlatform receive the new value.
     */
    private ShareHandler mShareHandler =  new DefaultShareHandler();

    private ChainFactory mChainFactory;

    public PlatformContainer(Context context) {
        this(context, null);
    }

    public PlatformContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lehokit_share_container, this, true);
        this.mPlatformGridLayout = (PlatformGridLayout) findViewById(R.id.container_grid);
        // Must come after findViewById, because this step writes the column count to the grid.
        initializeAttributeSet(context, attrs, defStyleAttr);
        mChainFactory = new DefaultChainFactory();
        mPlatformAdapter = new PlatformAdapter();
        mPlatformGridLayout.setAdapter(mPlatformAdapter);
        mPlatformGridLayout.setOnItemClickListener(this);
    }

    private void initializeAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlatformContainer, defStyleAttr, 0);
        if (typedArray != null) {
            // Columns are set only when the attribute is present; otherwise the grid keeps its own
            // setting.
            if (typedArray.hasValue(R.styleable.PlatformContainer_android_numColumns)) {
                mPlatformGridLayout.setNumColumns(typedArray.getInt(
                        R.styleable.PlatformContainer_android_numColumns, 3));
            }
            typedArray.recycle();
        }
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Adding or removing does not refresh the grid; call display() afterwards.
     */
    public PlatformContainer add(SharePlatform sharePlatform) {
        this.mPlatforms.add(sharePlatform);
        return this;
    }

    public PlatformContainer remove(SharePlatform sharePlatform) {
        this.mPlatforms.remove((sharePlatform));
        return this;
    }

    public PlatformContainer setPlatformColumns(int numColumns) {
        mPlatformGridLayout.setNumColumns(numColumns);
        return this;
    }

    public PlatformContainer remove(PlatformType platformType) {
        // Removes only the first platform of that type. The break ends the for-each loop right
        // after the list changes, so the loop never iterates the modified list.
        for (SharePlatform sharePlatform : mPlatforms) {
            if (platformType == sharePlatform.getPlatformType()) {
                this.mPlatforms.remove((sharePlatform));
                break;
            }
        }
        return this;
    }

    public PlatformContainer setShareHandler(ShareHandler handler) {
        this.mShareHandler = handler;
        return this;
    }

    public PlatformContainer clear() {
        mPlatforms.clear();
        return this;
    }

    public PlatformContainer setShareCallback(CAShareCallback callback) {
        this.mCAShareCallback = callback;
        return this;
    }

    public PlatformContainer setOnDismissListener(OnPlatformDismissListener listener) {
        this.mOnPlatformDismissListener = listener;
        return this;
    }

    public PlatformContainer setOnPlatformClickListener(OnPlatformClickListener listener) {
        this.mOnPlatformClickListener = listener;
        return this;
    }

    public PlatformContainer setShareParams(ShareParams shareParams) {
        this.mShareParams = shareParams;
        return this;
    }

    public PlatformContainer setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * Returns the first platform with that type, or null if none matches.
     */
    public SharePlatform getPlatform(PlatformType platformType) {
        for (SharePlatform sharePlatform : mPlatforms) {
            if (sharePlatform.getPlatformType() == platformType) {
                return sharePlatform;
            }
        }
        return null;
    }

    public PlatformContainer addInterceptor(ShareInterceptor interceptor) {
        this.mInterceptors.add(interceptor);
        return this;
    }

    public PlatformContainer removeInterceptor(ShareInterceptor interceptor) {
        this.mInterceptors.remove(interceptor);
        return this;
    }

    public PlatformContainer removeInterceptors() {
        this.mInterceptors.clear();
        return this;
    }

    public PlatformContainer chainFactory(ChainFactory chainFactory) {
        this.mChainFactory = chainFactory;
        return this;
    }

    /**
     * The new platform is not put in mPlatforms here; pass it to add(SharePlatform) and then call
     * display() to show it.
     */
    public SharePlatform newPlatform(PlatformType platformType) {
        return new SharePlatform(this, platformType).setShareCallback(mCAShareCallback)
                .setPlatformClickListener(mOnPlatformClickListener)
                .setShareParams(mShareParams)
                .setActivity(mActivity).setTextColor(mTextColor).setShareHandler(mShareHandler);
    }

    public ShareParams getShareParams(){
        return mShareParams;
    }

    public void display() {
        this.mPlatformAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // The dismiss listener fires after the share attempt, even when the click listener
        // consumed the tap.
        final SharePlatform platform = mPlatforms.get(position);
        invokePlatformShare(platform,position);
        if (mOnPlatformDismissListener != null) {
            mOnPlatformDismissListener.onPlatformDismiss();
        }
    }

    public void invokePlatformShare(SharePlatform platform,int position) {
        if (mOnPlatformClickListener != null) {
            if (mOnPlatformClickListener.onPlatformClick(PlatformContainer.this,
                    platform,position)) {
                // Intercept the share handler.
                return;
            }
        }
        // Uses the container's current share parameters rather than any set on the platform,
        // together with the platform's own callback.
        final ShareInterceptor.Chain chain = mChainFactory.newChain(platform.getPlatformType(),
                mShareParams, platform.getShareCallback(),platform);
        boolean requestFlag = false;
        // The |= does not short-circuit, so every interceptor runs even after one has returned
        // true, and any true skips proceed. For example, with only CShareInterceptor registered
        // the flag stays false and the chain proceeds.
        for (ShareInterceptor interceptor : mInterceptors) {
            requestFlag |= interceptor.intercept(chain);
        }
        if (!requestFlag) {
            // ChainImpl's proceed returns true, so this log appears only for a Chain
            // implementation whose proceed can return false.
            if (!chain.proceed()) {
                Logs.INSTANCE.e( "The share handler error.");
            }
        }
    }

    public void setNumColumns(int numColumns){
        mPlatformGridLayout.setNumColumns(numColumns);
    }

    public void setOrientation(int orientation){
        mPlatformGridLayout.setOrientation(orientation);
    }


    public PlatformGridLayout getPlatformGridLayout(){
        return mPlatformGridLayout;
    }

    class PlatformAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPlatforms.size();
        }

        @Override
        public SharePlatform getItem(int position) {
            return mPlatforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each SharePlatform is itself the cell view. convertView is ignored, so the grid
            // shows the same instance at that position every time.
            return mPlatforms.get(position);
        }
    }


}
