package com.tellario.android.ui.editor.special;

/**
 * How a row of the special tag dialog is edited; type is the key the row's click dispatches on.
 */
public enum EditorType {

    ACTION_TOGGLE("action_toggle", 32),
    INPUT_TEXT("input_text", 0),
    INPUT_TALLY("input_tally", 0),
    SELECT_COURSE("select_course", 16),
    SELECT_DATE_YMD("select_date_ymd", 16),
    SELECT_DATE_MDEHM("select_date_mdehm", 16),
    SELECT_MENSES("select_menses", 16),
    SELECT_MENSES_ALARM("select_menses_alarm", 16),
    SELECT_REPEAT("select_repeat", 16),
    SELECT_WEIGHT("select_weight", 16);

    public final String type;
    /** The adapter's row layout: 16 a select row, 32 a toggle row, 0 an input row. */
    public final int viewType;

    EditorType(String type, int viewType) {
        this.type = type;
        this.viewType = viewType;
    }
}
