/*
 * Holds a web page to share: the target URL, title and description are plain fields, and the
 * thumbnail is optional. Every conversion method inherited from BaseShareObject is forwarded to
 * the thumbnail. The binary, file, URL and bitmap forms therefore describe the thumbnail image,
 * not the page. Each of them returns null while no thumbnail is set.
 */
package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

public class ShareWebPage extends BaseShareObject {
    private String mTargetUrl;
    private String mTitle;
    private String mDescription;
    private ShareThumb mThumb;

    /**
     * Leaves every field null; fill them through the setters before sharing.
     */
    public ShareWebPage() {
    }

    public ShareWebPage(ShareThumb thumb,
                        String title,
                        String description,
                        String targetUrl) {
        this.mThumb = thumb;
        this.mTitle = title;
        this.mDescription = description;
        this.mTargetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    /**
     * There is no getter for the thumbnail; it is reached only through the conversion methods
     * below.
     */
    public void setThumb(ShareThumb thumb) {
        this.mThumb = thumb;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public byte[] toBinaryData() {
        return mThumb != null ? mThumb.toBinaryData() : null;
    }

    @Override
    public File toFile() {
        return mThumb != null ? mThumb.toFile() : null;
    }

    /**
     * Returns the thumbnail's URL form, not mTargetUrl; use getTargetUrl for the page address.
     */
    @Override
    public String toUrl() {
        return mThumb != null ? mThumb.toUrl() : null;
    }

    @Override
    public Bitmap toBitmap() {
        return mThumb != null ? mThumb.toBitmap() : null;
    }

    @Override
    public byte[] toThumbBinary() {
        return mThumb != null ? mThumb.toThumbBinary() : null;
    }

    @Override
    public Bitmap toThumbBitmap() {
        return mThumb != null ? mThumb.toThumbBitmap() : null;
    }
}
