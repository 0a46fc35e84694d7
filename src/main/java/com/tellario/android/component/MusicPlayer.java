/*
 * Wraps one MediaPlayer for one Uri, prepared asynchronously, and guards every control call with
 * three pieces of state: a null mPlayer (setup failed or released), mReleased and mPrepared. When
 * preparation finishes, onPrepared starts playback if auto-play was requested. On completion, a
 * non-looping player releases itself before the completed listener runs. setSourceUri releases the
 * current player and builds a new one. The event listener hears start, pause, stop and release,
 * and a MediaPlayer exception during a control call is logged, not thrown.
 */
package com.tellario.android.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public final class MusicPlayer
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = "MusicPlayer";

    /**
     * @return null 如果MediaPlayer初始化失败，则返回NULL
     */
    public static MusicPlayer create(Context context, Uri uri) {
        return create(context, uri, false);
    }

    /**
     * Returns null when _init failed, because that failure leaves mPlayer null.
     */
    public static MusicPlayer create(Context context, Uri uri, boolean autoPlay) {
        MusicPlayer musicPlayer = new MusicPlayer(context, uri, autoPlay);
        return musicPlayer.mPlayer != null ? musicPlayer : null;
    }

    /**
     * Unlike create, this never returns null, so the object can exist with no player, and every
     * control call then does nothing.
     */
    public MusicPlayer(Context context, Uri uri,
                       boolean autoPlay) {
        mAutoPlay = autoPlay;
        _init(context, uri);
    }

    private void _init(Context context, Uri uri) {
        try {
            mReleased = false;
            mPrepared = false;
            // prepareAsync returns before the player is ready, so mPrepared stays false until
            // onPrepared. mSourceUri is set only after every call succeeds, so a failed source
            // keeps the previous Uri.
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(context, uri);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.prepareAsync();
            mSourceUri = uri;

        } catch (Exception ex) {
            Log.e(TAG, "_init", ex);
            // Any failure releases the partly set-up player and nulls it, so isInit reports false.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
        }
    }

    public synchronized void setSourceUri(Context context,
                                          Uri sourceUri, boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (context == null || sourceUri == null) {
            return;
        }

        // A loaded player is released and made again, for the same source (played again from the
        // start) as for another; autoplay then starts in onPrepared. release set mReleased, and
        // _init clears it again for the new player.
        if (isInit()) {
            release();
        }
        _init(context, sourceUri);
    }

    public synchronized boolean equalsSource(Uri sourceUri) {
        // release never clears mSourceUri, so after the player releases itself on completion this
        // still matches the last loaded source.
        return mSourceUri != null && sourceUri != null && mSourceUri.equals(sourceUri);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mAutoPlay) {
            // Cleared so auto-play fires once per setup; setSourceUri sets it again for the next
            // source.
            mAutoPlay = false;
            this.start();
        }
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public boolean isInit() {
        return mPlayer != null;
    }


    /**
     * Check player condition is able to start: (prepared && !released && init)
     */
    public void start() {
        // A start before onPrepared is ignored, not deferred; use autoPlay to begin playback as
        // soon as preparation ends.
        if (isPrepared() && !isReleased() && isInit()) {
            try {
                mPlayer.start();
                if (mPlayerEventListener != null)
                    mPlayerEventListener.onStart(this);
            } catch (Exception ex) {
                Log.e(TAG, "start", ex);
            }
        }
    }

    public void stop() {
        if (!isReleased() && isInit()) {
            try {
                mPlayer.stop();
                if (mPlayerEventListener != null)
                    mPlayerEventListener.onStop(this);
            } catch (Exception ex) {
                Log.e(TAG, "stop", ex);
            }
        }
    }

    public void reset() {
        if (!isReleased() && isInit()) {
            try {
                mPlayer.reset();
            } catch (Exception ex) {
                Log.e(TAG, "reset", ex);
            }
        }
    }

    public boolean isPlaying() {
        if (!isReleased() && isInit()) {
            try {
                return mPlayer.isPlaying();
            } catch (Exception ex) {
                Log.e(TAG, "isPlaying", ex);
            }
        }
        return false;
    }

    public boolean isLooping() {
        if (!isReleased() && isInit()) {
            try {
                return mPlayer.isLooping();
            } catch (Exception ex) {
                Log.e(TAG, "isLooping", ex);
            }
        }
        return false;
    }

    public void setLooping(boolean loop) {
        if (!isReleased() && isInit()) {
            try {
                mPlayer.setLooping(loop);
            } catch (Exception ex) {
                Log.e(TAG, "setLooping", ex);
            }
        }
    }

    public void pause() {
        if (!isReleased() && isInit()) {
            try {
                mPlayer.pause();
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onPause(this);
                }
            } catch (Exception ex) {
                Log.e(TAG, "pause", ex);
            }
        }
    }

    public void release() {
        // mReleased and a null mPlayer make a second call a no-op; onRelease fires only for the
        // call that released the player.
        if (!isReleased() && isInit()) {
            mPlayer.stop();
            mPlayer.release();
            mReleased = true;
            mPlayer = null;
            if (mPlayerEventListener != null)
                mPlayerEventListener.onRelease(this);
        }
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A looping player is kept; otherwise it is released first, so inside onCompleted isInit
        // is false and replay needs setSourceUri.
        if (isInit() && !isLooping()) {
            /** 完成情况下释放资源 **/
            release();
        }
        if (mCompletedListener != null) {
            mCompletedListener.onCompleted(this);
        }
    }

    public interface OnCompletedListener {
        void onCompleted(MusicPlayer player);
    }

    public interface OnPlayerEventListener {
        void onStart(MusicPlayer player);

        void onPause(MusicPlayer player);

        void onStop(MusicPlayer player);

        void onRelease(MusicPlayer player);
    }

    private MediaPlayer mPlayer;
    private Uri mSourceUri;
    private boolean mReleased;
    private boolean mPrepared;
    private boolean mAutoPlay;
    private OnCompletedListener mCompletedListener;
    private OnPlayerEventListener mPlayerEventListener;

}
