package net.evtatec.widget.ratiolayout;

/**
 * View 比率委托接口，View可委托或自行根据比率大小进行内容测量<br/>
 */
public interface RatioMeasureDelegate {

    /**
     * 设置内容比率
     *
     * @param datumMode 基准模式
     * @param widthRatio 宽度内容比率
     * @param heightRatio 高度内容比率
     */
    void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio);

    /**
     * 设置委托的视图的尺寸
     * @param width 宽度
     * @param height 高度
     */
    void setDelegateMeasuredDimension(int width, int height);
}
