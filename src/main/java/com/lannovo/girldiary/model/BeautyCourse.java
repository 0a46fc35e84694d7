/*
 * Empty model type whose fields and behavior all come from BaseData.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class BeautyCourse extends BaseData {
}
