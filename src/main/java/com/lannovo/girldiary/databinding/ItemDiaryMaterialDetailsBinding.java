/*
 * Binds the item_diary_material_details layout to typed references. inflate turns the layout into
 * a view tree and passes its root to bind, which looks up the frosted glass view, the name text
 * and the ratio image by id. It then wraps them with the root in one holder whose fields are
 * final. Callers that already inflated the same layout can call bind directly. Each lookup must
 * succeed: the first absent id ends binding with a NullPointerException naming that id, so a
 * partly bound instance is never returned.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.frostedglass.FrostedGlassView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ItemDiaryMaterialDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrostedGlassView diaryMaterialFrosted;

    @NonNull
    public final TextView diaryMaterialName;

    @NonNull
    public final RatioImageView sdView;

    private ItemDiaryMaterialDetailsBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull FrostedGlassView diaryMaterialFrosted, @NonNull TextView diaryMaterialName,
                                            @NonNull RatioImageView sdView) {
        this.rootView = rootView;
        this.diaryMaterialFrosted = diaryMaterialFrosted;
        this.diaryMaterialName = diaryMaterialName;
        this.sdView = sdView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiaryMaterialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree. With no parent, the inflater has no container to derive the
        // root's layout params from, so the caller deals with them when adding the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiaryMaterialDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so parent only supplies layout params. Attaching happens
        // afterwards through addView, and only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_diary_material_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiaryMaterialDetailsBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so after a break it names the first missing view. For
        // example, if the frosted view is found but diary_material_name is not, the message ends
        // with the resource name of diary_material_name and sd_view is never looked up.
        missingId:
        {
            id = R.id.diary_material_frosted;
            FrostedGlassView diaryMaterialFrosted = ViewBindings.findChildViewById(rootView, id);
            if (diaryMaterialFrosted == null) {
                break missingId;
            }

            id = R.id.diary_material_name;
            TextView diaryMaterialName = ViewBindings.findChildViewById(rootView, id);
            if (diaryMaterialName == null) {
                break missingId;
            }

            id = R.id.sd_view;
            RatioImageView sdView = ViewBindings.findChildViewById(rootView, id);
            if (sdView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root fails here with
            // a ClassCastException instead of producing a binding.
            return new ItemDiaryMaterialDetailsBinding((ConstraintLayout) rootView,
                    diaryMaterialFrosted, diaryMaterialName, sdView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
