/*
 * Lists the crop ratios the editor offers, each with aspect numbers and resource ids, and lets
 * each one choose its output pixel size from the source dimensions. FULL and USER_DEFINE reuse
 * FREE's sizing, and ONE_TO_ONE and LINE return fixed sizes. The 3:4 and 4:3 cases fix one side at
 * 640 and scale the other by the source's own ratio.
 */
package com.zenbevia.cropimage.crop.model;

import com.zenbevia.cropimage.R;
import com.tellario.android.ui.widget.crop.model.Size;

public enum CropRatio {
  /**
   * Landscape sources get width 1280 and height scaled against 1280, so 1000x500 gives 1280x640;
   * portrait sources get height 640, so 300x600 gives 320x640.
   */
  FREE(0, 0, R.drawable.ic_free, 0, R.string.free) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      if (originWidth >= originHeight) {
        return new Size(1280, (float) originHeight / originWidth * 1280);
      } else {
        return new Size((float) originWidth / originHeight * 640,
            640);
      }
    }
  }, ONE_TO_ONE(1, 1, R.drawable.ic_one_one, 0, R.string.one_to_one) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      return new Size(640, 640);
    }
  }, THREE_TO_FOUR(3, 4, R.drawable.ic_three_four, 0, R.string.three_to_four) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      // Height is fixed at 640 and width follows the source ratio, so 480x640 gives 480x640 and
      // 1000x500 gives 1280x640.
      return new Size((float) originWidth / originHeight * 640.0F, 640.0F);
    }
  }, FOUR_TO_THREE(4, 3, R.drawable.ic_four_three, 0, R.string.four_to_three) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      // Width is fixed at 640 and height follows the source ratio, so 800x600 gives 640x480.
      return new Size(640.0F, (float) originHeight / originWidth * 640.0F);
    }
  }, FULL(0, 0, R.drawable.ic_full, 0, R.string.full) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {

      return FREE.getOutputSize(originWidth, originHeight);
    }
  }, LINE(16, 13, R.drawable.ic_line, 0, R.string.line) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      // Always 640x1920, whatever the source size.
      return new Size(640.0F, 1920.0F);
    }
  }, USER_DEFINE(0, 0, 0, 0, 0) {
    @Override public Size getOutputSize(int originWidth, int originHeight) {
      return FREE.getOutputSize(originWidth, originHeight);
    }
  };

  /**
   * Zero for FREE, FULL and USER_DEFINE, which carry no fixed ratio.
   */
  public int aspectX;

  public int aspectY;

  public int iconId;

  public int textId;

  public int btnId;

  CropRatio(int aspectX, int aspectY, int iconId, int textId, int btnId) {
    this.aspectX = aspectX;
    this.aspectY = aspectY;
    this.iconId = iconId;
    this.textId = textId;
    this.btnId = btnId;
  }

  public abstract Size getOutputSize(int originWidth, int originHeight);


  public static final int FREE_MODE_MIN_RATIO = 9;
  public static final int FREE_MODE_MAX_RATIO = 16;


  public static final int FULL_MODE_MIN_RATIO_X = 9;
  public static final int FULL_MODE_MIN_RATIO_Y = 16;

  public static final int FULL_MODE_MAX_RATIO_X = 3;
  public static final int FULL_MODE_MAX_RATIO_Y = 4;
}
