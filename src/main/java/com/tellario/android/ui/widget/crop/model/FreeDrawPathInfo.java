/*
 * Keeps a freehand stroke as a Path, the point list it was built from and a Matrix. The first
 * constructor copies each input it is given. buildPath turns a point list into a polyline.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;

public class FreeDrawPathInfo {
    public Path path;
    public ArrayList<PointF> pathList;
    public Matrix matrix;


    public FreeDrawPathInfo(Path path, Matrix matrix, ArrayList<PointF> pointFList) {
        this.path = new Path(path);
        this.pathList = new ArrayList(pointFList);
        this.matrix = new Matrix(matrix);
    }

    public FreeDrawPathInfo(float[] values, ArrayList<PointF> pathList) {
        this.path = buildPath(pathList);
        this.pathList = new ArrayList(pathList);
        this.matrix = new Matrix(this.matrix);
        if (values.length == 9) {
            this.matrix.setValues(values);
        }
    }

    public Path buildPath(ArrayList<PointF> filterPathDatas) {
        Path path = new Path();
        // A null or empty list yields an empty Path.
        if (!(filterPathDatas == null || filterPathDatas.isEmpty())) {
            Iterator it = filterPathDatas.iterator();
            while (it.hasNext()) {
                PointF pd = (PointF) it.next();
                if (path.isEmpty()) {
                    // The first point gets a moveTo plus a zero-length lineTo to itself. After
                    // that the path is no longer empty, so each later point adds one straight
                    // segment.
                    path.moveTo(pd.xPos, pd.yPos);
                    path.lineTo(pd.xPos, pd.yPos);
                } else {
                    path.lineTo(pd.xPos, pd.yPos);
                }
            }
        }
        return path;
    }
}
