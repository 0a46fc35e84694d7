/*
 * Builds a ThemeTabContainer in a themed context, adds one tab by index, selects it, and checks
 * the current tab.
 */
package com.lannovo.girldiary.ui.widget.themewidget;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import com.lannovo.girldiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabContainerTest {

  @Test
  public void tabAddedByIndexIsRegisteredAndSelectable() {
    ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    ThemeTabContainer container = new ThemeTabContainer(context);
    // The tab is added with index 1, yet the test expects it as child 0. The index identifies the
    // tab rather than its position.
    container.addThemeTab(1);
    container.setCurrentTab(1);
    ThemeTabIndicator tab = container.getCurrentTab();
    assertSame(container.getChildAt(0), tab);
    assertTrue(tab.isSelected());
  }
}
