package com.tellario.android.ui.editor.special;

/**
 * How a row of the special tag dialog is edited; type is the key the row's click dispatches on.
 */
public enum EditorType {

    ACTION_TOGGLE("action_toggle"),
    INPUT_TEXT("input_text"),
    INPUT_TALLY("input_tally"),
    SELECT_COURSE("select_course"),
    SELECT_DATE_YMD("select_date_ymd"),
    SELECT_DATE_MDEHM("select_date_mdehm"),
    SELECT_MENSES("select_menses"),
    SELECT_MENSES_ALARM("select_menses_alarm"),
    SELECT_REPEAT("select_repeat"),
    SELECT_WEIGHT("select_weight");

    public final String type;

    EditorType(String type) {
        this.type = type;
    }
}
