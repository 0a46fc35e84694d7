package com.lannovo.girldiary.theme;

/**
 * Description: Theme Mode Option.
 */
class ThemeMode {

    /**
     * The interface theme change mode.
     */
    public static final int THEME_MODE_INTERFACE = 1 << 2;

    /**
     * The background theme change mode.
     */
    public static final int THEME_MODE_BACKGROUND_RESOURCE = 1 << 4;

    /**
     * The imageSrc theme change mode.
     */
    public static final int THEME_MODE_IMAGE_RESOURCE = 1 << 5;

    /**
     * The text theme change mode.
     */
    public static final int THEME_MODE_TEXT = 1 << 6;

    /**
     * The textColor theme change mode.
     */
    public static final int THEME_MODE_TEXT_COLOR = 1 << 7;

    /**
     * The textColor Drawable mode,
     * support the list-selector.
     */
    public static final int THEME_MODE_TEXT_COLORLIST = 1 << 0;

    /**
     * The textSize theme change mode.
     */
    public static final int THEME_MODE_TEXT_SIZE = 1 << 1;

    /**
     * The background target attributes id resource mask flag.
     */
    public static final int RESOURCES_TYPE_BACKGROUND_MASK = 0xf00;

    /**
     * The image target attributes id resource mask flag.
     */
    public static final int RESOURCES_TYPE_IMAGE_MASK = 0xf000;

    /**
     * The text target attributes id resource mask flag.
     */
    public static final int RESOURCES_TYPE_TEXT_MASK = 0xf0000;

    /**
     * The text-color target attributes id resource mask flag.
     */
    public static final int RESOURCES_TYPE_TEXT_COLOR_MASK = 0xf00000;

    /**
     * The textColor Drawable mask flag.
     */
    public static final int RESOURCES_TYPE_TEXT_COLORLIST_MASK = 0xf000000;

    /**
     * The text-size target attributes id resource mask flag.
     */
    public static final int RESOURCES_TYPE_TEXT_SIZE_MASK = 0xf0000000;

    /**
     * offset 8bit
     */
    public static final int RESOURCES_TYPE_BACKGROUND_SHIFT = 8;

    /**
     * offset 12bit
     */
    public static final int RESOURCES_TYPE_IMAGE_SHIFT = 12;

    /**
     * offset 16bit
     */
    public static final int RESOURCES_TYPE_TEXT_SHIFT = 16;

    /**
     * offset 20bit
     */
    public static final int RESOURCES_TYPE_TEXT_COLOR_SHIFT = 20;

    /**
     * offset 24bit
     */
    public static final int RESOURCES_TYPE_TEXT_COLORLIST_SHIFT = 24;

    /**
     * offset 28bit
     */
    public static final int RESOURCES_TYPE_TEXT_SIZE_SHIFT = 28;

    /**
     * Returns the resources type.
     *
     * @param action    The action.
     * @param themeMode Specified mask.
     * @return Returns the resources type.
     * @see ThemeMode#THEME_MODE_BACKGROUND_RESOURCE
     * @see ThemeMode#THEME_MODE_IMAGE_RESOURCE
     * @see ThemeMode#THEME_MODE_TEXT
     * @see ThemeMode#THEME_MODE_TEXT_COLOR
     * @see ThemeMode#THEME_MODE_TEXT_COLORLIST
     * @see ThemeMode#THEME_MODE_TEXT_SIZE
     */
    static String getMaskResourcesType(int action, @ThemeModeEdge int themeMode) {
        // An action packs the mode flags into bits 0-7 and one 4-bit resource-type code per mode
        // into bits 8-31. Example: a background code of 2 is stored as 2 << 8 = 0x200, and (0x200
        // & 0xf00) >> 8 gives back 2.
        int flags = 0x0;
        switch (themeMode) {
            case THEME_MODE_TEXT_COLORLIST:
                flags = (action & RESOURCES_TYPE_TEXT_COLORLIST_MASK) >> RESOURCES_TYPE_TEXT_COLORLIST_SHIFT;
                break;
            case THEME_MODE_TEXT_SIZE:
                flags = (action & RESOURCES_TYPE_TEXT_SIZE_MASK) >> RESOURCES_TYPE_TEXT_SIZE_SHIFT;
                break;
            case THEME_MODE_BACKGROUND_RESOURCE:
                flags = (action & RESOURCES_TYPE_BACKGROUND_MASK) >> RESOURCES_TYPE_BACKGROUND_SHIFT;
                break;
            case THEME_MODE_IMAGE_RESOURCE:
                flags = (action & RESOURCES_TYPE_IMAGE_MASK) >> RESOURCES_TYPE_IMAGE_SHIFT;
                break;
            case THEME_MODE_TEXT:
                flags = (action & RESOURCES_TYPE_TEXT_MASK) >> RESOURCES_TYPE_TEXT_SHIFT;
                break;
            case THEME_MODE_TEXT_COLOR:
                flags = (action & RESOURCES_TYPE_TEXT_COLOR_MASK) >> RESOURCES_TYPE_TEXT_COLOR_SHIFT;
                break;
            default:
                break;
        }

        // Zero means no type code was stored for this mode, or themeMode is not one of the six
        // resource modes (e.g. THEME_MODE_INTERFACE).
        if (flags == 0x0) {
            throw new RuntimeException("ThemeMode.getMaskResourcesType(#) ### The illegal theme mode .");
        }

        return ResourcesCompat.getResourcesType(flags);
    }

    /**
     * Not instantiable; this class holds only constants and a static helper.
     */
    private ThemeMode() {
    }

}
