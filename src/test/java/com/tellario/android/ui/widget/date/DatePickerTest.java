package com.tellario.android.ui.widget.date;

import static org.junit.Assert.assertEquals;

import com.lannovo.girldiary.R;
import com.tellario.android.ui.widget.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Picking a diary's date: a shorter month pulls the day in, and the picked date is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerTest {

    @Test
    public void turningToAShorterMonthKeepsTheDayInside() {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
        Calendar march31 = Calendar.getInstance();
        march31.set(2025, Calendar.MARCH, 31, 12, 0, 0);
        picker.setData(march31.getTimeInMillis());
        List<Long> picked = new ArrayList<>();
        picker.setOnDatePickListener(picked::add);

        NumberPicker month = picker.findViewById(R.id.second);
        NumberPicker day = picker.findViewById(R.id.third);
        // The month wheel turned from March to April (what the wheel tells its listener).
        month.setValue(Calendar.APRIL);
        picker.onValueChange(month, Calendar.MARCH, Calendar.APRIL);

        assertEquals(30, day.getMaxValue());
        assertEquals(30, day.getValue());
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(picked.get(0));
        assertEquals(2025, result.get(Calendar.YEAR));
        assertEquals(Calendar.APRIL, result.get(Calendar.MONTH));
        assertEquals(30, result.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void februaryFollowsTheSelectedYear() {
        // One leap and one common year, so the case holds whatever year it runs in.
        assertEquals(29, februaryDays(2024));
        assertEquals(28, februaryDays(2025));
    }

    /** The day wheel's maximum after turning the month wheel from January to February of year. */
    private static int februaryDays(int year) {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
        Calendar january31 = Calendar.getInstance();
        january31.set(year, Calendar.JANUARY, 31, 12, 0, 0);
        picker.setData(january31.getTimeInMillis());

        NumberPicker month = picker.findViewById(R.id.second);
        NumberPicker day = picker.findViewById(R.id.third);
        month.setValue(Calendar.FEBRUARY);
        picker.onValueChange(month, Calendar.JANUARY, Calendar.FEBRUARY);
        assertEquals(day.getMaxValue(), day.getValue());
        return day.getMaxValue();
    }
}
