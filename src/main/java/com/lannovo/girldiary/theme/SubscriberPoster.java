/*
 * Applies one parsed theme action to one subscribed view whenever a theme is published.
 * `themeAction` is a bit set: the low bits pick what to change, and each change kind has a 4-bit
 * slot above bit 8 that records which resource type to look up. `invoke` first lets the namespace
 * adjust itself against the copy taken at construction and the new theme. It then either hands the
 * whole change to a `ThemeSubscription` callback (interface mode) or lets `dispatchInvoke` set
 * each enabled property on the view from the theme's resources.
 */
package com.lannovo.girldiary.theme;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description: A  {@link ThemeSubscription} subscriber  agent.
 */
class SubscriberPoster {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "SubscriberPoster:";

    /**
     * Low bits are `ThemeMode.THEME_MODE_*` flags; the 4-bit slots at shifts 8 to 28 each hold a
     * resource-type flag for one mode.
     */
    int themeAction;
    Namespace namespace;
    /**
     * Copy taken once at construction; each `invoke` passes it to `namespace.matches` together
     * with the new theme.
     */
    Namespace originalNamespace;

    SubscriberPoster(int action, @NonNull Namespace namespace) {
        this.themeAction = action;
        this.namespace = namespace;
        this.originalNamespace = namespace._clone();
    }

    /**
     * Only the action is hashed; posters that are equal share an action, so this agrees with
     * `equals`, while posters that differ only in namespace share a bucket.
     */
    @Override
    public int hashCode() {
        return themeAction;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof SubscriberPoster) {
            SubscriberPoster other = (SubscriberPoster) o;
            if (themeAction == other.themeAction && namespace.equals(other.namespace))
                result = true;
        }
        return result;
    }

    /**
     * Invoke the subscriber.
     *
     * @param themeSubscription The theme subscription.
     * @param newTheme          The new AppTheme.
     * @param oldTheme          The old AppTheme.
     */
    void invoke(@NonNull View themeSubscription, @NonNull AppTheme newTheme, AppTheme oldTheme) {

        // Resources are read from the new theme, so every lookup below resolves against the theme
        // being applied, not the current one.
        ResourcesCompat themeResources = newTheme.getResources();

        // Will inject different namespace.
        namespace.matches(originalNamespace, newTheme);

        // Interface mode.
        if ((themeAction & ThemeMode.THEME_MODE_INTERFACE) == ThemeMode.THEME_MODE_INTERFACE) {
            ((ThemeSubscription) themeSubscription).onThemeChanged(themeResources, namespace, newTheme, oldTheme);
        } else {
            // Each mode bit is checked on its own, so one view can get background, text, colour
            // and size changes from a single call.
            dispatchInvoke(themeSubscription, themeResources, newTheme);
        }
    }

    /**
     * Handle ThemeAction then apply subscription view.
     *
     * @param themeSubscription The theme subscription.
     */
    private void dispatchInvoke(@NonNull View themeSubscription, @NonNull ResourcesCompat themeResources, @NonNull AppTheme newTheme) {
        // Any failure below, including a `ClassCastException` when a text or image mode targets a
        // view of the wrong class, is rethrown as `ThemeInvokeException`.
        try {
            if ((themeAction & ThemeMode.THEME_MODE_BACKGROUND_RESOURCE) == ThemeMode.THEME_MODE_BACKGROUND_RESOURCE && !TextUtils.isEmpty(namespace.backgroundResource)) {
                // For example, with text bit 0x40 set and type flag f in bits 16-19, the text-mode
                // lookup computes `(action & 0xf0000) >> 16 = f` and converts it to a type name; a
                // zero slot makes `getMaskResourcesType` throw.
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_BACKGROUND_RESOURCE);
                themeSubscription.setBackgroundDrawable(AppTheme.getDrawable(themeResources, identifierType, namespace.backgroundResource));
            }

            // A set mode bit is skipped when the matching namespace name is empty, so the view
            // keeps its current value.
            if ((themeAction & ThemeMode.THEME_MODE_IMAGE_RESOURCE) == ThemeMode.THEME_MODE_IMAGE_RESOURCE && !TextUtils.isEmpty(namespace.imageResource)) {
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_IMAGE_RESOURCE);
                ((ImageView) themeSubscription).setImageDrawable(AppTheme.getDrawable(themeResources, identifierType, namespace.imageResource));
            }

            if ((themeAction & ThemeMode.THEME_MODE_TEXT) == ThemeMode.THEME_MODE_TEXT && !TextUtils.isEmpty(namespace.textResource)) {
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_TEXT);
                // The identifier is resolved by type and name at apply time, so a theme lacking
                // the name fails here and lands in the catch below.
                int identifier = themeResources.getIdentifier(identifierType, namespace.textResource);
                CharSequence text = themeResources.getText(identifier);
                ((TextView) themeSubscription).setText(text);
            }

            if ((themeAction & ThemeMode.THEME_MODE_TEXT_COLOR) == ThemeMode.THEME_MODE_TEXT_COLOR && !TextUtils.isEmpty(namespace.textColorResource)) {
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_TEXT_COLOR);
                int identifier = themeResources.getIdentifier(identifierType, namespace.textColorResource);
                final int color = themeResources.getColor(identifier);
                ((TextView) themeSubscription).setTextColor(color);
            }

            if ((themeAction & ThemeMode.THEME_MODE_TEXT_COLORLIST) == ThemeMode.THEME_MODE_TEXT_COLORLIST && !TextUtils.isEmpty(namespace.textColorListResources)) {
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_TEXT_COLORLIST);
                int identifier = themeResources.getIdentifier(identifierType, namespace.textColorListResources);
                ColorStateList textColor = themeResources.getColorStateList(identifier);
                ((TextView) themeSubscription).setTextColor(textColor);
            }


            if ((themeAction & ThemeMode.THEME_MODE_TEXT_SIZE) == ThemeMode.THEME_MODE_TEXT_SIZE && !TextUtils.isEmpty(namespace.textSizeResource)) {
                String identifierType = ThemeMode.getMaskResourcesType(themeAction, ThemeMode.THEME_MODE_TEXT_SIZE);
                int identifier = themeResources.getIdentifier(identifierType, namespace.textSizeResource);
                // The dimension is already converted to whole pixels, so it is applied in PX units
                // to avoid a second density scaling.
                float textSize = themeResources.getDimensionPixelSize(identifier);
                ((TextView) themeSubscription).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        } catch (Exception e) {
            // The cause is kept so the original resource or cast error stays visible.
            throw new ThemeInvokeException("SubscriberPoster ### The dispatchInvoke error .", e);
        }
    }

}
