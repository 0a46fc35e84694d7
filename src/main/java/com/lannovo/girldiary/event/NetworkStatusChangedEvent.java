/*
 * Callback contract for network status listeners: an implementer receives the new status,
 * annotated as never null, in onEventMainThread.
 */
package com.lannovo.girldiary.event;

import android.support.annotation.NonNull;

import com.lannovo.girldiary.net.receiver.NetworkStatus;

public interface NetworkStatusChangedEvent {
    /**
     * Called when network status changed.
     */
    public void onEventMainThread(@NonNull final NetworkStatus networkStatus);
}
