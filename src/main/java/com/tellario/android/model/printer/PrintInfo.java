/*
 * Print settings: sheet and copy counts, binding, and the chosen paper and size options from
 * PrintChoice. The fields are public and also have getter and setter pairs, so either form of
 * access reads and writes the same values.
 */
package com.tellario.android.model.printer;

import com.tellario.android.model.BaseData;

public class PrintInfo extends BaseData {
    /**
     * Pins the version id that Java serialization uses for this class.
     */
    private static final long serialVersionUID = 4619754544698273221L;

    public int paperCount;
    public int count;
    public String binding;
    public PrintChoice.PaperBean paper;
    public PrintChoice.SizeBean size;

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public PrintChoice.PaperBean getPaper() {
        return paper;
    }

    public void setPaper(PrintChoice.PaperBean paper) {
        this.paper = paper;
    }

    public PrintChoice.SizeBean getSize() {
        return size;
    }

    public void setSize(PrintChoice.SizeBean size) {
        this.size = size;
    }

}
