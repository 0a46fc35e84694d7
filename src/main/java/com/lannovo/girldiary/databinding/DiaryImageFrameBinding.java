/*
 * Holds typed references to the views of the diary_image_frame layout: a LinearLayout root;
 * CEImageButton close and OK actions; a RatioFrameLayout image container; an ImageView frame over
 * a PhotoView image; a LinearLayout linText; a RecyclerView listFrame; and CETextView entries
 * tvPoster and tvSample. Callers either inflate the layout or pass an existing root to bind. bind
 * resolves all nine children by id in a fixed order and builds the instance only after every one
 * is found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEImageButton;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.github.chrisbanes.photoview.PhotoView;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;

public final class DiaryImageFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CEImageButton actionClose;

  @NonNull
  public final CEImageButton actionOk;

  @NonNull
  public final RatioFrameLayout imgContainerLayout;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final LinearLayout linText;

  @NonNull
  public final RecyclerView listFrame;

  @NonNull
  public final CETextView tvPoster;

  @NonNull
  public final CETextView tvSample;

  private DiaryImageFrameBinding(@NonNull LinearLayout rootView, @NonNull CEImageButton actionClose,
      @NonNull CEImageButton actionOk, @NonNull RatioFrameLayout imgContainerLayout,
      @NonNull ImageView ivFrame, @NonNull PhotoView ivImg, @NonNull LinearLayout linText,
      @NonNull RecyclerView listFrame, @NonNull CETextView tvPoster,
      @NonNull CETextView tvSample) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionOk = actionOk;
    this.imgContainerLayout = imgContainerLayout;
    this.ivFrame = ivFrame;
    this.ivImg = ivImg;
    this.linText = linText;
    this.listFrame = listFrame;
    this.tvPoster = tvPoster;
    this.tvSample = tvSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attachment give a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done afterwards through addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.diary_image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryImageFrameBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, from action_close through tv_sample. If iv_frame and
    // tv_sample are both absent, the exception names iv_frame, because id is left at the first
    // failing lookup.
    missingId: {
      id = R.id.action_close;
      CEImageButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_ok;
      CEImageButton actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.img_container_layout;
      RatioFrameLayout imgContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgContainerLayout == null) {
        break missingId;
      }

      id = R.id.iv_frame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.iv_img;
      // iv_img is assigned to PhotoView, so an ordinary ImageView with that id throws
      // ClassCastException here instead of reaching the missing-id path.
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.lin_text;
      LinearLayout linText = ViewBindings.findChildViewById(rootView, id);
      if (linText == null) {
        break missingId;
      }

      id = R.id.list_frame;
      RecyclerView listFrame = ViewBindings.findChildViewById(rootView, id);
      if (listFrame == null) {
        break missingId;
      }

      id = R.id.tv_poster;
      CETextView tvPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvPoster == null) {
        break missingId;
      }

      id = R.id.tv_sample;
      CETextView tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
        break missingId;
      }

      return new DiaryImageFrameBinding((LinearLayout) rootView, actionClose, actionOk,
          imgContainerLayout, ivFrame, ivImg, linText, listFrame, tvPoster, tvSample);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
