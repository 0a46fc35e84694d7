/*
 * A tappable tile for one share target. It inflates a layout with an icon, a label and an optional
 * badge image. Chained setters, each returning this, collect the platform type, callback, params,
 * content, activity and handler. share() works out which Activity to use, bundles all of these
 * into a PassageImpl and returns whatever the share handler returns for it. A tile built with a
 * container can insert itself into that container through add().
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.clickeffect.CEFrameLayout;
import com.lannovo.girldiary.R;

public class SharePlatform extends CEFrameLayout implements Platform {
    private final static boolean DEBUG = true;
    private final static String LOG_TAG = "SharePlatform:";
    private PlatformType mPlatformType;
    private CAShareCallback mCAShareCallback;
    private ShareParams mShareParams;
    private ShareContent mShareContent;
    private Activity mActivity;
    private ShareHandler mShareHandler;
    
    private ImageView mIconView;
    private TextView mTextView;
    private ImageView mSharePolite;
    /**
     * Set only by the container constructor, and add() returns null while it is still null.
     */
    private PlatformContainer mContainer;


    public SharePlatform(Context context, PlatformType platformType) {
        super(context);
        this.mPlatformType = platformType;
        // The layout is inflated with this view as its root, so the icon, text and badge views
        // become children of this frame and the lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.lehokit_share_platform, this);
        mIconView = findViewById(R.id.icon);
        mTextView = findViewById(R.id.text);
        mSharePolite = findViewById(R.id.share_polite);
    }

    public SharePlatform(PlatformContainer container, PlatformType platformType) {
        this(container.getContext(), platformType);
        mContainer = container;
    }
    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public SharePlatform setShareCallback(CAShareCallback callback) {
        this.mCAShareCallback = callback;
        return this;
    }

    @Override
    public CAShareCallback getShareCallback() {
        return this.mCAShareCallback;
    }

    @Override
    public SharePlatform setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
        return this;
    }

    @Override
    public SharePlatform setIcon(int resId) {
        mIconView.setImageResource(resId);
        return this;
    }

    @Override
    public SharePlatform setText(CharSequence text) {
        mTextView.setText(text);
        return this;
    }

    @Override
    public SharePlatform setText(int resId) {
        mTextView.setText(resId);
        return this;
    }

    @Override
    public SharePlatform setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }

    @Override
    public SharePlatform setShareParams(ShareParams params) {
        mShareParams = params;
        return this;
    }

    @Override
    public SharePlatform setShareContent(ShareContent content) {
        mShareContent = content;
        return this;
    }
    @Override
    public SharePlatform setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }
    @Override
    public SharePlatform setShareHandler(ShareHandler shareHandler) {
        this.mShareHandler = shareHandler;
        return this;
    }

    @Override
    public SharePlatform showSharePolite(int resId) {
        // The badge is made visible here and nothing in this class hides it again, so one call
        // keeps it visible for the life of the tile.
        mSharePolite.setImageResource(resId);
        mSharePolite.setVisibility(View.VISIBLE);
        return this;
    }
    @Override
    public SharePlatform setPlatformClickListener(OnPlatformClickListener listener) {
        return this;
    }
    @Override
    public PlatformContainer add() {
        if (mContainer != null) {
            // Hands back the container's own result, so callers can keep chaining on the container
            // after adding the tile.
            return mContainer.add(this);
        }
        return null;
    }
    @Override
    public boolean share() {
        // The Activity is chosen in priority order: one set through setActivity, then the one
        // carried in the share params, then this view's context. The result is stored, so later
        // calls reuse it.
        if (mActivity == null) {
            if (mShareParams != null) {
                mActivity = mShareParams.mActivity;
            }
        }
        if (mActivity == null) {
            // The cast throws ClassCastException if the view was created with a context that is
            // not an Activity.
            mActivity = (Activity) getContext();
        }

        // The passage captures the field values at the moment of the call, so setters called
        // afterwards only affect later shares.
        PassageImpl passage = new PassageImpl(mPlatformType, mActivity, mShareParams, mShareContent, mCAShareCallback);
        // A share handler must have been set before share() is called, because the result comes
        // from its execute call.
        return mShareHandler.execute(passage);
    }

}
