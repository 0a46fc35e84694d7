/*
 * Finds the binding classes by listing class files in this test's own package directories on the
 * classpath. It inflates each ViewBinding through its static inflate method by reflection into a
 * fresh parent. Failures are collected rather than thrown, so one assertion reports every failing
 * binding.
 */
package com.lannovo.girldiary.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lannovo.girldiary.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inflates every layout through its view binding, so that a layout lacking a bound view (or of the wrong type) fails. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    // The app theme lets theme attributes used in layouts resolve during inflation.
    ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    LayoutInflater inflater = LayoutInflater.from(context);
    TreeSet<String> names = new TreeSet<>();
    String pkg = getClass().getPackage().getName();
    // The package can exist in more than one output directory, and each one is listed.
    Enumeration<URL> dirs = getClass().getClassLoader().getResources(pkg.replace('.', '/'));
    while (dirs.hasMoreElements()) {
      String[] files = new File(dirs.nextElement().toURI()).list();
      for (String f : files) {
        // Cuts off ".class" (6 characters): "ActivityMainBinding.class" becomes
        // "ActivityMainBinding". The TreeSet drops duplicates across directories and sorts the
        // names.
        if (f.endsWith("Binding.class")) names.add(f.substring(0, f.length() - 6));
      }
    }
    assertTrue("no binding classes found", !names.isEmpty());
    List<String> failures = new ArrayList<>();
    for (String name : names) {
      Class<?> c = Class.forName(pkg + "." + name);
      // Skips classes whose names match but don't implement ViewBinding.
      if (!ViewBinding.class.isAssignableFrom(c)) continue;
      FrameLayout parent = new FrameLayout(context);
      try {
        ViewBinding binding;
        try {
          // Bindings for merge-rooted layouts have only the two-argument inflate, so this lookup
          // fails for them and the catch below uses that form.
          Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
          // attachToParent false keeps the parent empty.
          binding = (ViewBinding) m.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException merge) {
          Method m = c.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
          binding = (ViewBinding) m.invoke(null, inflater, parent);
        }
        if (binding.getRoot() == null) failures.add(name + ": no root");
      } catch (InvocationTargetException e) {
        Throwable t = e.getCause();
        while (t.getCause() != null && t.getCause() != t) t = t.getCause();
        failures.add(name + ": " + t);
      }
    }
    // For example, "2 of 40 bindings fail:" followed by one line per failure.
    assertTrue(failures.size() + " of " + names.size() + " bindings fail:\n" + String.join("\n", failures),
        failures.isEmpty());
  }
}
