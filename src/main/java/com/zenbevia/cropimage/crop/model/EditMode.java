/*
 * Names the screens an edit can come from and maps each screen's area code. BEAUTY and COLLAGE
 * force a three-letter prefix, while EDIT and SHARE pass the code through unchanged.
 */
package com.zenbevia.cropimage.crop.model;

public enum EditMode {
  EDIT {
    @Override
    public String getNewAreaCode(String areaCode) {
      return areaCode;
    }
  },
  SHARE {
    @Override public String getNewAreaCode(String areaCode) {
      return areaCode;
    }
  },
  BEAUTY {
    static final String BEAUTY_PREFIX_AREA_CODE = "bty";

    @Override
    public String getNewAreaCode(String areaCode) {
      return getFixedAreaCode(areaCode, BEAUTY_PREFIX_AREA_CODE);
    }
  },
  COLLAGE {
    static final String COLLAGE_PREFIX_AREA_CODE = "clg";

    @Override public String getNewAreaCode(String areaCode) {
      return getFixedAreaCode(areaCode, COLLAGE_PREFIX_AREA_CODE);
    }
  };

  public abstract String getNewAreaCode(String areaCode);

  /**
   * Overwrites the first prefix-length characters, so "abc123" with "bty" becomes "bty123". Codes
   * that already start with the prefix, or are shorter than it, come back unchanged. A null code
   * throws NullPointerException.
   */
  String getFixedAreaCode(String areaCode, String prefix) {
    if (areaCode.length() >= prefix.length() && !areaCode.startsWith(prefix)) {
      return prefix + areaCode.substring(prefix.length());
    }

    return areaCode;
  }

  public boolean isEdit() {
    return this == EDIT;
  }

  public boolean isShare() {
    return this == SHARE;
  }

  public boolean isBeauty() {
    return this.equals(BEAUTY);
  }

  public boolean needToTransferPreview() {
    // False only for COLLAGE.
    return !this.equals(COLLAGE);
  }
}
