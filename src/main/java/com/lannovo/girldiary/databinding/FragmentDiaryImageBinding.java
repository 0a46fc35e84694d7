/*
 * Binds the diary image layout: three CETextView actions and a RecyclerView under
 * diary_photo_container, all beneath a LinearLayout root. bind looks up the four child IDs and
 * throws NullPointerException naming the first missing one. It then stores the root twice: in the
 * private root field, which getRoot returns, and in the public rootView field.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class FragmentDiaryImageBinding implements ViewBinding {
  /**
   * The private root and the public rootView always refer to the same LinearLayout, because bind
   * passes one cast root view for both constructor arguments.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CETextView action1;

  @NonNull
  public final CETextView action2;

  @NonNull
  public final CETextView action3;

  @NonNull
  public final RecyclerView diaryPhotoContainer;

  @NonNull
  public final LinearLayout rootView;

  private FragmentDiaryImageBinding(@NonNull LinearLayout root, @NonNull CETextView action1,
      @NonNull CETextView action2, @NonNull CETextView action3,
      @NonNull RecyclerView diaryPhotoContainer, @NonNull LinearLayout rootView) {
    this.root = root;
    this.action1 = action1;
    this.action2 = action2;
    this.action3 = action3;
    this.diaryPhotoContainer = diaryPhotoContainer;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDiaryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind gets the inflated root instead of the
    // parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_diary_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // action1 to action3 are checked first, so if any of them is missing, the photo container is
      // never looked up.
      id = R.id.action1;
      CETextView action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action2;
      CETextView action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.action3;
      CETextView action3 = ViewBindings.findChildViewById(rootView, id);
      if (action3 == null) {
        break missingId;
      }

      id = R.id.diary_photo_container;
      RecyclerView diaryPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (diaryPhotoContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched by ID, because findChildViewById looks only beneath
      // rootView; the cast throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      // Reached only after all four lookups succeed; the same root object fills both the root and
      // the rootView parameters.
      return new FragmentDiaryImageBinding((LinearLayout) rootView, action1, action2, action3,
          diaryPhotoContainer, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
