/*
 * HashMap with lenient typed getters for loosely typed data such as nested maps and lists. The
 * scalar map getters turn the value into text with String.valueOf and parse it, returning the
 * given default (0 when omitted) if parsing fails. Nested maps and lists are copied into new
 * Dictionary and Array wrappers so the same getters work one level down. The Array getters cast
 * elements directly instead of parsing. Failures print a stack trace and return the default rather
 * than propagate.
 */
package com.tellario.android.model.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dictionary extends HashMap<Object, Object> implements Serializable {
    private static final long serialVersionUID = 2597209158152959940L;

    public Dictionary() {
        super();
    }

    public Dictionary(int capacity) {
        super(capacity);
    }

    public Dictionary(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    public Dictionary(Map<?, ?> map) {
        super(map);
    }

    @Override
    public Object get(Object key) {
        return super.get(key);
    }

    /**
     * The cast is unchecked, so a wrong type raises ClassCastException at the caller's assignment,
     * not inside this method.
     */
    public <T> T _get(Object key) throws ClassCastException {
        return (T) get(key);
    }

    public int getInt(Object key) {
        return getInt(key, 0);
    }

    public int getInt(Object key, int d) {
        try {
            // Any value type works through its text: an Integer 5 and a String "5" both give 5. A
            // missing key becomes the text "null", which fails to parse, so d is returned.
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public short getShort(Object key) {
        return getShort(key, (short) 0);
    }

    public short getShort(Object key, short d) {
        try {
            return Short.parseShort(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public long getLong(Object key) {
        return getLong(key, 0L);
    }

    public long getLong(Object key, long d) {
        try {
            return Long.parseLong(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public float getFloat(Object key) {
        return getFloat(key, 0f);
    }

    public float getFloat(Object key, float d) {
        try {
            return Float.parseFloat(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public double getDouble(Object key) {
        return getDouble(key, 0d);
    }

    public double getDouble(Object key, double d) {
        try {
            return Double.parseDouble(getString(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public String getStringOf(Object key, Object... keys) {
        // A key mapped to null is skipped like an absent one. getStringOf("x", "y") returns the
        // text of the first non-null value, or null if none exists.
        String result = get(key) != null ? getString(key) : null;
        if (result != null) {
            return result;
        }

        for (Object k : keys) {
            result = get(k) != null ? getString(k) : null;
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public String getString(Object key) {
        return getString(key, null);
    }

    public String getString(Object key, String d) {
        try {
            // String.valueOf turns an absent or null value into the four-character text "null", so
            // d comes back only if get itself throws.
            return String.valueOf(get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    public Dictionary getDictionaryOf(Object key, Object... keys) {
        // getDictionary yields null for a missing key, since the HashMap copy constructor rejects
        // null, and for a non-map value, so the search moves on to the next key.
        Dictionary result = getDictionary(key);
        if (result != null) {
            return result;
        }
        for (Object k : keys) {
            result = getDictionary(k);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public Dictionary getDictionary(Object key) {
        try {
            // Shallow copy: changing the returned dictionary's entries does not change the map
            // stored under this key.
            return new Dictionary((Map<?, ?>) _get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Array getArray(Object key) {
        try {
            // A non-List value fails the cast and a missing key fails the copy; both give null.
            return new Array((List<Object>) _get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * List counterpart of Dictionary for nested arrays, with getters that take an index and a
     * default.
     */
    public static class Array extends ArrayList<Object> {
        public Array(int capacity) {
            super(capacity);
        }

        public Array() {
            super();
        }

        public Array(Collection c) {
            super(c);
        }

        @Override
        public Object get(int index) {
            return super.get(index);
        }

        public <T> T _get(int index) throws ClassCastException {
            return (T) get(index);
        }

        public int getInt(int index, int d) {
            try {
                // Unlike the map getters, this casts without parsing. A Long, a Double or the
                // String "5" at this index all fall back to d. So do an index out of range and a
                // null element, because unboxing null throws.
                Integer value = (Integer) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public short getShort(int index, short d) {
            try {
                Short value = (Short) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public long getLong(int index, long d) {
            try {
                Long value = (Long) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public float getFloat(int index, float d) {
            try {
                Float value = (Float) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public double getDouble(int index, double d) {
            try {
                Double value = (Double) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public String getString(int index, String d) {
            try {
                // A null element returns null rather than d, because casting null to String
                // succeeds.
                String value = (String) _get(index);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return d;
            }
        }

        public Dictionary getDictionary(int index) {
            try {
                // Copies the nested map; a null or non-map element returns null.
                return new Dictionary((Map<?, ?>) _get(index));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public Array getArray(int index) {
            try {
                return new Array((List<Object>) _get(index));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
