/*
 * Static string helpers covering null-tolerant emptiness and length checks, first-letter case
 * changes, full-width and half-width conversion, fixed-width breaking, indentation, stripping of a
 * character set, joining and byte-to-hex formatting. The lstrip, rstrip and strip variants all
 * route through megastrip, using either WHITE_SPACES or a caller's set. Both joint overloads end
 * in the array form. The only shared state is the hexChars table, which is never written after it
 * is set up.
 */
package com.tellario.android.utils;

import java.util.Collection;

public class StringUtils
{

    /**
     * This set includes characters that String.trim leaves alone, such as U+3000, U+00A0 and
     * U+FEFF, so strip removes them where trim would not.
     */
    public static final String WHITE_SPACES = " \r\n\t\u3000\u00A0\u2007\u202F\uFEFF";
    private static char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private StringUtils()
    {
        throw new UnsupportedOperationException("no instance!");
    }

    /**
     * Null or empty, e.g., returns true when null or ""
     */
    public static boolean isEmpty(CharSequence cs) {
        return (cs == null || cs.length() == 0);
    }

    /**
     * trim drops only characters up to U+0020, so a string holding just U+3000 does not count as
     * space here, although strip would empty it.
     */
    public static boolean isSpace(String s) {
        return (s == null || s.trim().length() == 0);
    }

    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }

    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    public static String upperFirstLetter(String s) {
        if (isEmpty(s) || !Character.isLowerCase(s.charAt(0))) {
            return s;
        }
        // Character.toUpperCase maps lowercase to uppercase, for example 'a' (97) to 'A' (65).
        return String.valueOf(Character.toUpperCase(s.charAt(0))) + s.substring(1);
    }

    public static String lowerFirstLetter(String s) {
        if (isEmpty(s) || !Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return String.valueOf(Character.toLowerCase(s.charAt(0))) + s.substring(1);
    }

    /**
     * Full-width forms from U+FF01 to U+FF5E move down by 65248 (0xFEE0) to ASCII, so U+FF21
     * becomes 'A' (U+0041). U+3000 becomes a plain space, and every other character passes through
     * unchanged.
     */
    public static String toDBC(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] charArray = s.toCharArray();
        for (int i = 0, len = charArray.length; i < len; i++) {
            char c = charArray[i];
            if (c == '\u3000') {
                charArray[i] = ' ';
            }
            else if (c > '\uFF00' && c < '\uFF5F') {
                charArray[i] = (char) (c - 65248);
            }
            else {
                charArray[i] = c;
            }
        }
        return new String(charArray);
    }

    /**
     * This reverses toDBC: printable ASCII from '!' (0x21) to '~' (0x7E) moves up by 65248, so 'a'
     * (0x61) becomes U+FF41. A space becomes U+3000, and DEL and everything above it are kept as
     * they are.
     */
    public static String toSBC(String s) {
        if (isEmpty(s)) {
            return s;
        }
        char[] charArray = s.toCharArray();
        for (int i = 0, len = charArray.length; i < len; i++) {
            char c = charArray[i];
            if (c == ' ') {
                charArray[i] = '\u3000';
            }
            else if (c > ' ' && c < '\177') {
                charArray[i] = (char) (c + 65248);

            }
            else {
                charArray[i] = c;
            }
        }
        return new String(charArray);
    }

    /**
     * Cuts the string into chunks of maxLength joined by single spaces, with no space at the end.
     * The loop stops once no more than maxLength characters remain, so with maxLength 3, abcdefg
     * gives abc def g and abcdef gives abc def.
     */
    public static String insertBreakingWhitespace(int maxLength, String string)
    {
        if ((string == null) || (maxLength <= 0))
        {
            throw new IllegalArgumentException();
        }

        int length = string.length();

        if (length <= maxLength)
        {
            return string;
        }

        StringBuilder buf = new StringBuilder();

        int i = 0;
        for (; (length - i) > maxLength; i += maxLength)
        {
            buf.append(string.substring(i, i + maxLength));
            buf.append(" ");
        }

        buf.append(string.substring(i, length));

        return buf.toString();
    }

    /**
     * Each newline is replaced by a newline plus two spaces per indent level. The first line
     * therefore gets no indent, and an indent of zero or less leaves the string unchanged.
     */
    public static String indent(String string, int indent)
    {
        StringBuilder buf = new StringBuilder("\n");

        for (int i = 0; i < indent; i++)
        {
            buf.append("  ");
        }

        return replace(string, "\n", buf.toString());
    }

    @Deprecated
    public static String replace(String string, String range, String replacement)
    {
        return string.replace(range, replacement);
    }

    /**
     * start moves right and end moves left past characters found in stripThese. The right scan
     * never passes start, so an empty or fully stripped string ends with end one below start and
     * yields an empty string. For xxaxx stripped of x on both sides, start and end both stop at 2,
     * giving a. stripThese must be non-null whenever either flag is set.
     */
    public static String megastrip(String s, boolean left, boolean right,
            String stripThese)
    {
        if (s == null)
        {
            return null;
        }

        int start = 0;
        int end = s.length() - 1;

        if (left)
        {
            for (; start <= end; start++)
            {
                if (stripThese.indexOf(s.charAt(start)) < 0)
                {
                    break;
                }
            }
        }

        if (right)
        {
            for (; end >= start; end--)
            {
                if (stripThese.indexOf(s.charAt(end)) < 0)
                {
                    break;
                }
            }
        }

        return s.substring(start, end + 1);
    }

    public static String lstrip(String s)
    {
        return megastrip(s, true, false, WHITE_SPACES);
    }

    public static String lstrip(String s, String characters)
    {
        return megastrip(s, true, false, characters);
    }

    public static String rstrip(String s)
    {
        return megastrip(s, false, true, WHITE_SPACES);
    }

    public static String rstrip(String s, String characters)
    {
        return megastrip(s, false, true, characters);
    }

    public static String strip(String s)
    {
        return megastrip(s, true, true, WHITE_SPACES);
    }

    public static String makeSafe(String s) {
        if (s == null) {
            return "";
        }
        else {
            return s;
        }
    }

    public static String joint(Collection<String> strings, String token)
    {
        if (strings == null || strings.size() == 0)
        {
            return ("");
        }

        return joint(strings.toArray(new String[strings.size()]),
                token);
    }

    public static String joint(String[] strings, String token)
    {
        if (strings == null || strings.length == 0)
        {
            return ("");
        }

        // Appends the token after every element (a null element as null), then cuts off the last
        // token's length. For a, b with a comma this builds a,b, and then trims it to a,b.
        // String.valueOf keeps the cut correct for a null token, which StringBuilder also writes
        // as null.
        StringBuilder buf = new StringBuilder();
        for (String s : strings) {
            buf.append(s).append(token);
        }
        // drop the trailing token
        buf.setLength(buf.length() - String.valueOf(token).length());

        return (buf.toString());
    }

    public static String bytesToHexString(byte[] bytes) {
        return bytesToHexString(bytes, null);
    }

    public static String bytesToHexString(byte[] bytes, Character separator) {
        char[] hexCharsCopy = hexChars;

        StringBuilder hex = new StringBuilder(bytes.length
                * (separator == null ? 2 : 3));

        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The byte is sign-extended to int, so the mask is needed. For (byte)0xAB, the int is
            // 0xFFFFFFAB, shifting right by 4 gives 0x0FFFFFFA, masking gives 0xA, and lo is 0xB,
            // so the output is ab.
            int hi = (b >>> 4) & 0x0F;
            int lo = b & 0x0F;

            // The separator goes only between bytes, so n bytes get n - 1 separators, just under
            // the three-chars-per-byte capacity.
            if (i > 0 && separator != null) {
                hex.append(separator.charValue());
            }

            hex.append(hexCharsCopy[hi]);
            hex.append(hexCharsCopy[lo]);
        }

        return hex.toString();
    }

}
