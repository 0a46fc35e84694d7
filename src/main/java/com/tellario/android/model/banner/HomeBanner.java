/*
 * Home banner that adds a key and an int login flag; needLogin() is true only when that flag
 * equals 1.
 */
package com.tellario.android.model.banner;

/**
 * 首页banner
 */
public class HomeBanner extends PosterBanner {

  public String key;

  public boolean needLogin() {
    return needLogin == 1;
  }

  /**
   * 是否需要登录
   */
  public int needLogin;
}
