/*
 * Holds one process-wide string map that any thread may read and write.
 */
package com.lannovo.girldiary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Global {

    public static final Map<String, String> AppMap = new ConcurrentHashMap<>();

}
