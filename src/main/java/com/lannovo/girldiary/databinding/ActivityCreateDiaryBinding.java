/*
 * Wraps the activity_create_diary layout in a holder whose fields give direct access to its root
 * RelativeLayout and nine child views. Both inflate methods end in bind, and callers holding an
 * already inflated view can call bind directly. bind finds every required child by ID before it
 * calls the private constructor, so a returned instance never holds a missing view. Any absent
 * child stops binding with an exception that names its resource.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.editor.component.CompatDateComponent;
import com.tellario.android.ui.editor.component.DispatchComponent;
import com.tellario.android.ui.editor.component.OpLaceBrushComponent;
import com.tellario.android.ui.editor.component.ScrollerComponent;
import com.tellario.android.ui.editor.component.TitleComponent;
import com.tellario.android.ui.editor.component.ToolboxComponent;
import com.tellario.android.ui.widget.nimbleaction.NimbleActionsLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.StatusView;

public final class ActivityCreateDiaryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it receives to RelativeLayout, so a layout whose
   * root has another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DispatchComponent container;

  @NonNull
  public final NimbleActionsLayout diaryLayerTools;

  @NonNull
  public final TitleComponent diaryTitleBar;

  @NonNull
  public final OpLaceBrushComponent opLaceBrushComponent;

  @NonNull
  public final ScrollerComponent scrollComponent;

  @NonNull
  public final StatusView statusBar;

  @NonNull
  public final CompatDateComponent titleLayout;

  @NonNull
  public final View toolBarLine;

  @NonNull
  public final ToolboxComponent toolboxComponent;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   * Each field is assigned once here and never changes.
   */
  private ActivityCreateDiaryBinding(@NonNull RelativeLayout rootView,
      @NonNull DispatchComponent container, @NonNull NimbleActionsLayout diaryLayerTools,
      @NonNull TitleComponent diaryTitleBar, @NonNull OpLaceBrushComponent opLaceBrushComponent,
      @NonNull ScrollerComponent scrollComponent, @NonNull StatusView statusBar,
      @NonNull CompatDateComponent titleLayout, @NonNull View toolBarLine,
      @NonNull ToolboxComponent toolboxComponent) {
    this.rootView = rootView;
    this.container = container;
    this.diaryLayerTools = diaryLayerTools;
    this.diaryTitleBar = diaryTitleBar;
    this.opLaceBrushComponent = opLaceBrushComponent;
    this.scrollComponent = scrollComponent;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.toolBarLine = toolBarLine;
    this.toolboxComponent = toolboxComponent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static ActivityCreateDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. Here the parent only shapes the root's layout
   * params. Attaching happens through addView when attachToParent is true, which needs a non-null
   * parent or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityCreateDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required child in alphabetical order of ID name. Each ID is
   * written into id before its search, so an early exit leaves id holding the first ID that was
   * not found.
   */
  @NonNull
  public static ActivityCreateDiaryBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, skipping the constructor and falling through to
    // the throw below.
    missingId: {
      id = R.id.container;
      DispatchComponent container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.diary_layer_tools;
      NimbleActionsLayout diaryLayerTools = ViewBindings.findChildViewById(rootView, id);
      if (diaryLayerTools == null) {
        break missingId;
      }

      id = R.id.diary_title_bar;
      TitleComponent diaryTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (diaryTitleBar == null) {
        break missingId;
      }

      id = R.id.op_lace_brush_component;
      OpLaceBrushComponent opLaceBrushComponent = ViewBindings.findChildViewById(rootView, id);
      if (opLaceBrushComponent == null) {
        break missingId;
      }

      id = R.id.scroll_component;
      ScrollerComponent scrollComponent = ViewBindings.findChildViewById(rootView, id);
      if (scrollComponent == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_layout;
      CompatDateComponent titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar_line;
      View toolBarLine = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLine == null) {
        break missingId;
      }

      id = R.id.toolbox_component;
      ToolboxComponent toolboxComponent = ViewBindings.findChildViewById(rootView, id);
      if (toolboxComponent == null) {
        break missingId;
      }

      return new ActivityCreateDiaryBinding((RelativeLayout) rootView, container, diaryLayerTools,
          diaryTitleBar, opLaceBrushComponent, scrollComponent, statusBar, titleLayout,
          toolBarLine, toolboxComponent);
    }
    // Turns the numeric ID into its full resource name for the message. For example, a missing
    // status_bar gives a name ending in id/status_bar. If several views are missing, only the
    // first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
