/*
 * Turns stored alarm rules and times into Chinese display labels. Each method is a standalone
 * static formatter with no shared state, so the methods can be called in any order.
 */
package com.lannovo.girldiary.helper;

import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.NumberUtil;
import com.lannovo.girldiary.utils.StringUtil;

public class AlarmHelper {

    /**
     * index is ignored, and the same fixed title is returned for every call.
     */
    public static String getRingRandomName(int index){
        String title="随机铃声";
        return title;
    }

    public static String getWeekPeriod(String rule){
        if(StringUtil.isEmptyOrWhitespace(rule)){
            return "";
        }else {
            StringBuffer buffer=new StringBuffer();
            // Each digit from 1 to 7 found anywhere in the rule adds one weekday label, Monday
            // first, each followed by two spaces. For example, "531" gives "周一  周三  周五  ", so the
            // order of digits and any repeats in the rule don't matter.
            if(rule.indexOf("1")!=-1)
                buffer.append("周一  ");
            if(rule.indexOf("2")!=-1)
                buffer.append("周二  ");
            if(rule.indexOf("3")!=-1)
                buffer.append("周三  ");
            if(rule.indexOf("4")!=-1)
                buffer.append("周四  ");
            if(rule.indexOf("5")!=-1)
                buffer.append("周五  ");
            if(rule.indexOf("6")!=-1)
                buffer.append("周六  ");
            if(rule.indexOf("7")!=-1)
                buffer.append("周日  ");

            return  buffer.toString();
        }
    }

    public static String getDayPeriod(String rule){
        // The rule is read as milliseconds and cut down to whole hours by integer division; for
        // example, "5400000" gives 1 hour, not 1.5.
        long s = NumberUtil.toLong(rule);
        long hour=s/(60*60*1000);
        return "间隔"+hour+"小时";
    }

    public static String getDayDurationPeriod(long starttime, long endtime){
        // Both times are formatted with the HH:mm pattern and joined by a hyphen, for example
        // 08:00-22:30.
        return DateUtil.format(starttime,"HH:mm")+"-"+DateUtil.format(endtime,"HH:mm");
    }
}
