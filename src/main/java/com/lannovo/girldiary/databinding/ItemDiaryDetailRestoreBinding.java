/*
 * Binds the diary-detail restore layout, a ScrollView root holding a RenderComponent and a
 * LinearLayout render container. Either inflate overload produces the tree and passes it to bind;
 * bind finds render_component and then render_container by id and returns a binding holding the
 * root and both children, or else throws a NullPointerException naming the missing id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.editor.component.RenderComponent;
import com.lannovo.girldiary.R;

public final class ItemDiaryDetailRestoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RenderComponent renderComponent;

  @NonNull
  public final LinearLayout renderContainer;

  private ItemDiaryDetailRestoreBinding(@NonNull ScrollView rootView,
      @NonNull RenderComponent renderComponent, @NonNull LinearLayout renderContainer) {
    this.rootView = rootView;
    this.renderComponent = renderComponent;
    this.renderContainer = renderContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiaryDetailRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless overload yields a detached root whose XML layout parameters are not yet
    // applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiaryDetailRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_diary_detail_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiaryDetailRestoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the shared error path after the block reports the lookup
      // that failed.
      id = R.id.render_component;
      RenderComponent renderComponent = ViewBindings.findChildViewById(rootView, id);
      if (renderComponent == null) {
        break missingId;
      }

      id = R.id.render_container;
      LinearLayout renderContainer = ViewBindings.findChildViewById(rootView, id);
      if (renderContainer == null) {
        break missingId;
      }

      return new ItemDiaryDetailRestoreBinding((ScrollView) rootView, renderComponent,
          renderContainer);
    }
    // The message carries the resource name rather than the raw integer, for example ending in
    // id/render_container when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
