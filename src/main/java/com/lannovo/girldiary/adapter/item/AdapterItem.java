package com.lannovo.girldiary.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * AdapterItem，使用 {@link android.widget.BaseAdapter}
 * 请实现使用这个接口
 */

public interface AdapterItem<MODEL extends AdapterItem.ItemModel> {

    /**
     * 所以Model的Item必须要实现该接口
     */
    interface ItemModel {
        /**
         * 返回当前的Model所对应的Layout，更加Type来实现
         * （当然，也可以返回真实的id）
         * <code>
         * return R.layout.xxx_item;
         * </code>
         *
         * @return 任意类型
         */
        Object getItemViewType();
    }

    /**
     * 在{@link LayoutInflater#inflate(int, ViewGroup, boolean)}之后回调
     *
     * @param inflater inflater
     * @param parent   parent
     * @return 显示内容的视图
     */
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    /**
     * 当视图创建之后，在{@link #onViewBindData(ItemModel, int, Object)}之前回调此方法
     * 用于初始化一些SubView的View，提供基类实现{@link BaseAdapterItem#findViewById(int)}
     *
     * @param view 显示内容的视图
     */
    void onViewCreated(View view);

    /**
     * 将View和实体Model进行绑定
     * 注意当在View中动态添加View时，多次调用，请根据{@code getItemViewType}处理
     *
     * @param model    Model
     * @param position 当前的位置
     * @param object  额外的对象
     */
    void onViewBindData(MODEL model, int position, Object object);
}
