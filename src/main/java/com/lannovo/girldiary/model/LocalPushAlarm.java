package com.lannovo.girldiary.model;

/**
 * Adds nothing to BaseAlarm; it only names a separate alarm type.
 */
public class LocalPushAlarm extends BaseAlarm {

}
