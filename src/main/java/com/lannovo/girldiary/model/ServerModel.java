/*
 * Server configuration with host and CDN host lists, an update type, a maintenance flag and
 * display switches, read through getters. The KEY_ and TYPE_ constants are public, non-final
 * strings, and the keys match field names.
 */
package com.lannovo.girldiary.model;

import java.util.List;

/**
 * host - ip组
 */
public class ServerModel {
    public static String KEY_UPDATE_TYPE = "updateType";
    public static String TYPE_UPDATE_FORCE = "force";
    public static String TYPE_UPDATE_SILENT = "silent";
    public static String TYPE_UPDATE_DEFAULT = "default";

    public static String KEY_SAVE_WITH_QR = "saveWithQR";

    public static String KEY_SHOWDISCOVERTEST = "showDiscoveryTest";

    public static String KEY_SHOWDISCOVERBEAUTY = "showDiscoveryBeauty";

    /**
     * Package-private with no setters, so only same-package code or reflective deserialization can
     * fill host, cdnHost, updateType and the flags.
     */
    List<String> host;

    List<String> cdnHost;

    String updateType;

    //是否显示自测
    boolean showDiscoveryTest = false;
    //是否显示写真集
    boolean showDiscoveryBeauty = false;

    public boolean isMaintenance;

    boolean saveWithQR = false;

    public List<String> getCdnHost() {
        return cdnHost;
    }

    public List<String> getHost() {
        return host;
    }

    public String getUpdateType() {
        return updateType;
    }

    public boolean isSaveWithQR() {
        return saveWithQR;
    }

    public boolean isShowDiscoveryBeauty() {
        return showDiscoveryBeauty;
    }

    public boolean isShowDiscoveryTest() {
        return showDiscoveryTest;
    }
}
