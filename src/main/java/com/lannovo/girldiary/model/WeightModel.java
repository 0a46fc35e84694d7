/*
 * One weight reading with a yyyyMMdd showDate and a raw float value. getWeight scales the value
 * down by 1000 to one decimal place, and getDateInMillis parses the date to milliseconds.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.girldiary.utils.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * 体重model
 */
public class WeightModel extends BaseData {

    private String showDate;
    private float value;

    public WeightModel(String showDate, float value) {
        this.showDate = showDate;
        this.value = value;
    }

    public WeightModel() {
    }

    public float getValue() {
        return value;
    }

    /**
     * Divides as float and rounds half up to one decimal, so 1250 gives 1.3. BigDecimal takes the
     * float's exact binary value, so a quotient such as 52.35 may round down.
     */
    public float getWeight(){
       return new BigDecimal(value/1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getShowDate() {
        return showDate;
    }

    /**
     * A ParseException leaves millis at 0, so 0 is returned for a date that cannot be parsed.
     */
    public long getDateInMillis(){
        Date date ;
        long millis = 0;

        try {
            date = DateUtil.parseDate(showDate,"yyyyMMdd");
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
