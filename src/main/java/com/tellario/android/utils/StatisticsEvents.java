/*
 * Holds the string keys that name analytics events, grouped by screen or feature under section
 * comments, with no methods and no state beyond public static final String fields. Each field is a
 * compile-time constant, so its value is copied into every class that reads it, and a changed
 * value reaches those callers only once they are recompiled. Code that sends one of these passes
 * on its string value, not the field name. Renaming a field therefore changes only the source,
 * while editing a value produces a different key.
 */
package com.tellario.android.utils;

/**
 * The class is declared final, so no subclass can add to or shadow these keys. When adding a key,
 * keep its value different from every other value here, since two fields with the same value would
 * yield a single key wherever they are sent.
 */
public final class StatisticsEvents {
    // ----------------判断账号名是否存在------
    public static final String USE_PASS_USER = "use_pass_user";

    // ----------------登录退出 ------
    public static final String LOGIN_EXIT = "login_exit";

    // ----------------mine/修改个人信息------
    public static final String MODIFY_PROFILE = "modify_profile";
    /**
     * CHANGE_PHONE and BINDING_PHONE differ only by their change_ or binding_ prefix, and so do
     * CHANGE_EMAIL and BINDING_EMAIL. Using the wrong one at a call site still compiles but files
     * the event under the other key.
     */
    public static final String BIND_ACCOUNT = "bind_account";
    public static final String CHANGE_PHONE = "change_phone";
    public static final String CHANGE_EMAIL = "change_email";
    public static final String BINDING_PHONE = "binding_phone";
    public static final String BINDING_EMAIL = "binding_email";
    // ----------------修改登录密码------
    public static final String MODIFY_LOGIN_PASS = "modify_login_pass";

    // ----------------我的收藏点击------
    public static final String SETTINGS_MY_COLLECTION = "settings_my_collection";

    // ----------------我的tab 入口点击------
    public static final String TAB_MINE_CLICK = "tab_mine_click";

    // ----------------我的 顶部点击------
    public static final String MINE_TOP_CLICK = "mine_top_click";

    // ----------------我的 toools点击------
    public static final String MINE_TOOLS = "mine_tools";
    // 发现的tab 点击
    public static final String TAB_DISCOVERY_CLICK = "tab_discovery_click";
    // 素材馆的tab 点击
    public static final String TAB_MATERIAL_CLICK = "tab_material_click";
    // 打印的tab 点击
    public static final String TAB_PRINT_CLICK = "tab_print_click";
    // ----------------签到 ------
    public static final String SIGN_NOW = "sign_now";
    /**
     * SIGN_RECORDS and SIGN_DETAILS share the sign_ prefix with SIGN_NOW above and SIGN_CLICK
     * further down, yet each is its own key. Any grouping by prefix would put all four together.
     */
    public static final String SIGN_RECORDS = "sign_records";
    public static final String SIGN_DETAILS = "sign_details";

    // ----------------添加diary ------
    public static final String HOME_CALENDAR_DOWN = "home_calendar_down";
    /**
     * SETTINGS_THEME_CLICK and THEME_CLICK are separate values even though both end in
     * theme_click.
     */
    public static final String SETTINGS_THEME_CLICK = "settings_theme_click";
    public static final String THEME_CLICK = "theme_click";
    public static final String TO_PRINT = "to_print";

    /**
     * This value spells e-book with a hyphen, while the field name uses an underscore. The E_BOOK_
     * fields further down, SAVE_CREATE_E_BOOK and DISCOVERY_CREATE_E_BOOK do the same, so a value
     * cannot be rebuilt from its field name just by lowercasing it.
     */
    public static final String MINE_E_BOOK_CLICK = "mine_e-book_click";
    public static final String MINE_PDF = "mine_pdf";
    public static final String MINE_DISCOVERY = "mine_discovery";
    public static final String MINE_DELETE_CLICK = "mine_delete_click";
    public static final String MINE_ADD_CLICK = "mine_add_click";


    // ----------搜索历史是否开启
    public static final String SETTINGS_MAKE_OPEN = "settings_make_open";
    // ----------------带打印------
    public static final String TAB_PRINT_ORDERS = "tab_print_orders";
    /**
     * TAB_PRINT_SERVICE and TAB_PRINT_CREATE_BOTTOM continue the tab_print_ keys begun by
     * TAB_PRINT_ORDERS, while the keys after them reuse the mine_ prefix.
     */
    public static final String TAB_PRINT_SERVICE = "tab_print_service";
    public static final String TAB_PRINT_CREATE_BOTTOM = "tab_print_create_bottom";
    public static final String MINE_PRINT = "mine_print";
    public static final String MINE_PRINT_MALL = "mine_print_mall";
    public static final String MINE_ORDERS = "mine_orders";
    public static final String SKIP_TEMPLATE = "skip_template";
    // ---------------------recently--------------------
    public static final String ALL_DIARY_CLICK = "all_diary_click";
    /**
     * The keys in this section come in families: bg, template and lace each have an _all_click key
     * and a _more key, while paster has only an _all_click key.
     */
    public static final String ALL_SEARCH_CLICK = "all_search_click";
    public static final String RECOMMEND_ALL_CLICK = "recommend_all_click";
    public static final String BG_ALL_CLICK = "bg_all_click";
    public static final String BG_MORE = "bg_more";
    public static final String PASTER_ALL_CLICK = "paster_all_click";
    public static final String TEMPLATE_ALL_CLICK = "template_all_click";
    public static final String TEMPLATE_MORE = "template_more";
    public static final String LACE_ALL_CLICK = "lace_all_click";
    public static final String LACE_MORE = "lace_more";
    // ---------------------forecast--------------------
    public static final String BANNER1_CLICK = "banner1_click";
    /**
     * Banner keys are numbered one to three, with one field per slot. No key is built from an
     * index, so a further slot needs its own field.
     */
    public static final String BANNER2_CLICK = "banner2_click";
    public static final String BANNER3_CLICK = "banner3_click";
    /**
     * TEN_IMG_CLICK and TEN_IMG_SHARE_CLICK form the same click-then-share pair as FORTUNE_CLICK
     * and FORTUNE_SHARE_CLICK below.
     */
    public static final String TEN_IMG_CLICK = "ten_img_click";
    public static final String TEN_IMG_SHARE_CLICK = "ten_img_share_click";
    public static final String COURSE_CLICK = "course_click";
    public static final String GUIDE_CLICK = "guide_click";
    public static final String TEST_CLICK = "test_click";
    public static final String MIRROR_CLICK = "mirror_click";
    public static final String FORTUNE_CLICK = "fortune_click";
    public static final String FORTUNE_SHARE_CLICK = "fortune_share_click";
    /**
     * WALLPAPER_DOWNLOAD is a separate key from WALLPAPER_CLICK, so the two actions are counted
     * apart.
     */
    public static final String WALLPAPER_CLICK = "wallpaper_click";
    public static final String WALLPAPER_DOWNLOAD = "wallpaper_download";
    // ----------------------ad--------------------------
    public static final String AD_HOME_SHOW = "ad_home_show";
    /**
     * Each ad placement in this block (home, finder, splash and interstitial) has both a _show and
     * a _click key.
     */
    public static final String AD_HOME_CLICK = "ad_home_click";

    public static final String AD_FINDER_SHOW = "ad_finder_show";
    public static final String AD_FINDER_CLICK = "ad_finder_click";
    /**
     * The icon ad has three keys, for a request, a successful request and a click, and it has no
     * _show key like the other placements.
     */
    public static final String ICON_AD_REQUEST = "icon_ad_request";
    public static final String ICON_AD_REQUEST_SUCCESS = "icon_ad_request_success";
    public static final String ICON_AD_CLICK = "icon_ad_click";

    public static final String AD_SPLASH_SHOW = "ad_splash_show";
    public static final String AD_SPLASH_CLICK = "ad_splash_click";

    public static final String AD_INTERSTITIAL_SHOW = "ad_interstitial_show";
    public static final String AD_INTERSTITIAL_CLICK = "ad_interstitial_click";
    // ---------------------water_alarm--------------------
    public static final String WATER_ALARM_CLICK = "water_alarm_click";
    // ----------------------share-------------------
    public static final String DEFAULT_PDF_BUTTOM_BTN = "default_pdf_buttom_btn";
    /**
     * This key shares the default_pdf_ prefix with the one above it.
     */
    public static final String DEFAULT_PDF_SKIP = "default_pdf_skip";
    /**
     * The value starts with setting_ in the singular, unlike the settings_ prefix of
     * SETTINGS_THEME_CLICK and SETTINGS_MY_COLLECTION, so a match on settings_ would miss it.
     */
    public static final String SETTING_SHARE_CLICK = "setting_share_click";
    // ----------------------feedback--------------------
    public static final String FEEDBACK_CLICK = "feedback_click";
    // ----------------------add diary--------------------
    public static final String ADD_PAGE_CLICK = "add_page_click"; // 新建日记的页面
    public static final String SUB_PAGE_CLICK = "sub_page_click"; // 选择素材的页面
    /**
     * TAG_MORE is a separate key from DIARY_TAG_CLICK and ADD_CUSTOM_TAG_CLICK further down.
     */
    public static final String TAG_MORE = "tag_more";

    // 打印页
    public static final String PAY_PAGE_SHOW = "pay_page_show";
    public static final String PAY_PAGE_BACK = "pay_page_back";
    /**
     * The two payment-method keys differ only in their last word, weixinpay or alipay.
     */
    public static final String PAY_PAGE_WEIXINPAY = "pay_page_weixinpay";
    public static final String PAY_PAGE_ALIPAY = "pay_page_alipay";
    public static final String PAY_THE_ORDER = "pay_the_order";
    public static final String PAY_DIALOG_CLOSE = "pay_dialog_close";
    /**
     * ORDER_LIST_PAY and ORDER_DETAIL_PAY are two keys ending in _pay, and both are separate from
     * PAY_THE_ORDER above.
     */
    public static final String ORDER_LIST_PAY = "order_list_pay";
    public static final String ORDER_DETAIL_PAY = "order_detail_pay";
    public static final String ORDER_DETAIL_SERVICE = "order_detail_service";
    public static final String ORDER_DETAIL_CANCEL = "order_detail_cancel";
    public static final String ORDER_DETAIL_DELETE = "order_detail_delete";

    /**
     * FREE_MATTING and SHAPE_MATTING are separate values beside MATTING_NEXT.
     */
    public static final String SELECT_PHOTO_NEXT = "select_photo_next";
    public static final String PHOTO_EDIT_COMPLETE = "photo_edit_complete";
    public static final String PHOTO_PREVIEW_NEXT = "photo_preview_next";
    public static final String PHOTO_EDIT_DELETE = "photo_edit_delete";
    public static final String MATTING_NEXT = "matting_next";
    public static final String FREE_MATTING = "free_matting";
    public static final String SHAPE_MATTING = "shape_matting";
    public static final String CHANGE_DATE = "change_date";
    public static final String EDIT_COVER = "edit_cover";
    public static final String USE_TEMPLATE = "use_template";

    /**
     * From here the keys run on without section comments. The diary_ ones end in _click, except
     * DIARY_IMG_COUNT, DIARY_SCROLL_LEFT and DIARY_SCROLL_RIGHT further down.
     */
    public static final String DIARY_EDIT_CLICK = "diary_edit_click";
    public static final String DIARY_TEXT_CLICK = "diary_text_click";
    public static final String DIARY_IMG_CLICK = "diary_img_click";
    public static final String DIARY_LACE_CLICK = "diary_lace_click";
    public static final String DIARY_TEMPLATE_CLICK = "diary_template_click";
    public static final String DIARY_BG_CLICK = "diary_bg_click";
    public static final String DIARY_TAG_CLICK = "diary_tag_click";
    public static final String DIARY_SHARE_CLICK = "diary_share_click";
    public static final String DIARY_DELETE_CLICK = "diary_delete_click";
    public static final String ADD_CUSTOM_TAG_CLICK = "add_custom_tag_click";
    public static final String SELECT_NEXT = "select_next";
    /**
     * This key and the three after it end in _count rather than naming an action.
     */
    public static final String CHANGE_THEME_COUNT = "change_theme_count";
    public static final String DIARY_IMG_COUNT = "diary_img_count";
    public static final String OFFLINE_DIARY_COUNT = "offline_diary_count";
    public static final String WATER_ALARM_USER_COUNT = "water_alarm_user_count";
    /**
     * There are four print_pay_ keys, and the two success keys are told apart by a _home or
     * _detail suffix.
     */
    public static final String PRINT_PAY_SUCCESS_HOME = "print_pay_success_home";
    public static final String PRINT_PAY_SUCCESS_DETAIL = "print_pay_success_detail";
    public static final String PRINT_PAY_CANCEL = "print_pay_cancel";
    public static final String PRINT_PAY_BACK = "print_pay_back";
    public static final String DIARY_SCROLL_LEFT = "diary_scroll_left";
    public static final String DIARY_SCROLL_RIGHT = "diary_scroll_right";
    public static final String CONFIRM_ORDER = "confirm_order";
    public static final String PAY_PAGE_DIALOG_CONTINUE = "pay_page_dialog_continue";
    public static final String PAY_PAGE_DIALOG_CANCEL = "pay_page_dialog_cancel";
    public static final String CANCELED_ORDER_DETAIL_BACK = "canceled_order_detail_back";
    public static final String SELECT_TEMPLATE = "select_template";
    public static final String NOT_ENOUGH_RESELECT = "not_enough_reselect";
    public static final String SELECT_TEXT_COLOR = "select_text_color";
    public static final String SELECT_TEXT_FONT = "select_text_font";
    public static final String SELECT_DIARY_CONFIRM = "select_diary_confirm";
    public static final String SELECT_DIARY_ALL = "select_diary_all";
    public static final String SELECT_PREVIEW = "select_preview";
    public static final String MATERIAL_MALL_SEARCH = "material_mall_search";
    public static final String AGREE_PRAISE = "agree_praise";
    public static final String REFUSE_PRAISE = "refuse_praise";
    public static final String ORDER_PAGE_DIALOG_STAY = "order_page_dialog_stay";
    public static final String COMMIT_ORDER_BACK = "commit_order_back";
    /**
     * PAY_PAGE_BACK_UID, COMMIT_ORDER_BACK_UID and PAY_PAGE_SHOW_UID are separate keys from
     * PAY_PAGE_BACK, COMMIT_ORDER_BACK and PAY_PAGE_SHOW. Each differs only by its _uid suffix, so
     * both forms exist as distinct event names.
     */
    public static final String PAY_PAGE_BACK_UID = "pay_page_back_uid";
    public static final String COMMIT_ORDER_BACK_UID = "commit_order_back_uid";
    public static final String ADDRESS_PAGE_BACK = "address_page_back";
    public static final String ORDER_PAGE_DIALOG_LEAVE = "order_page_dialog_leave";
    public static final String SHOW_PRAISE_TIP = "show_praise_tip";
    public static final String PAY_PAGE_SHOW_UID = "pay_page_show_uid";
    public static final String COMMIT_ORDER_SERVICE = "commit_order_service";
    public static final String TOOLS_THEMES = "tools_themes";
    public static final String TOOLS_NEWEST_PROMOTION = "tools_newest_promotion";
    /**
     * The five channel-promotion keys (use, show, receive, failed download and close) share the
     * channel_promotion stem at the end of their values rather than a common prefix.
     */
    public static final String USE_CHANNEL_PROMOTION = "use_channel_promotion";
    public static final String SHOW_CHANNEL_PROMOTION = "show_channel_promotion";
    public static final String RECEIVE_CHANNEL_PROMOTION = "receive_channel_promotion";
    public static final String DOWNLOAD_CHANNEL_PROMOTION_FAILED = "download_channel_promotion_failed";
    public static final String CLOSE_CHANNEL_PROMOTION = "close_channel_promotion";
    public static final String SIGN_CLICK = "sign_click";
    /**
     * These two keys put the verb first, as receive_custom_push and click_custom_push.
     */
    public static final String RECEIVE_CUSTOM_PUSH = "receive_custom_push";
    public static final String CLICK_CUSTOM_PUSH = "click_custom_push";
    public static final String WIDGET_MAKE_PASTER = "widget_make_paster";
    public static final String WIDGET_ADD_DIARY = "widget_add_diary";
    public static final String WIDGET_USE_TEMPLATE = "widget_use_template";
    public static final String WIDGET_TO_DISCOVERY = "widget_to_discovery";
    public static final String WIDGET_TO_MATERIAL_MALL = "widget_to_material_mall";
    /**
     * These two home_add_diary_ keys differ only in their last word, plus or image.
     */
    public static final String HOME_ADD_DIARY_PLUS = "home_add_diary_plus";
    public static final String HOME_ADD_DIARY_IMAGE = "home_add_diary_image";
    public static final String TAB_DIARY_CLICK = "tab_diary_click";
    /**
     * HOME_CALENDAR_UP pairs with HOME_CALENDAR_DOWN in the section near the top of the class.
     */
    public static final String HOME_CALENDAR_UP = "home_calendar_up";
    public static final String HOME_SEARCH_CLICK = "home_search_click";
    public static final String HOT_SEARCH_CLICK = "hot_search_click";
    public static final String DO_SEARCH_CLICK = "do_search_click";
    /**
     * The e-book_list_ and e-book_preview_ keys begin with the hyphenated e-book, so a prefix
     * match on e_book would not find them.
     */
    public static final String E_BOOK_LIST_CREATE = "e-book_list_create";
    public static final String E_BOOK_PREVIEW_SHOW = "e-book_preview_show";
    public static final String E_BOOK_PREVIEW_BACK = "e-book_preview_back";
    public static final String E_BOOK_PREVIEW_EDIT_COVER = "e-book_preview_edit_cover";
    public static final String E_BOOK_PREVIEW_PRINT = "e-book_preview_print";
    public static final String E_BOOK_PREVIEW_EXPORT_PDF = "e-book_preview_export_pdf";
    public static final String E_BOOK_PREVIEW_SAVE = "e-book_preview_save";
    public static final String PDF_DELETE = "pdf_delete";
    public static final String PDF_PREVIEW_PRINT = "pdf_preview_print";
    public static final String PDF_PREVIEW_EDIT = "pdf_preview_edit";
    public static final String PDF_PREVIEW_SHARE = "pdf_preview_share";
    public static final String PDFS_CREATE = "pdfs_create";
    public static final String E_BOOK_PREVIEW_RESELECT = "e-book_preview_reselect";
    public static final String E_BOOK_PREVIEW_SHARE = "e-book_preview_share";

    /**
     * The value home_to_zx does not follow the field name HOME_ZX_CLICK, so searching for
     * home_zx_click finds nothing. Take the value from here instead.
     */
    public static final String HOME_ZX_CLICK = "home_to_zx";

    //------my collection
    public static final String DISCOVERY_COLLECT="discovery_collect";
    /**
     * DISCOVERY_COLLECT and DISCOVERY_REMOVE_COLLECT form one add-and-remove pair, and
     * DISCOVERY_REMOVE below is a separate key.
     */
    public static final String DISCOVERY_REMOVE_COLLECT="discovery_remove_collect";
    public static final String DISCOVERY_DIARY_DETAIL="discovery_diary_detail";
    public static final String DISCOVERY_SIGN="discovery_sign";
    public static final String DISCOVERY_REMOVE="discovery_remove";
    public static final String DISCOVERY_NEW_BOOK="discovery_new_book";
    /**
     * LOGOUT_CLICK is a different value from LOGIN_EXIT near the top of the class.
     */
    public static final String LOGOUT_CLICK="logout_click";
    /**
     * The font keys FONT_DOWNLOAD_CLICK, FONT_DOWNLOADED and FONT_SELECTED are spread among the
     * save keys rather than grouped together.
     */
    public static final String FONT_DOWNLOADED="font_downloaded";
    public static final String SAVE_DIARY_LOCAL="save_diary_local";
    public static final String FONT_SELECTED="font_selected";
    public static final String EDIT_COVER_SAVE="edit_cover_save";
    /**
     * There are five save_success_ keys (TO_DISCOVERY, PRINT, EDIT, CHECK_SYNC and SEE_DETAIL),
     * and they are separate from SAVE_DIARY_LOCAL and SAVE_CREATE_E_BOOK.
     */
    public static final String SAVE_SUCCESS_TO_DISCOVERY="save_success_to_discovery";
    public static final String FONT_DOWNLOAD_CLICK="font_download_click";
    public static final String SAVE_SUCCESS_PRINT="save_success_print";
    public static final String SAVE_SUCCESS_EDIT="save_success_edit";
    public static final String SAVE_SUCCESS_CHECK_SYNC="save_success_check_sync";
    public static final String SAVE_CREATE_E_BOOK="save_create_e-book";
    public static final String SAVE_SUCCESS_SEE_DETAIL="save_success_see_detail";
    /**
     * These material_ keys sit beside MATERIAL_MALL_SEARCH, which is defined earlier.
     */
    public static final String MATERIAL_CLASSIFY="material_classify";
    public static final String MATERIAL_CLASSIFY_SEARCH="material_classify_search";
    public static final String MATERIAL_DETAIL_ADD_DIARY="material_detail_add_diary";
    public static final String MATERIAL_TAB_CLICK="material_tab_click";
    public static final String MATERIAL_BANNER_CLICK="material_banner_click";
    public static final String DISCOVERY_DISLIKE="discovery_dislike";
    public static final String DISCOVERY_LIKE="discovery_like";
    public static final String DISCOVERY_SHARE="discovery_share";
    public static final String DISCOVERY_DOWNLOAD="discovery_download";
    public static final String DISCOVERY_PRINT="discovery_print";
    public static final String DISCOVERY_TOOLS="discovery_tools";
    public static final String DISCOVERY_CREATE_E_BOOK="discovery_create_e-book";

    //------service
    public static final String HAND_ACCOUNT_PDF="hand_account_pdf";


    /**
     * ADD_IMAGE_ALBUM, ADD_IMAGE_PS and ADD_IMAGE_CONFIRM share the add_image_ prefix.
     */
    public static final String ADD_IMAGE_ALBUM="add_image_album";
    public static final String ADD_IMAGE_PS="add_image_ps";
    public static final String ADD_IMAGE_CONFIRM="add_image_confirm";
    public static final String SAVE_AS_TEMPLATE="save_as_template";
    public static final String CLEAR_DIARY_TEXT="clear_diary_text";
    public static final String SELECT_TEXT_VOICE="select_text_voice";
    /**
     * MANAGE_BACKGROUND spells background in full, whereas the recently section uses bg.
     */
    public static final String MANAGE_MATERIAL="manage_material";
    public static final String MANAGE_LACE="manage_lace";
    public static final String MANAGE_TEMPLATE="manage_template";
    public static final String MANAGE_BACKGROUND="manage_background";
}
