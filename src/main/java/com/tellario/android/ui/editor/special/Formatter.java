package com.tellario.android.ui.editor.special;

import android.content.Context;
import android.text.TextUtils;

import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;
import com.tellario.android.model.dialog.SpecialTagEditor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the values of a special tag editor row into the label it shows. Times are in seconds
 * (longValue1), weights in grams (intValue1), money in units and tenths (intValue1, intValue2).
 */
public enum Formatter {

    /** stringValue1 through the format, "%s" by default. */
    STRING {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            return String.format(format, editor.stringValue1 == null ? "" : editor.stringValue1);
        }
    },
    /** longValue1 (seconds) as a date of the pattern format, e.g. "yyyy-MM-dd". */
    DATE {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(editor.longValue1 * 1000L));
        }
    },
    /** intValue1.intValue2, e.g. 72 and 5 give "72.5". */
    MONEY {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            return editor.intValue1 + "." + editor.intValue2;
        }
    },
    /** intValue1 grams in kilograms with one decimal, e.g. 50300 gives "50.3kg". */
    WEIGHT {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            return editor.intValue1 / 1000 + "." + editor.intValue1 % 1000 / 100 + "kg";
        }
    },
    /** Period length intValue1 and cycle intValue2, in the texts of their pickers. */
    PERIOD {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            Context context = Apps.INSTANCE.getContext();
            return String.format("%s %s",
                    context.getString(R.string.period_picker_item, editor.intValue1),
                    context.getString(R.string.cycle_picker_item, editor.intValue2));
        }
    },
    /** The period tip intValue1 (index of R.array.period_tips) and the time of longValue1. */
    PERIOD_ALARM {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            String[] tips = Apps.INSTANCE.getContext().getResources().getStringArray(R.array.period_tips);
            String tip = tips[Math.max(0, Math.min(editor.intValue1, tips.length - 1))];
            return String.format("%s %s", tip,
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(editor.longValue1 * 1000L)));
        }
    },
    /** Section intValue1 (counted from 1, of R.array.sections) and course stringValue1. */
    COURSE {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            String[] sections = Apps.INSTANCE.getContext().getResources().getStringArray(R.array.sections);
            String section = sections[Math.max(0, Math.min(editor.intValue1 - 1, sections.length - 1))];
            return String.format("%s %s", section, editor.stringValue1 == null ? "" : editor.stringValue1);
        }
    },
    /** Repeat unit stringValue1 ("", "day", "week", "month", "year") and interval intValue1. */
    REPEAT {
        @Override
        public String format(SpecialTagEditor editor, String format) {
            Context context = Apps.INSTANCE.getContext();
            String unit = editor.stringValue1;
            if (editor.intValue1 == 0 || TextUtils.isEmpty(unit)) {
                return context.getString(R.string.diary_repeat_none);
            }
            switch (unit) {
                case "week":
                    return context.getString(R.string.diary_every_week);
                case "month":
                    return context.getString(R.string.diary_every_month);
                case "year":
                    return context.getString(R.string.diary_every_year);
                default:
                    return editor.intValue1 == 1 ? context.getString(R.string.diary_every_day)
                            : context.getString(R.string.diary_every_num_day, editor.intValue1);
            }
        }
    };

    public abstract String format(SpecialTagEditor editor, String format);
}
