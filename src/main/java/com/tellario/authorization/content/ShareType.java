/*
 * Maps each share kind to a lowercase string through toString, and convert reverses that mapping
 * with a linear search over values().
 */
package com.tellario.authorization.content;

public enum ShareType {
    IMAGE {
        @Override
        public String toString() {
            return "image";
        }
    },
    TEXT {
        @Override
        public String toString() {
            return "text";
        }
    },
    TEXT_IMAGE {
        @Override
        public String toString() {
            return "text_image";
        }
    },
    WEB_PAGE {
        @Override
        public String toString() {
            return "web_page";
        }
    };

    /**
     * Matching is exact and case-sensitive, so "Image" finds nothing; an unknown or null value
     * returns null, so callers must check the result.
     */
    public static ShareType convert(String value) {
        for (ShareType tmp : values()
                ) {
            if (tmp.toString().equals(value)) {
                return tmp;
            }
        }
        return null;
    }
}
