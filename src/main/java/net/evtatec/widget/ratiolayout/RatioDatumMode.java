package net.evtatec.widget.ratiolayout;

/**
 * 比率基准模式<br/>
 */
public enum RatioDatumMode {

    /**
     * 已宽度为基准，
     */
    DATUM_WIDTH,

    /**
     * 以高度为基准，
     */
    DATUM_HEIGHT
}
