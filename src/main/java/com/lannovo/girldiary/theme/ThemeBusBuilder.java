package com.lannovo.girldiary.theme;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Description: A theme event bus builder
 */
public class ThemeBusBuilder {

    Context context;
    boolean printLog = true;
    boolean throwException;
    AppTheme appTheme;

    ThemeBusBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Presets the default theme, so build() skips the provider fallback.
     */
    ThemeBusBuilder(@NonNull Context context, @NonNull AppTheme defaultTheme) {
        this.context = context;
        this.appTheme = defaultTheme;
    }

    /**
     * Sets the default {@link AppTheme} of the {@link ThemeBus} to build.
     * <p>
     * See more detail {@link ThemeBus}.
     *
     * @param appTheme The AppTheme
     * @return Itself
     */
    public ThemeBusBuilder defauleAppTheme(@NonNull AppTheme appTheme) {
        // Leaving this unset makes build() take the theme from ThemeProvider.
        this.appTheme = appTheme;
        return this;
    }

    /**
     * Whether to print some basic registration and application {@code ThemeAction} information.
     *
     * @param whenPrint The log printing switch status
     * @return Itself
     */
    public ThemeBusBuilder printLog(boolean whenPrint) {
        this.printLog = whenPrint;
        return this;
    }

    /**
     * Whether to throw an exception to the specified program, using explicit unchecked exception.
     *
     * @param whenThrow
     *            Whether to throw an exception
     * @return Itself
     */
    public ThemeBusBuilder throwException(boolean whenThrow) {
        this.throwException = whenThrow;
        return this;
    }

    /**
     * Build an instance of {@link ThemeBus}
     *
     * @return Returns the {@link ThemeBus} instance
     */
    public ThemeBus build() {

        // The fallback needs ThemeProvider to be initialized first, which ThemeBus.init does
        // before building.
        if (appTheme == null) {
            appTheme = ThemeProvider.getProvider().getAppTheme();
        }

        // The bus copies the builder's fields here, so changing the builder afterwards doesn't
        // affect it.
        return new ThemeBus(this);
    }

}
