/*
 * Builds CDN image and audio URLs from a sign, scales design-pixel values to the device, renders
 * timestamps as short Chinese relative-time text, and tags URLs for known hosts with account query
 * parameters. The size helpers assume a 720×1280 design and a 320 dpi base. The URL builders
 * prefix the CDN host from ApiConfig, with its trailing "/" removed, to a path segment. The
 * relative-time methods take epoch seconds and fall back to plain dates beyond their largest unit.
 */
package com.lannovo.girldiary.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lannovo.girldiary.Constants;
import com.tellario.android.account.AccountManager;
import com.tellario.android.api.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PosterUtil {
    /**
     * Default key used by getPosterSign when no key is given.
     */
    public final static String PosterKey = "POSTER_KEY";

    /**
     * Scales a width measured on a 720-wide design to the screen width and rounds up; 360 on a
     * 1080-wide screen gives 540.
     */
    public static double widthPercentageCeil(Context c, double v) {
        return Math.ceil(v / 720.0 * Constants.AppParams.mScreenW);
    }

    public static double heightPercentageCeil(Context c, double v) {
        // Scales against a 1280-tall design; 640 on a 1920-tall screen gives 960.
        return Math.ceil(v / 1280.0 * DeviceUtil.getScreenHeight(c));
    }

    public static double widthPercentageFloor(Context c, double v) {
        return Math.floor(v / 720.0 * Constants.AppParams.mScreenW);
    }

    public static double heightPercentageFloor(Context c, double v) {
        return Math.floor(v / 1280.0 * DeviceUtil.getScreenHeight(c));
    }

    /**
     * These values are placed in the URL after "/type/".
     */
    public interface ImageType {
        String CYCLE = "circle"; // 圆图
        String SIMPLE = "simple"; // 原图
    }

    /**
     * These values are placed in the URL after "/_p/" as width*height.
     */
    public static class ImageSize {
        public static final String S_50_50 = "50*50";
        public static final String S_85_85 = "85*85";
        public static final String S_152_152 = "152*152";
        public static final String S_200_200 = "200*200";
        public static final String S_300_300 = "300*300";
    }

    public static String genImageUrl(String sign) {
        return genImageUrl(sign, null, null);
    }

    public static String getShortCircleImageUrl(String sign) {
        return genImageUrl(sign, ImageType.CYCLE, ImageSize.S_152_152);
    }

    public static String getShortCircleImageUrl(String sign, String suggestSize) {
        return genImageUrl(sign, ImageType.CYCLE, suggestSize);
    }

   public static String genImageUrl(String sign, String type, String p) {
        if (sign == null) {
            return null;
        }

        // For example, sign "abc" with CYCLE and 152*152 gives
        // <cdn>/s/img/abc/type/circle/_p/152*152.
        StringBuilder url = new StringBuilder(StringUtil.rstrip(ApiConfig.cdnHost(), "/") + "/s/img/");
        type = (type == null ? "" : type);
        p = p == null ? "" : p;
        // When p splits into exactly two parts, it is rebuilt from them. Because split drops
        // trailing empty strings, "50*50*" becomes "50*50".
        String[] ss = p.split("\\*");
        if (2 == ss.length) {
            p = ss[0] + "*" + ss[1];
        }

        url.append(sign);
        // A size is appended only together with a type, so a size given without a type is dropped.
        if (!type.equals("")) {
            url.append("/type/" + type);
            if (!p.equals("")) {
                url.append("/_p/" + p);
            }
        }
        return url.toString();
    }

    public static String genAudioUrl(String sign) {
        if (sign == null) {
            return null;
        }

        StringBuilder url = new StringBuilder(StringUtil.rstrip(ApiConfig.cdnHost(), "/") + "/s/audio/");

        url.append(sign);
        return url.toString();
    }

    public static String genImageUrl(String sign, int width, int height) {
        if (sign == null) {
            return null;
        }

        StringBuilder url = new StringBuilder(StringUtil.rstrip(ApiConfig.cdnHost(), "/") + "/s/img/");

        url.append(sign + "/type/simple");
        // A negative width or height, such as -1, leaves out the size segment; the type is always
        // simple.
        if (width >= 0 && height >= 0) {
            url.append("/_p/" + width + "*" + height);
        }
        return url.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(int time) {
        // The seconds are widened to long before multiplying so the millisecond value does not
        // overflow int. The date is formatted in the device's default time zone.
        Date d = new Date((long) time * 1000L);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    @SuppressLint("SimpleDateFormat")
    public static String lastQuarter() {
        SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so May 31 becomes the last day
        // of February.
        calendar.add(Calendar.MONTH, -3);
        return mDataFormat.format(calendar.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String today() {
        SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyyMMdd");
        return mDataFormat.format(new Date());
    }

    public static String verboseTime(int t) {
        return verboseTime(t, "hour", true);
    }

    public static String verboseTime(int t, String stopAt, boolean notFuture) {
        // A timestamp of 0 is treated as unknown and shown as "long ago".
        if (t == 0) {
            return "很久前";
        }

        long now = System.currentTimeMillis() / 1000;
        long past = now - t;
        boolean neg = false;
        if (past < 0) {
            // Future times read "just now" unless notFuture is false. In that case the absolute
            // gap is used and the suffix becomes "后".
            if (notFuture) {
                return "刚刚";
            }
            neg = true;
            past = -past;
        }

        String retStr = "";
        long min = past / 60;
        // Months are counted as 30 days and years as 12 months. Reaching the unit named by stopAt
        // without fitting under its limit leaves retStr empty.
        if (min < 60) {
            if (min == 0) {
                return "刚刚";
            } else {
                retStr = min + "分钟";
            }
        } else if (!stopAt.equals("min")) {
            long hour = min / 60;
            if (hour < 24) {
                retStr = hour + "小时";
            } else if (!stopAt.equals("hour")) {
                long day = hour / 24;
                if (day < 30) {
                    retStr = day + "天";
                } else if (!stopAt.equals("day")) {
                    long month = day / 30;
                    if (month < 12) {
                        retStr = month + "月";
                    } else if (!stopAt.equals("month")) {
                        long year = month / 12;
                        retStr = year + "年";
                    }
                }
            }
        }

        if (retStr.equals("")) {
            // An empty result falls back to the full date. With the default stopAt of "hour",
            // anything 24 hours or older prints as yyyy-MM-dd.
            return formatDate(t);
        }
        return (neg ? (retStr + "后") : (retStr + "前"));
    }

    public static String verboseIntaractTime(int t) {
        if (t == 0) {
            return "很久前";
        }

        long now = System.currentTimeMillis() / 1000;
        long past = now - t;
        if (past < 0) {
            return "刚刚";
        }

        String retStr = "";
        long min = past / 60;
        if (min < 60) {
            if (min == 0) {
                return "刚刚";
            } else {
                retStr = min + "分钟";
            }
        } else {
            long hour = min / 60;
            if (hour < 24) {
                retStr = hour + "小时";
            } else {
                long day = hour / 24;
                // Gaps of 10 days or more leave retStr empty and are shown as a month-day date
                // instead.
                if (day < 10) {
                    retStr = day + "天";
                }
            }
        }
        if (retStr.equals("")) {
            Date d = new Date((long) t * 1000L);
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
            return sf.format(d);

        }
        return retStr + "前";
    }

    public static String verboseSimilarity(String s) {
        // Rounds half up, so "87.5" gives 88. Text that is not a number makes parseDouble throw.
        long v = Math.round(Double.parseDouble(s));
        return v + "%相似度";
    }

    public static String verboseDistance(String s) {
        long v = Math.round(Double.parseDouble(s));
        // Any value that rounds to 0 or below reads "within 1 km": "0.4" does, while "0.5" rounds
        // to 1 and prints "1公里".
        if (v < 1) {
            return "1公里内";
        } else {
            return v + "公里";
        }
    }

    public static String verboseLevel(String s) {
        return "LV." + s;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, int pxValue) {
        return DensityUtil.px2sp(context, px(context, pxValue));
    }

    /**
     * 按屏幕密度(以320dpi为基准)换算像素值
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px(Context context, int pxValue) {
        float spValue = pxValue;
        int density = DeviceUtil.getScreenDensityDpi(context);
        if (density != 320) {
            // Scales from the 320 dpi base; 100 at 480 dpi becomes 150.
            spValue = spValue * 1.0f / 320 * density;
        }

        // A positive value below one pixel is raised to 1 so that it does not round down to 0.
        if (spValue > 0 && spValue < 1) {
            spValue = 1;
        }


        return Math.round(spValue);
    }

    public static String getPosterSign(String data, String key) {
        // TextUtils.isEmpty treats null as empty, so both null and "" use PosterKey. The hash
        // input is data, then ":", then the key.
        return MD5.md5Hex(data + ":" + (TextUtils.isEmpty(key) ? PosterKey : key));
    }

    public static String appendUrlExtraParam(String url) {
        Uri u = Uri.parse(url);
        if (u == null) {
            return "";
        }
        // Matching is by exact host, or a subdomain of the notes host. Only these hosts get the
        // session id, user id and a timestamp in seconds.
        String host = u.getHost() == null ? null : u.getHost().toLowerCase(Locale.US);
        if (host != null
                && (host.equals("notes-host.example") || host.endsWith(".notes-host.example")
                || isHostOf(ApiConfig.cdnHost(), host)
                || isHostOf(ApiConfig.host(), host))) {
            Uri.Builder ub = u.buildUpon();
            ub.appendQueryParameter("SPSSID", AccountManager.INSTANCE.getSPSSID());
            ub.appendQueryParameter("uid", String.valueOf(AccountManager.INSTANCE.getUserId()));
            ub.appendQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000));
            return ub.toString();
        }
        // URLs for other hosts come back as parsed, with no parameters added.
        return u.toString();
    }

    private static boolean isHostOf(String base, String host) {
        if (base == null) {
            return false;
        }
        String h = Uri.parse(base).getHost();
        // Accepts a base given as a full URL or as a bare host. When parsing finds no host, the
        // base itself minus a trailing "/" is compared, ignoring case.
        return host.equalsIgnoreCase(h != null ? h : StringUtil.rstrip(base, "/"));
    }

    public static String appendUrlExtraUidParam(String url) {
        Uri u = Uri.parse(url);
        Uri.Builder ub = u.buildUpon();
        // Unlike appendUrlExtraParam, this adds the uid to any URL without checking its host.
        ub.appendQueryParameter("uid", String.valueOf(AccountManager.INSTANCE.getUserId()));
        return ub.toString();
    }

    /**
     * 判断是否当前应用处于后台状态
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only the exact IMPORTANCE_BACKGROUND level counts; any other importance, or no
                // entry for this package, gives false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static void main(String[] args) {
        // Prints formatDate for a fixed epoch-seconds value.
        System.out.println(formatDate(1426574797));

    }
}
