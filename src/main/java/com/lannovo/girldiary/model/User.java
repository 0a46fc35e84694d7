/*
 * Serializable, read-only profile of a user. headImageSign and sex are passed through
 * StringUtil.makeSafe, the head URL is built from that sign by PosterUtil, getNickName falls back
 * to one based on userId, and isAdmin scans the roles array. Fields are set only by means outside
 * this class, since it has no setters.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StringUtil;

import java.io.Serializable;

public class User implements Serializable {

    public static final String SEX_GIRL = "F";
    public static final String SEX_BOY = "M";
    public static final String SEX_UNKNOWN = "U";

    private static final long serialVersionUID = -2518367349297986099L;
    /**
     * Defaults to "0", so a user whose id was never filled still gets the nickname "id0".
     */
    private String userId = "0";
    private String email;
    private String phoneNum;
    private String hobby;
    private int birthYear;//2015
    private int birthMonth;//8
    private int birthDay;//30
    private String sex;
    private String thirdId;
    private String thirdType;
    private String nickName;
    private int horoscope;
    private int level;
    private String loginIp;
    private long loginTime;
    private int cityNum;
    private String cityName;
	private int provinceNum;
	private int countryNum;
    private double longtitude;
    private double latitude;
    private int talent;/* 才华值 */
    private int score;// 8,
    private long registerTime;
    private String headImageSign;
    private String thirdHeadImageUrl;/* 第三方头像 */
    private String distance;
    private String selfDescription;/* 个人说明 */
    private String antiHarass;
    private String banPostTime;
    private long time;
    private String[] tags;
    private String[] roles;

	public String getAntiHarass() {
		return antiHarass;
	}

	public String getBanPostTime() {
		return banPostTime;
	}

	public int getBirthDay() {
		return birthDay;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCityNum() {
		return cityNum;
	}

	public int getCountryNum() {
		return countryNum;
	}

	public String getDistance() {
		return distance;
	}

	public String getEmail() {
		return email;
	}

	public String getHobby() {
		return hobby;
	}

	public int getHoroscope() {
		return horoscope;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLevel() {
		return level;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getProvinceNum() {
		return provinceNum;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public String[] getRoles() {
		return roles;
	}

	public int getScore() {
		return score;
	}

	public String getSelfDescription() {
		return selfDescription;
	}

	public String[] getTags() {
		return tags;
	}

	public int getTalent() {
		return talent;
	}

	public String getThirdHeadImageUrl() {
		return thirdHeadImageUrl;
	}

	public String getThirdId() {
		return thirdId;
	}

	public String getThirdType() {
		return thirdType;
	}

	public long getTime() {
		return time;
	}

	public String getHeadImageSign() {
        return StringUtil.makeSafe(headImageSign);
    }

	/**
	 * Builds the URL from the makeSafe'd sign rather than from the raw field, so PosterUtil gets
	 * whatever makeSafe returns for a null sign.
	 */
	public String getHeadUrl() {
        return PosterUtil.genImageUrl(getHeadImageSign());
    }

    public String getSex() {
        return StringUtil.makeSafe(sex);
    }
    public String getUserId() {
        return userId;
    }

    /**
     * A null or empty nickName gives "id" plus userId, so userId "1024" shows as "id1024".
     */
    public String getNickName() {
        return nickName != null && !TextUtils.isEmpty(nickName) ? nickName : "id" + userId;
    }

    /**
     * True as soon as any role equals "mis" or "admin", ignoring case; null roles, an empty array
     * or null entries give false.
     */
    public boolean isAdmin() {

        if (roles != null) {

            for (String role : roles) {

                if ("mis".equalsIgnoreCase(role) || "admin".equalsIgnoreCase(role)) {

                    return true;
                }
            }
        }

        return false;
    }
}
