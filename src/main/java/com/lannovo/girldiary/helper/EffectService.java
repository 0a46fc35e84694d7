/*
 * Lazily created singleton that hands out a fixed list of local photo filters, each a display name
 * paired with a GPUImageFilterTools filter type and a value of 0.
 */
package com.lannovo.girldiary.helper;

import java.util.ArrayList;
import java.util.List;

public class EffectService
{
    private static EffectService mInstance;

    /**
     * Double-checked locking: the outer null test skips the lock once created, and the inner test
     * keeps two racing threads from both constructing an instance.
     */
    public static EffectService getInst()
    {
        if (mInstance == null)
        {
            synchronized (EffectService.class)
            {
                if (mInstance == null)
                {
                    mInstance = new EffectService();
                }
            }
        }

        return mInstance;
    }

    private EffectService()
    {

    }

    /**
     * Builds a new list on each call, NORMAL first, so callers may change it without affecting
     * later calls.
     */
    public List<FilterEffect> getLocalFilters()
    {
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new FilterEffect("原始", GPUImageFilterTools.FilterType.NORMAL, 0));
        effects.add(new FilterEffect("暧昧", GPUImageFilterTools.FilterType.ACV_AIMEI, 0));
        effects.add(new FilterEffect("淡蓝", GPUImageFilterTools.FilterType.ACV_DANLAN, 0));
        effects.add(new FilterEffect("蛋黄", GPUImageFilterTools.FilterType.ACV_DANHUANG, 0));
        effects.add(new FilterEffect("复古",GPUImageFilterTools.FilterType.ACV_FUGU, 0));
        effects.add(new FilterEffect("高冷", GPUImageFilterTools.FilterType.ACV_GAOLENG, 0));
        effects.add(new FilterEffect("怀旧", GPUImageFilterTools.FilterType.ACV_HUAIJIU, 0));
        effects.add(new FilterEffect("胶片", GPUImageFilterTools.FilterType.ACV_JIAOPIAN, 0));
        effects.add(new FilterEffect("可爱", GPUImageFilterTools.FilterType.ACV_KEAI, 0));
        effects.add(new FilterEffect("落寞", GPUImageFilterTools.FilterType.ACV_LOMO, 0));
        effects.add(new FilterEffect("加强", GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, 0));
        effects.add(new FilterEffect("暖心", GPUImageFilterTools.FilterType.ACV_NUANXIN, 0));
        effects.add(new FilterEffect("清新", GPUImageFilterTools.FilterType.ACV_QINGXIN, 0));
        effects.add(new FilterEffect("日系", GPUImageFilterTools.FilterType.ACV_RIXI, 0));
        effects.add(new FilterEffect("温暖", GPUImageFilterTools.FilterType.ACV_WENNUAN, 0));

        return effects;
    }
}
