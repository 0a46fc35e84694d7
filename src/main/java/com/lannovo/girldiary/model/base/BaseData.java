/*
 * Serializable base for model objects, carrying a public string id.
 */
package com.lannovo.girldiary.model.base;

import java.io.Serializable;

public class BaseData implements Serializable {

    public String id;
}
