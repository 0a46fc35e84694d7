package com.lannovo.girldiary.theme;

/**
 * Description: Theme Key.
 */
public interface Theme {
    /**
     * A skin resources id mark.
     */
    String THEME_SKIN_ID = "id";

    /**
     * A skin resources name mark.
     */
    String THEME_SKIN_NAME = "name";

    /**
     * A skin resources front cover mark.
     */
    String THEME_SKIN_FRONT_COVER = "front_cover";

    /**
     * A skin resources summary mark.
     */
    String THEME_SKIN_DESCRIPTION = "summary";

    /**
     * A skin resources size mark.
     */
    String THEME_SKIN_SIZE = "size";

    /**
     * A skin resources charge mark.
     */
    String THEME_SKIN_CHARGE = "charge";

    /**
     * A skin resources deadline mark.
     */
    String THEME_SKIN_DEADLINE = "deadline";

    /**
     * A skin effect map mark.
     */
    String THEME_SKIN_EFFECT_MAP = "effect_map";

    /**
     * A skin not animal face mark
     */
    String THEME_SKIN_NOT_ANIMAL_FACE = "not_animal_face";

    void setupTheme(ResourcesCompat resourcesCompat);
}
