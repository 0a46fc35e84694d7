/*
 * Binds the fragment_diary_text layout, whose KeyboardWatchLayout root holds an edit text, a color
 * grid, a font RecyclerView, several buttons and containers. bind looks up seventeen children by
 * id and keeps them, plus the root, in final fields; inflate creates the tree and delegates to
 * bind. diaryKeyboardWatch is not looked up: it is the root itself, so it and getRoot return one
 * object. The first child not found ends bind with a NullPointerException naming that id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.keyboard.KeyboardWatchLayout;
import com.tellario.android.ui.widget.text.CustomEditText;
import com.tellario.clickeffect.CEImageButton;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.StatusView;

public final class FragmentDiaryTextBinding implements ViewBinding {
  /**
   * Same object as diaryKeyboardWatch; both come from casting the inflated root.
   */
  @NonNull
  private final KeyboardWatchLayout rootView;

  @NonNull
  public final FrameLayout adapterContainer;

  @NonNull
  public final GridView colorView;

  /**
   * bind assigns the cast root here instead of searching by id, so this field never causes the
   * missing-view error.
   */
  @NonNull
  public final KeyboardWatchLayout diaryKeyboardWatch;

  @NonNull
  public final CEImageButton diaryTextCancel;

  @NonNull
  public final CETextView diaryTextComplete;

  @NonNull
  public final CustomEditText diaryTextContent;

  @NonNull
  public final RecyclerView fontView;

  @NonNull
  public final CETextView opClear;

  @NonNull
  public final CEImageButton opColor;

  @NonNull
  public final LinearLayout opContainer;

  @NonNull
  public final CEImageButton opFont;

  /**
   * Declared as a plain ImageButton, like opFontSmall, while the other op buttons are
   * CEImageButton. The layout element must be at least an ImageButton for the assignment in bind
   * to succeed.
   */
  @NonNull
  public final ImageButton opFontLager;

  @NonNull
  public final ImageButton opFontSmall;

  @NonNull
  public final CEImageButton opKeyboard;

  @NonNull
  public final CEImageButton opVoice;

  @NonNull
  public final StatusView statusBar;

  @NonNull
  public final FrameLayout textContainer;

  @NonNull
  public final RelativeLayout textTitleBar;

  /**
   * Takes the root twice, as rootView and as diaryKeyboardWatch; bind passes the same view for
   * both.
   */
  private FragmentDiaryTextBinding(@NonNull KeyboardWatchLayout rootView,
      @NonNull FrameLayout adapterContainer, @NonNull GridView colorView,
      @NonNull KeyboardWatchLayout diaryKeyboardWatch, @NonNull CEImageButton diaryTextCancel,
      @NonNull CETextView diaryTextComplete, @NonNull CustomEditText diaryTextContent,
      @NonNull RecyclerView fontView, @NonNull CETextView opClear, @NonNull CEImageButton opColor,
      @NonNull LinearLayout opContainer, @NonNull CEImageButton opFont,
      @NonNull ImageButton opFontLager, @NonNull ImageButton opFontSmall,
      @NonNull CEImageButton opKeyboard, @NonNull CEImageButton opVoice,
      @NonNull StatusView statusBar, @NonNull FrameLayout textContainer,
      @NonNull RelativeLayout textTitleBar) {
    this.rootView = rootView;
    this.adapterContainer = adapterContainer;
    this.colorView = colorView;
    this.diaryKeyboardWatch = diaryKeyboardWatch;
    this.diaryTextCancel = diaryTextCancel;
    this.diaryTextComplete = diaryTextComplete;
    this.diaryTextContent = diaryTextContent;
    this.fontView = fontView;
    this.opClear = opClear;
    this.opColor = opColor;
    this.opContainer = opContainer;
    this.opFont = opFont;
    this.opFontLager = opFontLager;
    this.opFontSmall = opFontSmall;
    this.opKeyboard = opKeyboard;
    this.opVoice = opVoice;
    this.statusBar = statusBar;
    this.textContainer = textContainer;
    this.textTitleBar = textTitleBar;
  }

  /**
   * Returns the KeyboardWatchLayout type rather than View, so callers can use its methods without
   * a cast; it is the same view held in diaryKeyboardWatch.
   */
  @Override
  @NonNull
  public KeyboardWatchLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached tree; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentDiaryTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attaching off lets the inflater build layout params from parent and still
   * return the layout root. attachToParent true then adds the root to parent, which must be
   * non-null.
   */
  @NonNull
  public static FragmentDiaryTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_diary_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Lookups run in field order, and each one records its id first. If, say, font_view is
    // missing, the five earlier lookups and the root cast have passed, the remaining eleven are
    // skipped and the message names font_view.
    missingId: {
      id = R.id.adapter_container;
      FrameLayout adapterContainer = ViewBindings.findChildViewById(rootView, id);
      if (adapterContainer == null) {
        break missingId;
      }

      id = R.id.color_view;
      GridView colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      // This cast runs after the first two lookups, so a root of another type throws
      // ClassCastException here, ahead of any missing-view error from the later lookups.
      KeyboardWatchLayout diaryKeyboardWatch = (KeyboardWatchLayout) rootView;

      id = R.id.diary_text_cancel;
      CEImageButton diaryTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (diaryTextCancel == null) {
        break missingId;
      }

      id = R.id.diary_text_complete;
      CETextView diaryTextComplete = ViewBindings.findChildViewById(rootView, id);
      if (diaryTextComplete == null) {
        break missingId;
      }

      id = R.id.diary_text_content;
      CustomEditText diaryTextContent = ViewBindings.findChildViewById(rootView, id);
      if (diaryTextContent == null) {
        break missingId;
      }

      id = R.id.font_view;
      RecyclerView fontView = ViewBindings.findChildViewById(rootView, id);
      if (fontView == null) {
        break missingId;
      }

      id = R.id.op_clear;
      CETextView opClear = ViewBindings.findChildViewById(rootView, id);
      if (opClear == null) {
        break missingId;
      }

      id = R.id.op_color;
      CEImageButton opColor = ViewBindings.findChildViewById(rootView, id);
      if (opColor == null) {
        break missingId;
      }

      id = R.id.op_container;
      LinearLayout opContainer = ViewBindings.findChildViewById(rootView, id);
      if (opContainer == null) {
        break missingId;
      }

      id = R.id.op_font;
      CEImageButton opFont = ViewBindings.findChildViewById(rootView, id);
      if (opFont == null) {
        break missingId;
      }

      id = R.id.op_font_lager;
      ImageButton opFontLager = ViewBindings.findChildViewById(rootView, id);
      if (opFontLager == null) {
        break missingId;
      }

      id = R.id.op_font_small;
      ImageButton opFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (opFontSmall == null) {
        break missingId;
      }

      id = R.id.op_keyboard;
      CEImageButton opKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (opKeyboard == null) {
        break missingId;
      }

      id = R.id.op_voice;
      CEImageButton opVoice = ViewBindings.findChildViewById(rootView, id);
      if (opVoice == null) {
        break missingId;
      }

      id = R.id.status_bar;
      StatusView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.text_container;
      FrameLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.text_title_bar;
      RelativeLayout textTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (textTitleBar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; the root is cast again for rootView.
      return new FragmentDiaryTextBinding((KeyboardWatchLayout) rootView, adapterContainer,
          colorView, diaryKeyboardWatch, diaryTextCancel, diaryTextComplete, diaryTextContent,
          fontView, opClear, opColor, opContainer, opFont, opFontLager, opFontSmall, opKeyboard,
          opVoice, statusBar, textContainer, textTitleBar);
    }
    // id still holds the id of the failed lookup; getResourceName gives its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
