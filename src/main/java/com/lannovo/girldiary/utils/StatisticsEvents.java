/*
 * Holds the string ids of analytics events, grouped under Chinese section headings: push,
 * promotion, app modules, user settings, tools, ratings, feedback, materials, diary creation and
 * the home screen. Each value is its constant's name in lower case, so the id can be read straight
 * off the name. The class has no methods and no state. An id only matters once some caller hands
 * it on, for instance as the eventId of the onEvent methods in StatisticsUtil, which report that
 * same id to both StatService and MobclickAgent.
 */
package com.lannovo.girldiary.utils;

/**
 * Every field is a public static final String set to a literal, which makes it a compile-time
 * constant. Classes that use one copy the literal into their own bytecode, so a changed value here
 * only reaches a caller once that caller is recompiled too. Values must stay distinct, since two
 * constants holding the same string would be counted as one event.
 */
public final class StatisticsEvents {

    /****************************** 推送 ****************************************/

    /**
     * 收到自定义推送通知。
     */
    public static final String RECEIVE_CUSTOM_PUSH = "receive_custom_push";

    /**
     * 点击自定义推送通知。
     */
    public static final String CLICK_CUSTOM_PUSH = "click_custom_push";

    /****************************** 推广 ****************************************/

    /**
     * 通过分享按钮，用户《使用》推广好友的数量。
     */
    public static final String USE_CHANNEL_PROMOTION = "use_channel_promotion";

    /**
     * 通过分享按钮，通过记录保存成功后自动弹窗分享，用户进《入》推广页面。
     */
    public static final String SHOW_CHANNEL_PROMOTION = "show_channel_promotion";

    /**
     * 通过分享按钮，通过记录保存成功后自动弹窗分享，用户《关闭》推广页面。
     */
    public static final String CLOSE_CHANNEL_PROMOTION = "close_channel_promotion";

    /**
     * 通过分享按钮，通过记录保存成功后自动弹窗分享，推广好友《下载失败》的数量。
     */
    public static final String DOWNLOAD_CHANNEL_PROMOTION_FAILED = "download_channel_promotion_failed";

    /**
     * 通过分享按钮，通过记录保存成功后自动弹窗分享，通过微信、微博，直接推广《成功》的数量。
     */
    public static final String RECEIVE_CHANNEL_PROMOTION = "receive_channel_promotion";

    /****************************** 应用模块 ****************************************/

    public static final String COURSE_CLICK = "course_click";

    /**
     * Like COURSE_CLICK above and FORTUNE_CLICK below, this has no description of its own. Its
     * meaning comes only from the section heading and from the id, which is a module word followed
     * by _click.
     */
    public static final String TEST_CLICK = "test_click";

    /**
     * FORTUNE_SHARE_CLICK below is a separate id, so a click here and a share click are counted
     * apart. Reporting one does not report the other.
     */
    public static final String FORTUNE_CLICK = "fortune_click";

    /**
     * 运势页分享按钮点击
     */
    public static final String FORTUNE_SHARE_CLICK = "fortune_share_click";

    /**
     * 用户进入镜子页
     */
    public static final String MIRROR_CLICK = "mirror_click";

    /**
     * 用户进入每日10图页
     */
    public static final String TEN_IMG_CLICK = "ten_img_click";

    /**
     * 用户进入每日10图分享页页
     */
    public static final String TEN_IMG_SHARE_CLICK = "ten_img_share_click";

    /**
     * 引导页点击，login_exit ：从登录准备退出的页面
     */
    public static final String GUIDE_CLICK = "guide_click";

    /**
     * 登录页点击退出事件
     */
    public static final String LOGIN_EXIT = "login_exit";

    /**
     * 发现页-收藏点击量
     */
    public static final String DISCOVERY_COLLECT = "discovery_collect";

    /**
     * 发现页-取消收藏
     */
    public static final String DISCOVERY_REMOVE_COLLECT = "discovery_remove_collect";

    /**
     * 发现页-点赞
     */
    public static final String DISCOVERY_LIKE = "discovery_like";

    /**
     * 发现页-移除
     */
    public static final String DISCOVERY_REMOVE = "discovery_remove";

    /**
     * 发现页-不喜欢
     */
    public static final String DISCOVERY_DISLIKE = "discovery_dislike";

    /**
     * 发现页-下载
     */
    public static final String DISCOVERY_DOWNLOAD = "discovery_download";

    /**
     * 发现页-分享
     */
    public static final String DISCOVERY_SHARE = "discovery_share";

    /**
     * 发现页-日记详情
     */
    public static final String DISCOVERY_DIARY_DETAIL = "discovery_diary_detail";

    /****************************** 用户模块 ****************************************/

    /**
     * 退出登录量
     */
    public static final String LOGOUT_CLICK = "logout_click";

    /**
     * 设置窗口 用户点击分享的次数与用户
     */
    public static final String SETTING_SHARE_CLICK = "setting_share_click";

    /**
     * 设置-开启制造提醒
     */
    public static final String SETTINGS_MAKE_OPEN = "settings_make_open";

    /**
     * 设置-主题点击
     */
    public static final String SETTINGS_THEME_CLICK = "settings_theme_click";

    /**
     * 设置-我的收藏
     */
    public static final String SETTINGS_MY_COLLECTION = "settings_my_collection";

    /**
     * 使用分享推广的点Click【使用了用户】量
     */
    public static final String USE_PASS_USER = "use_pass_user";

    /****************************** 工具包 ****************************************/

    /**
     * 工具页免费使用、购买最新皮肤点击
     */
    public static final String TOOLS_NEWEST_PROMOTION = "tools_newest_promotion";

    /**
     * Sits under the 工具包 heading although its id begins with mine_. Only the string is reported,
     * so the heading has no effect on how the event is counted. This constant and the two below it
     * have no description.
     */
    public static final String MINE_DELETE_CLICK = "mine_delete_click";

    /**
     * Paired with MINE_DELETE_CLICK above. Add and delete use separate ids, so the two actions are
     * counted apart.
     */
    public static final String MINE_ADD_CLICK = "mine_add_click";

    /**
     * Third of the undocumented mine_ ids in this group. Like the others, its value equals the
     * lower-cased constant name.
     */
    public static final String MINE_TOP_CLICK = "mine_top_click";

    /**
     * 工具页查看主题
     */
    public static final String TOOLS_THEMES = "tools_themes";

    /****************************** 渠道 ****************************************/

    /**
     * 四种渠道下的两个模块之一主题商店的点击
     */
    public static final String THEME_CLICK = "theme_click";

    /****************************** 好评统计 ****************************************/

    public static final String AGREE_PRAISE = "agree_praise";

    /**
     * One of three ids under the 好评统计 heading, with AGREE_PRAISE above and SHOW_PRAISE_TIP below.
     * Agree and refuse are separate ids, so the two answers are counted apart from each other and
     * from SHOW_PRAISE_TIP.
     */
    public static final String REFUSE_PRAISE = "refuse_praise";

    /**
     * Has no description; the id is the lower-cased name, like every other value here.
     */
    public static final String SHOW_PRAISE_TIP = "show_praise_tip";

    /****************************** 反馈统计 ****************************************/

    /**
     * 反馈页面，用户或者使用者去反馈地址（post）
     */
    public static final String FEEDBACK_CLICK = "feedback_click";

    /****************************** 换肤统计 *******************************************/

    /**
     * 登录， 用户换肤使用
     */
    public static final String CHANGE_THEME_COUNT = "change_theme_count";

    /****************************** 提醒喝水 *******************************************/

    /**
     * 日记详情页提醒喝水使用
     */
    public static final String WATER_ALARM_CLICK = "water_alarm_click";

    /**
     * 日记详情页提醒喝水框点击使用
     */
    public static final String WATER_ALARM_USER_COUNT = "water_alarm_user_count";

    /****************************** 本地日记数 *******************************************/

    /**
     * 本地日记数点击使用
     */
    public static final String OFFLINE_DIARY_COUNT = "offline_diary_count";

    /****************************** 选择模板 ****************************************/

    /**
     * 选择模板
     */
    public static final String SELECT_TEMPLATE = "select_template";

    /****************************** 写日记 ****************************************/

    /**
     * 主页首部“日记”Tab
     */
    public static final String TAB_DIARY_CLICK = "tab_diary_click";

    /**
     * 主页首部“素材”Tab
     */
    public static final String TAB_MATERIAL_CLICK = "tab_material_click";

    /**
     * 主页首部“创意”Tab
     */
    public static final String TAB_DISCOVERY_CLICK = "tab_discovery_click";

    /**
     * 主页首部“我的”Tab
     */
    public static final String TAB_MINE_CLICK = "tab_mine_click";

    /**
     * 主页“添加新日记”（+号，Bug数据来源埋点）
     */
    public static final String HOME_ADD_DIARY_PLUS = "home_add_diary_plus";

    /**
     * 主页“添加新日记”（拍照，Bug数据来源埋点）
     */
    public static final String HOME_ADD_DIARY_IMAGE = "home_add_diary_image";

    /**
     * “日记”Tab“所有日记”“查看全部”点击
     */
    public static final String ALL_DIARY_CLICK = "all_diary_click";

    /**
     * 搜索页“日记”和“标签”
     */
    public static final String ALL_SEARCH_CLICK = "all_search_click";

    /**
     * 搜索页
     */
    public static final String HOME_SEARCH_CLICK = "home_search_click";


    /****************************** 素材 ****************************************/

    /**
     * 点击Banner
     */
    public static final String MATERIAL_BANNER_CLICK = "material_banner_click";


    /**
     * “素材”tab“背景”“查看全部”点击
     */
    public static final String BG_ALL_CLICK = "bg_all_click";

    /**
     * “素材”tab“花边”“查看全部”点击
     */
    public static final String LACE_ALL_CLICK = "lace_all_click";

    /**
     * “素材”tab“模板”“查看全部”点击
     */
    public static final String TEMPLATE_ALL_CLICK = "template_all_click";

    /**
     * “素材”tab“贴纸”“查看全部”点击
     */
    public static final String PASTER_ALL_CLICK = "paster_all_click";

    /**
     * “素材”tab“标签”“查看全部”点击
     */
    public static final String TAG_MORE = "tag_more";

    /**
     * “素材”tab “推荐”Tab“推荐”“查看全部”点击
     */
    public static final String RECOMMEND_ALL_CLICK = "recommend_all_click";

    /**
     * 进入Tab，点击Tab为每个Tab的名称
     */
    public static final String MATERIAL_TAB_CLICK = "material_tab_click";

    /**
     * 在素材详情页，点击使用素材
     */
    public static final String MATERIAL_DETAIL_ADD_DIARY = "material_detail_add_diary";

    /**
     * 用户在背景界面（gb）的更多点击
     */
    public static final String BG_MORE = "bg_more";

    /**
     * 用户在花边界面（hb）的更多点击
     */
    public static final String LACE_MORE = "lace_more";

    /**
     * 用户在模板界面（mb）的更多点击
     */
    public static final String TEMPLATE_MORE = "template_more";

    /****************************** 创建日记 ****************************************/

    /**
     * 用户点选背景图片
     */
    public static final String DIARY_BG_CLICK = "diary_bg_click";

    /**
     * 用户点选花边图片
     */
    public static final String DIARY_LACE_CLICK = "diary_lace_click";

    /**
     * 用户点击添加贴纸/添加装饰/选择相册/更多
     */
    public static final String DIARY_IMG_CLICK = "diary_img_click";

    /**
     * 添加单个图片的个数统计，只统计最终保存成功的图片数量。
     */
    public static final String DIARY_IMG_COUNT = "diary_img_count";

    /**
     * 左右滑动日记模板
     */
    public static final String DIARY_TEMPLATE_CLICK = "diary_template_click";

    /**
     * 用户点击添加文字
     */
    public static final String DIARY_TEXT_CLICK = "diary_text_click";

    /**
     * 用户点击添加标签
     */
    public static final String DIARY_TAG_CLICK = "diary_tag_click";

    /**
     * 保存成功，判断用户是否去同步至云端
     */
    public static final String SAVE_SUCCESS_CHECK_SYNC = "save_success_check_sync";

    /**
     * 保存成功后一键分享，分享后同步到创意页面
     */
    public static final String SAVE_SUCCESS_TO_DISCOVERY = "save_success_to_discovery";

    /**
     * 保存成功后添加标签
     */
    public static final String ADD_CUSTOM_TAG_CLICK = "add_custom_tag_click";

    /**
     * 保存成功后查看详情
     */
    public static final String SAVE_SUCCESS_SEE_DETAIL = "save_success_see_detail";

    /**
     * 断网或者连接超时等失败情况保存至本地
     */
    public static final String SAVE_DIARY_LOCAL = "save_diary_local";

    /**
     * 左右滑动日记页面
     */
    public static final String DIARY_SCROLL_LEFT = "diary_scroll_left";
    /**
     * Shares the description written above DIARY_SCROLL_LEFT but has its own id. Each direction is
     * therefore counted as a different event, not as one combined count.
     */
    public static final String DIARY_SCROLL_RIGHT = "diary_scroll_right";

    /****************************** 我 ****************************************/

    /**
     * 点击添加日记
     */
    public static final String ADD_PAGE_CLICK = "add_page_click";

    /**
     * 点左上角该月按钮
     */
    public static final String HOME_CALENDAR_UP = "home_calendar_up";

    /**
     * 点左下角时间轴
     */
    public static final String HOME_CALENDAR_DOWN = "home_calendar_down";

    /**
     * 我添加子目录
     */
    public static final String SUB_PAGE_CLICK = "sub_page_click";

    /**
     * 分享日记
     */
    public static final String DIARY_SHARE_CLICK = "diary_share_click";

    /**
     * 编辑日记
     */
    public static final String DIARY_EDIT_CLICK = "diary_edit_click";

    /**
     * 删除日记
     */
    public static final String DIARY_DELETE_CLICK = "diary_delete_click";
}
