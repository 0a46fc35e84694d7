/*
 * Describes one field of a special-tag editing dialog: flag says which field it is, type gives its
 * editor kind, and the mutable fields hold the icon, title, hint, values and date range the caller
 * fills in. format passes the whole object and the format string to the chosen Formatter to
 * produce display text, with Formatter.STRING and "%s" as defaults.
 */
package com.tellario.android.model.dialog;

import android.text.TextWatcher;

import com.tellario.android.ui.editor.special.EditorType;
import com.tellario.android.ui.editor.special.Formatter;

import java.util.Calendar;

public class SpecialTagEditor {

    /**
     * The flags are grouped by feature. The values jump from 9 to 16, so they work as distinct ids
     * and not as a dense range.
     */
    public static final int FLAG_ALARM_TOGGLE = 1;
    public static final int FLAG_ALARM_TIME = 2;
    public static final int FLAG_ALARM_REPEAT = 3;

    public static final int FLAG_COUNTING_NAME = 4;
    public static final int FLAG_COUNTING_TIME = 5;

    public static final int FLAG_COURSE_NAME = 6;
    public static final int FLAG_COURSE_CUSTOM = 7;

    public static final int FLAG_WEIGHT_VALUE = 8;
    public static final int FLAG_TALLY_NAME = 9;
    public static final int FLAG_TALLY_VALUE = 16;


    public static final int FLAG_PERIOD_TIME = 17;
    public static final int FLAG_PERIOD_CYCLE = 18;


    public final int flag;
    public final EditorType type;
    public final long time;
    public int icon;
    public int title;
    public int hint;

    public String label;
    /**
     * Starts at 5 unless a caller overrides it.
     */
    public int limited = 5;
    public int intValue1;
    public int intValue2;
    public int intValue3;
    public long longValue1;
    public long longValue2;
    public long longValue3;
    public String stringValue1;
    public String stringValue2;
    public String stringValue3;
    public Calendar begin;
    public Calendar end;

    public String unit;

    public TextWatcher textWatcher;

    public Formatter formatter = Formatter.STRING;
    public String format = "%s";

    public SpecialTagEditor(int flag, EditorType type, long time) {
        this.time = time;
        this.flag = flag;
        this.type = type;
    }

    /**
     * Sets the final identity fields through the three-argument constructor, then the icon and
     * title ids.
     */
    public SpecialTagEditor(int flag, EditorType type, long time, int icon, int title) {
        this(flag, type, time);
        this.icon = icon;
        this.title = title;
    }


    /**
     * Delegates to formatter and passes this so it can read whichever value fields it needs; a
     * null formatter throws NullPointerException.
     */
    public String format(){
        return formatter.format(this, format);
    }
}
