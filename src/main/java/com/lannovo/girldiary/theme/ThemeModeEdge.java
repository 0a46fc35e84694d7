package com.lannovo.girldiary.theme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: Marks an int as one of the {@link ThemeMode} theme modes.
 */
@Retention(RetentionPolicy.SOURCE)
@interface ThemeModeEdge {}
