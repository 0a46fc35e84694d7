/*
 * Serializable record of the current user's account state, keyed by an int userId. Sex helpers
 * read the makeSafe'd sex string ignoring case. isLogin needs both the stored flag and a positive
 * id. isAdmin scans the roles array, and haveGirlRight combines sex with the rightStatus codes.
 * Most fields are plain getter and setter pairs with no checks, so callers set them in any order.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.utils.StringUtil;

import java.io.Serializable;

public class UserInfo implements Serializable {

	public static final String SEX_MALE = "M";
	public static final String SEX_FEMALE = "F";
	public static final String RIGHT_N = "N";//"未知
	public static final String RIGHT_F = "F";//"永久
	public static final String RIGHT_P = "P";//"有权利，已到期
	public static final String RIGHT_R = "R";//"有权利，未到期
	public static final String THIRD_TYPE_SDID = "SDID";
	private static final long serialVersionUID = 4225619017058145167L;
	public int userId;
	/**
	 * Starts as "" rather than null, and the getter also passes it through makeSafe.
	 */
	public String SPSSID = "";
	private String thirdType;
	private String nickName;
	private String sex;
	private String[] tags;
	private boolean newUser;
	private String headImageSign;
	private int level;
	private String[] roles;
	private int loginTime;
	private int banPostTime;
	private String rightStatus;
    private boolean isLogin;
    private int talent;// 8, 才华值
	private String coverImageSign;//封面
	private int birthYear;//2015
	private int birthMonth;//8
	private int birthDay;//30
    private boolean isSDIDUsed;

	/**
	 * Compares the makeSafe'd sex ignoring case, so both "M" and "m" count as male.
	 */
	public boolean isBoy() {
		return StringUtil.equalsIgnoreCase(getSex(), SEX_MALE);
	}

	public boolean isGirl() {
		return StringUtil.equalsIgnoreCase(getSex(), SEX_FEMALE);
	}

	/**
	 * True for anything that is neither M nor F, including null, empty or "U".
	 */
	public boolean isSexUnknown() {
		return !isBoy() && !isGirl();
	}

	public String getRightStatus() {
		return rightStatus;
	}

	public void setRightStatus(String rightStatus) {
		this.rightStatus = rightStatus;
	}

	public int getBanPostTime() {
		return banPostTime;
	}

	public void setBanPostTime(int banPostTime) {
		this.banPostTime = banPostTime;
	}

	public int getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(int loginTime) {
		this.loginTime = loginTime;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}

	public String getThirdType() {
		return thirdType;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getHeadImageSign() {
		return headImageSign;
	}

	public void setHeadImageSign(String headImageSign) {
		this.headImageSign = headImageSign;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getSPSSID() {
		return StringUtil.makeSafe(SPSSID);
	}

	public void setSPSSID(String sPSSID) {
		SPSSID = sPSSID;
	}

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSex() {
		return StringUtil.makeSafe(sex);
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * Needs both the stored flag and a positive userId; with the default userId of 0,
	 * setLogin(true) alone still reports not logged in.
	 */
	public boolean isLogin() {
        return isLogin && userId > 0;
	}

	public boolean isSdidUsed() {
		return isSDIDUsed;
	}

	public void setSdidUsed(boolean sdidUsed) {
		this.isSDIDUsed = sdidUsed;
	}

	public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
	}

	public int getTalent() {
        return talent;
	}

	public void setTalent(int talent) {
        this.talent = talent;
	}

	/**
	 * Any positive talent value counts; 0 and negative values give false.
	 */
	public boolean isTalent(){
        return talent > 0;
    }

	/**
	 * True when tags is non-null and has at least one entry; the content of the entries is not
	 * checked.
	 */
	public boolean isAnswerCommplete() {
        return tags != null && tags.length > 0;
    }

	public String getCoverImageSign() {
		return coverImageSign;
	}

	public void setCoverImageSign(String coverImageSign) {
		this.coverImageSign = coverImageSign;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}

	public int getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(int birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * Matches "mis" or "admin" ignoring case in any role; null roles give false.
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

	/**
	 * Granted to girls, ignoring case, or when rightStatus is exactly RIGHT_P or RIGHT_R; any
	 * other status, null included, adds nothing.
	 */
	public boolean haveGirlRight() {
        return isGirl() || RIGHT_P.equals(rightStatus) || RIGHT_R.equals(rightStatus);
	}
}
