/*
 * Plain bean for one discovery test entry, read and written only through its getters and setters.
 * Every field, valid and time included, is held as a String, so any parsing or comparison of them
 * is left to callers.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class DiscoveryTest extends BaseData {

    private String testId;
    private String ownerUserId;
    private String title;
    private String contentSign;
    private String coverImageSign;
    private String url;
    /**
     * Kept as text; nothing here turns it into a flag.
     */
    private String valid;
    private String time;

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentSign(String contentSign) {
        this.contentSign = contentSign;
    }

    public void setCoverImageSign(String coverImageSign) {
        this.coverImageSign = coverImageSign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getTestId() {
        return testId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentSign() {
        return contentSign;
    }

    public String getCoverImageSign() {
        return coverImageSign;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getValid() {
        return valid;
    }

}
