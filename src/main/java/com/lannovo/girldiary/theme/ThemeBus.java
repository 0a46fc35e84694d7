/*
 * Keeps every themed view and theme listener and pushes theme changes to them. Views are
 * registered with subscriptions found by `ThemeSubscriptionFinder`, each replayed through its
 * `SubscriberPoster`; non-view `ThemeSubscription`s get `onThemeChanged` directly. `postTheme`
 * swaps in a different `AppTheme` after notifying everyone with both new and old themes, then
 * stores its path in user prefs. `nextTheme` advances the current theme object in place. `init`
 * must run before `getDefault`, which otherwise throws.
 */
package com.lannovo.girldiary.theme;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: A <code>ThemeBus</code> the core of the theme.
 * <p>
 * Use this class to publish theme events to subscribers.
 * Call <code>getDefault()</code> method to get the shared instance.
 */
public final class ThemeBus {

    private static final boolean DEBUG = false;
    private static final String LOG_TAG = "ThemeBus:";

    /**
     * Convenience singleton for apps to use this instance.
     * <p>
     * Created by <code>init(context)</code>, returned by <code>getDefault()</code>.
     */
    private static ThemeBus sDefault;

    public static void init(@NonNull Context context) {

        // Runs on every call, even when the bus already exists; the builder below relies on the
        // provider when no default theme is given.
        ThemeProvider.init(context);
        if (sDefault == null) {
            synchronized (ThemeBus.class) {
                if (sDefault == null) {
                    // The builder falls back to the provider's current theme, so `mAppTheme` is
                    // set from the start.
                    sDefault = ThemeBus.builder(context).build();
                }
            }
        }
    }

    public static ThemeBus getDefault() {
        if (sDefault == null) {
            throw new RuntimeException("The 'ThemeBus' not initialize!");
        }
        return sDefault;
    }

    /**
     * Get the context in which this bus operates in.
     */
    private Context mContext;

    /**
     * The ThemeSubscription finder.
     */
    private ThemeSubscriptionFinder mThemeSubscriptionFinder;

    /**
     * Generating by constructer's builder options.
     */
    private boolean printLog = true;
    private boolean throwException;

    /**
     * It will never be <code>NULL</code> value When intialize the ThemeBus.
     */
    private AppTheme mAppTheme;

    /**
     * The map of ThemeSubscription by {@link android.view.View}.
     */
    private Map<View, CopyOnWriteArrayList<Subscription>> mSubscriptionByView;

    /**
     * The ThemeSubscription list by {@link ThemeSubscription}.
     */
    private CopyOnWriteArrayList<ThemeSubscription> mSubscriptionBySub;

    /**
     * Used internally by the builder.
     */
    ThemeBus(@NonNull ThemeBusBuilder builder) {
        this.mContext = builder.context;
        this.printLog = builder.printLog;
        this.throwException = builder.throwException;
        this.mAppTheme = builder.appTheme;
        this.mSubscriptionByView = new HashMap<>();
        this.mSubscriptionBySub = new CopyOnWriteArrayList<>();
        this.mThemeSubscriptionFinder = new ThemeSubscriptionFinder(this);
    }

    /**
     * @return Returns the ThemeBus's context.
     */
    public final Context getContext() {
        return mContext;
    }

    public static ThemeBusBuilder builder(Context context) {
        return new ThemeBusBuilder(context);
    }

    /**
     * @return Returns the AppTheme.
     */
    public AppTheme getAppTheme() {
        return mAppTheme;
    }

    /**
     * Checks if the view is registered.
     */
    public boolean hasRegistered(@NonNull View view) {
        // Registration is keyed by the view itself, so this is true even when the finder found no
        // subscriptions for it.
        return mSubscriptionByView.containsKey(view);
    }

    /**
     * Checks if the <code>themeSubscription</code> is registered.
     */
    public boolean hasSubscriber(@NonNull ThemeSubscription themeSubscription) {
        // A view-based subscriber is looked up by view; any other subscriber is looked up in the
        // listener list.
        return (themeSubscription instanceof View && hasRegistered((View) themeSubscription))
                || mSubscriptionBySub.contains(themeSubscription);
    }

    public void register(@NonNull ThemeSubscription themeSubscription, boolean needApply) {
        if (themeSubscription instanceof View) {
            register((View) themeSubscription, needApply);

        } else if (!mSubscriptionBySub.contains(themeSubscription)) {

            // Duplicates are filtered by the `contains` check above, so a listener is notified
            // once per change.
            mSubscriptionBySub.add(themeSubscription);

            if (needApply) {
                ResourcesCompat themeResources = mAppTheme.getResources();
                // With a fresh namespace, the current theme is passed as both new and old, so
                // listeners can apply without a real change.
                themeSubscription.onThemeChanged(themeResources, new Namespace(), mAppTheme, mAppTheme);
            }
        }
    }

    public void register(@NonNull ThemeSubscription themeSubscription) {
        register(themeSubscription, false);
    }

    public void register(View view) {
        register(view, false);
    }

    /**
     * Register the view with ThemeBus
     *
     * @param view The target view.
     * @param needApply When set need apply invoke the view
     *                  {@link Subscription#themeSubscription}.
     */
    public void register(View view, boolean needApply) {
        if (view != null) {

            List<Subscription> findSubscriber = mThemeSubscriptionFinder.findSubscriber(view);
            CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>(findSubscriber);

            // Registering the same view again replaces its earlier subscriptions instead of adding
            // to them.
            mSubscriptionByView.put(view, subscriptions);

            if (needApply) {
                LogUtil.i(LOG_TAG, "register ### size", findSubscriber.size());
                for (Subscription subscription : subscriptions) {
                    LogUtil.i(LOG_TAG, "subscriptions ### id ", subscription.themeSubscription.getId(), "  . contentDescription ", subscription.themeSubscription.getContentDescription());
                    // Applies the current theme; a failing subscription throws
                    // `ThemeInvokeException` out of `register`.
                    invokeSubscriptionPoster(subscription, mAppTheme, mAppTheme);
                }
            }
        }
    }

    public void unregister(@NonNull ThemeSubscription themeSubscription) {
        if (themeSubscription instanceof View) {
            unregister((View) themeSubscription);
        }

        // This check runs for views too, so a view that is also in the listener list is removed
        // from both.
        if (mSubscriptionBySub.contains(themeSubscription)) {
            mSubscriptionBySub.remove(themeSubscription);
        }
    }

    public void unregister(View view) {
        if (view != null) {
            mSubscriptionByView.remove(view);
        }
    }

    public void nextTheme() {
        // `next` changes the theme object in place, which is why the same instance is passed as
        // both new and old below.
        boolean themeChanged = mAppTheme.next();
        if (themeChanged) {
            for (Map.Entry<View, CopyOnWriteArrayList<Subscription>> entry : mSubscriptionByView.entrySet()) {
                for (Subscription subscription : entry.getValue()) {
                    invokeSubscriptionPoster(subscription, mAppTheme, mAppTheme);
                }
            }

            for (ThemeSubscription subscription : mSubscriptionBySub) {
                subscription.onThemeChanged(mAppTheme.getResources(), new Namespace(), mAppTheme, mAppTheme);
            }
        }
    }

    public void postTheme(@NonNull AppTheme appTheme) {
        postTheme(appTheme, null);
    }

    public void postTheme(@NonNull AppTheme appTheme, ThemeCallback callback) {
        try {

            // The comparison is by identity, so posting the current instance skips all
            // notifications but still reports success.
            if (mAppTheme != appTheme) {
                for (Map.Entry<View, CopyOnWriteArrayList<Subscription>> entry : mSubscriptionByView.entrySet()) {
                    for (Subscription subscription : entry.getValue()) {
                        // `mAppTheme` is still the previous theme here, so subscribers receive the
                        // real old theme.
                        invokeSubscriptionPoster(subscription, appTheme, mAppTheme);
                    }
                }

                for (ThemeSubscription subscription : mSubscriptionBySub) {
                    subscription.onThemeChanged(appTheme.getResources(), new Namespace(), appTheme, mAppTheme);
                }

                // Assigned only after all subscribers ran; if one throws, the bus keeps the old
                // theme while earlier subscribers have already switched.
                mAppTheme = appTheme;
                // Persists the selected theme path so it can be read back later under this key.
                Pref.getUser().put("theme_current_check_theme", appTheme.getThemePath());
            }

            if (callback != null) callback.onSuccess();

        } catch (Exception e) {
            e.printStackTrace();
            // Errors from any subscriber are caught and reported to the callback instead of being
            // thrown.
            if (callback != null) callback.onError(e);
        }
    }

    private void invokeSubscriptionPoster(Subscription subscription, AppTheme newAppTheme, AppTheme oldAppTheme) {
        subscription.subscriberPoster.invoke(subscription.themeSubscription, newAppTheme, oldAppTheme);
    }

}
