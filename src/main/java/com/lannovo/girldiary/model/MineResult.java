package com.lannovo.girldiary.model;

import java.util.List;

/**
 * Keeps a list of MineType entries side by side with a MineModel.
 */
public class MineResult{
    public List<MineType> data;
    public MineModel mineModel;
}
