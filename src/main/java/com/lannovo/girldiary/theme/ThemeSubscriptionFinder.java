/*
 * Walks a view tree to build theme subscriptions. A view is collected if it implements
 * ThemeSubscription or if its content description starts with "${THEME}" in any letter case. Each
 * collected view becomes a Subscription whose action and namespace come from parsing that
 * description with ThemeActionMatcher.
 */
package com.lannovo.girldiary.theme;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主要针对标识有订阅标签的执行扫描
 */
class ThemeSubscriptionFinder {
    /**
     * Compared lowercased on both sides, so "${theme}" also matches.
     */
    private final static String THEME_CONTENT_DESCRIPTION_PREFIX = "${THEME}";

    /**
     * Static, so shared by every finder; clearCache empties it under the map's own lock.
     */
    private final static Map<View, List<Subscription>> mSubscriptionCache = new HashMap<>();

    private ThemeBus mThemeBus;

    ThemeSubscriptionFinder(ThemeBus themeBus) {
        mThemeBus = themeBus;
    }

    /**
     * A view whose description fails to parse aborts the whole scan with ThemeActionException, and
     * a tree with no tagged view throws ThemeNoSubscriptionException instead of returning an empty
     * list.
     */
    List<Subscription> findSubscriber(@NonNull View target) {
        List<Subscription> ss = new CopyOnWriteArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        findViewWithText(target, views, THEME_CONTENT_DESCRIPTION_PREFIX);
        for (View it : views) {
            CharSequence source = it.getContentDescription();
            Subscription subscription = ensureSubscription(it, source == null ? "" : source.toString());
            if (subscription != null) {
                ss.add(subscription);
            }
        }
        if (views.isEmpty())
            throw new ThemeNoSubscriptionException(
                    "ThemeSubscriptionFinder.findSubscriber() ### The no find such subscription . ");
        return ss;
    }

    private Subscription ensureSubscription(View view, String source) {
        SubscriberPoster poster = null;
        try {
            if (view instanceof ThemeSubscription) {
                // Views that handle theme changes themselves skip parsing and get the fixed action
                // 4 with an empty Namespace.
                poster = new SubscriberPoster(4, new Namespace());
            } else {
                ThemeActionMatcher actionbind = ThemeActionMatcher.ofActionSource(source);
                actionbind.matches();
                int actionMode = actionbind.getAction();
                Namespace namespace = actionbind.getNamespace();
                // An action of 0 or a missing namespace leaves poster null, which the next check
                // turns into an exception rethrown as ThemeActionException.
                if (actionMode != 0 && namespace != null) {
                    poster = new SubscriberPoster(actionMode, namespace);
                }
            }
            if (poster == null)
                throw new NullPointerException("SubscriberPoster == NULL");
            return new Subscription(view, poster, 0);
        } catch (Exception e) {
            throw new ThemeActionException(
                    "ThemeSubscriptionFinder.ensureSubscription(#) ### The action parser error", e);
        }
    }

    private void findViewWithText(View view, ArrayList<View> views, CharSequence resultProcess) {
        if (view instanceof ThemeSubscription) {
            views.add(view);
        } else {
            CharSequence text = view.getContentDescription();
            if (!TextUtils.isEmpty(text)) {
                final String source = resultProcess.toString().toLowerCase();
                final String logic = text.toString().toLowerCase();
                if (logic.startsWith(source)) {
                    views.add(view);
                }
            }
        }
        // A matched ViewGroup is still descended into, so nested tagged views each get their own
        // subscription.
        if (filterSubscription(view)) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = viewGroup.getChildAt(i);
                findViewWithText(child, views, resultProcess);
            }
        }
    }

    /**
     * True only for ViewGroups that are not AbsListView, so the rows of list and grid views are
     * never scanned.
     */
    private boolean filterSubscription(View view) {
        if (view instanceof ViewGroup)
            if (!(view instanceof AbsListView)) {
                return true;
            }
        return false;
    }

    /**
     * @see #mSubscriptionCache
     */
    static void clearCache() {
        synchronized (mSubscriptionCache) {
            mSubscriptionCache.clear();
        }
    }
}
