/*
 * Builds a media URL by appending path segments to a base URI: the controller, the action, then
 * the sign with an optional format extension, and for images an optional type and size. Setters
 * return this builder for chaining, and several check their inputs with
 * Preconditions.checkArgument. build() reads all fields at once, so the last setter call before it
 * wins.
 */
package com.tellario.android.api;

import android.net.Uri;
import android.text.TextUtils;

import com.tellario.android.utils.Preconditions;

public class MediaBuilder extends UriBuilder {

    // 这里默认都是 s
    private String controller;

    private String action;
    private String sign;

    private String format;

    private String type;

    private int width;
    private int height;

    public MediaBuilder(String url) {
        super(url);

        controller = "s";
        action = "img";
        format = Format.WEBP;
        type = null;
        // -1 means no size; build adds the _p segment only when both values are zero or more.
        width = height = -1;
    }

    public MediaBuilder sign(String sign) {
        this.sign = sign;
        return this;
    }

    public MediaBuilder format(String format) {
        this.format = format;
        return this;
    }

    public MediaBuilder type(String type) {
        Preconditions.checkArgument(type != null);
        this.type = type;
        return this;
    }


    public MediaBuilder controller(String controller) {
        Preconditions.checkArgument(controller != null);

        this.controller = controller;
        return this;
    }

    public MediaBuilder action(String action) {

        Preconditions.checkArgument(action != null);

        this.action = action;
        return this;
    }

    /**
     * circle() and size() interact: circle() resets the size to -1, and size() switches the type
     * to simple. Whichever is called last decides the URL.
     */
    public MediaBuilder circle() {
        this.type = Types.CYCLE;
        this.width = this.height = -1;
        return this;
    }

    public MediaBuilder size(int width, int height) {
        Preconditions.checkArgument(width >= 0 && height >= 0);
        this.type = Types.SIMPLE;
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public Uri build() {

        // Starts from the base URI kept by UriBuilder, which is Uri.EMPTY when the base was null,
        // and adds each piece as one path segment.
        Uri.Builder builder = super.build().buildUpon();

        builder.appendPath(controller);
        builder.appendPath(action);

        if (TextUtils.isEmpty(format)) {
            builder.appendPath(sign);
        } else {
            // Example: sign "abc" with the default format gives the segment "abc.webp", while
            // Format.NONE (empty) leaves just "abc".
            builder.appendPath(String.format("%s.%s", sign, format));
        }

        // Type and size segments are added only for the img action, so an audio URL ignores
        // circle() and size().
        if ("img".equals(action) && !TextUtils.isEmpty(type)) {
            builder.appendPath("type").appendPath(type);

            if (width >= 0 && height >= 0) {
                // Example: size(200, 100) appends type/simple/_p/200*100.
                builder.appendPath("_p").appendPath(String.format("%s*%s", width, height));
            }
        }

        return builder.build();
    }

    public interface Types {
        String SIMPLE = "simple";
        String CYCLE = "circle";
    }

    public interface Format {
        String WEBP = "webp";
        String JPG = "jpg";
        String JPEG = "jpeg";
        String PNG = "png";

        String NONE = "";
    }
}
