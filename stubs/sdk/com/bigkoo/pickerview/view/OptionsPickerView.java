// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three
// independent wheels of options (shown by toString), reported by index on confirm.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import net.simonvt.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final List<List<T>> options = new ArrayList<>();
    private final int[] selected = new int[3];
    private final List<NumberPicker> wheels = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog, int contentTextSize) {
        super(context, isDialog, contentTextSize);
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        options.clear();
        for (List<T> list : java.util.Arrays.asList(options1, options2, options3)) {
            if (list != null) {
                options.add(list);
            }
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    @Override
    void addWheels(LinearLayout row) {
        wheels.clear();
        for (int i = 0; i < options.size(); i++) {
            List<T> list = options.get(i);
            String[] labels = new String[list.size()];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = String.valueOf(list.get(j));
            }
            NumberPicker wheel = newWheel(row, 0, labels.length - 1, 0);
            wheel.setDisplayedValues(labels);
            wheel.setValue(selected[i]);
            wheels.add(wheel);
        }
    }

    @Override
    void onConfirm(View confirm) {
        int[] indexes = new int[3];
        for (int i = 0; i < wheels.size(); i++) {
            indexes[i] = wheels.get(i).getValue();
        }
        if (listener != null) {
            listener.onOptionsSelect(indexes[0], indexes[1], indexes[2], confirm);
        }
    }
}
