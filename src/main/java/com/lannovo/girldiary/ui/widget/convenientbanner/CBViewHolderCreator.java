package com.lannovo.girldiary.ui.widget.convenientbanner;

/**
 * 
 * 自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
 */
public interface CBViewHolderCreator<Holder> {

    /**
     * 创建Holder的方法
     */
    Holder createHolder();
}
