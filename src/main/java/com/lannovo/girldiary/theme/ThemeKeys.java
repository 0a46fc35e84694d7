package com.lannovo.girldiary.theme;

/**
 * Description: Theme Keys.
 */
public interface ThemeKeys {

    /**
     * Plain string keys. Changing a value changes the key that is looked up, so anything stored or
     * declared under the old text stops matching.
     */
    String THEME_INFO = "theme_info";

    /**
     * The skin status array.
     */
    String THEME_KEYS_STATUS_BAR_COLOR_ARRAY = "skin_status_bar_color_array";

    /**
     * The skin backgrounds array.
     */
    String THEME_KEYS_BACKGROUND_DRAWABLE_ARRAY = "skin_background_drawable_array";

    /**
     * The skin mask layer backgrounds array.
     */
    String THEME_KEYS_MASK_LAYER_BACKGROUND_DRAWABLE_ARRAY = "skin_mask_layer_background_drawable_array";


    /**
     * The skin animal face array.
     */
    String THEME_KEYS_ANIMAL_FACE_DRAWABLE_ARRAY = "skin_animal_face_drawable_array";

    /**
     * The skin main tab indicator array.
     */
    String THEME_KEYS_MAIN_TAB_INDICATOR_DRAWABLE_ARRAY = "skin_main_tab_indicator_drawable_array";

    /**
     * The skin discovery grid background array.
     */
    String THEME_KEYS_DISCOVERY_GRID_BACKGROUND_DRAWABLE_ARRAY = "skin_discovery_grid_background_drawable_array";


}
