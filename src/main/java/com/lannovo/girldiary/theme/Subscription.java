/*
 * Pairs one subscribed view with the poster that themes it, plus a priority and an `active` flag.
 */
package com.lannovo.girldiary.theme;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Description: The Subscriber agent.
 */
class Subscription {

    final View themeSubscription;
    final SubscriberPoster subscriberPoster;
    final int priority;
    volatile boolean active;

    Subscription(@NonNull View themeSubscription, SubscriberPoster subscriberPoster, int priority) {
        this.themeSubscription = themeSubscription;
        this.subscriberPoster = subscriberPoster;
        this.priority = priority;
        // New subscriptions start active; the field is `volatile`, so a change made on one thread
        // is seen by others.
        this.active = true;
    }

    /**
     * Sums the view and poster hashes, consistent with `equals`, which requires both to be equal.
     */
    @Override
    public int hashCode() {
        return themeSubscription.hashCode() + subscriberPoster.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Subscription) {
            Subscription other = (Subscription) o;
            if (themeSubscription.equals(other.themeSubscription) && subscriberPoster.equals(other.subscriberPoster))
                result = true;
        }
        return result;
    }
}
