package com.pelmenex.x.utils;

import com.badlogic.gdx.utils.StringBuilder;

import java.util.Arrays;

/**
 * Class for escaping escape indicators and other characters from {@link com.badlogic.gdx.utils.StringBuilder}.
 */
public class StringEscapeUtil {

    /**
     * Left at the char default when the no-argument constructor is used.
     */
    private char escapeIndicator;

    public StringEscapeUtil() {
    }

    public StringEscapeUtil(char escapeIndicator) {
        this.escapeIndicator = escapeIndicator;
    }

    /**
     * Text escaped with one indicator does not unescape correctly after this is changed.
     */
    public void setEscapeIndicator(char escapeIndicator) {
        this.escapeIndicator = escapeIndicator;
    }

    public char getEscapeIndicator() {
        return escapeIndicator;
    }


    /**
     * Search for specified character inside {@link com.badlogic.gdx.utils.StringBuilder} unescaping escape indicators.
     *
     * @param sb {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param ch character to search
     * @return character's index in the {@link com.badlogic.gdx.utils.StringBuilder}
     * or -1 if the character was not found
     */
    public int searchUnescape(StringBuilder sb, char ch) {
        return performSearchUnescape(sb, 0, ch);
    }

    /**
     * Search for specified character inside {@link com.badlogic.gdx.utils.StringBuilder} unescaping escape indicators, starting at supplied offset.
     *
     * @param sb     {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param offset offset from which character should be searched for
     * @param ch     character to search
     * @return character's index in the {@link com.badlogic.gdx.utils.StringBuilder}
     * or -1 if the character was not found
     */
    public int searchUnescape(StringBuilder sb, int offset, char ch) {
        return performSearchUnescape(sb, offset, ch);
    }

    /**
     * Unescapes in place while scanning: a doubled indicator becomes one, an indicator before
     * another character is removed and that character is never matched. The returned index refers
     * to the modified builder. Example with '\\': searching ',' in "a\\,b,c" leaves "a,b,c" and
     * returns 3.
     */
    private int performSearchUnescape(StringBuilder sb, int offset, char ch) {
        if (offset >= sb.length)
            return -1;

        // deleteCharAt shifts characters within the same array, so content stays valid after
        // deletions.
        char[] content = sb.chars;
        int length = sb.length;
        boolean escapeIndicatorFound = false;
        char c;
        for (int i = offset; i < length; ++i) {
            c = content[i];
            if (c == escapeIndicator) {
                if (!escapeIndicatorFound)
                    escapeIndicatorFound = true;
                else {
                    escapeIndicatorFound = false;
                    // Deletes the second indicator; after --i the loop resumes just past the kept
                    // one.
                    sb.deleteCharAt(i);
                    --i;
                    --length;
                }
            } else if (escapeIndicatorFound) {
                // Removes the indicator; the escaped character shifts to i - 1 and the loop steps
                // past it.
                sb.deleteCharAt(i - 1);
                --i;
                --length;
                escapeIndicatorFound = false;
            } else {
                if (c == ch)
                    return i;
                escapeIndicatorFound = false;
            }
        }
        return -1;
    }

    /**
     * Search in the string for escape indicators and remove them
     *
     * @param sb text to parse
     */
    public void unescape(StringBuilder sb) {
        performUnescape(sb, 0, sb.length);
    }

    /**
     * Search in the string for escape indicators and remove them, reading from supplied offset
     *
     * @param sb     text to parse
     * @param offset offset
     * @param count  characters count
     */
    public void unescape(StringBuilder sb, int offset, int count) {
        performUnescape(sb, offset, count);
    }

    /**
     * Same rules as performSearchUnescape; length shrinks with each deletion, so count refers to
     * the characters before unescaping.
     */
    private void performUnescape(StringBuilder sb, int offset, int count) {
        if (offset >= sb.length || count == 0)
            return;

        char[] content = sb.chars;
        int length = offset + count;
        boolean escapeIndicatorFound = false;
        char c;
        for (int i = offset; i < length; ++i) {
            c = content[i];
            if (c == escapeIndicator) {
                if (!escapeIndicatorFound)
                    escapeIndicatorFound = true;
                else {
                    escapeIndicatorFound = false;
                    sb.deleteCharAt(i);
                    --i;
                    --length;
                }
            } else if (escapeIndicatorFound) {
                sb.deleteCharAt(i - 1);
                --i;
                --length;
                escapeIndicatorFound = false;
            } else
                escapeIndicatorFound = false;
        }
    }


    /**
     * Escape specified characters inside the {@link com.badlogic.gdx.utils.StringBuilder}
     *
     * @param sb           {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param escapedChars list of characters to be escaped
     */
    public void escape(StringBuilder sb, char[] escapedChars) {
        escape(sb, escapedChars, 0, sb.length);
    }

    /**
     * Escape specified characters starting at supplied offset inside the {@link com.badlogic.gdx.utils.StringBuilder}
     *
     * @param sb           {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param escapedChars list of characters to be escaped
     * @param offset       offset
     * @param count        characters count
     */
    public void escape(StringBuilder sb, char[] escapedChars, int offset, int count) {
        // performEscape searches the characters with a binary search, which needs them sorted
        escapedChars = escapedChars.clone();
        // Sorting the clone leaves the caller's array in its original order.
        Arrays.sort(escapedChars);
        // Indicators are escaped first; escaping them after the other characters would double the
        // indicators just inserted.
        int start = sb.length;
        performEscape(sb, escapeIndicator, offset, count);
        // The range grows by one per inserted indicator. Example: "a\\b," with count 4 becomes 5
        // long, so the second pass covers 5 - 4 + 4 = 5 characters.
        performEscape(sb, escapedChars, offset, sb.length - start + count);
    }

    /**
     * Escape specified character inside the {@link com.badlogic.gdx.utils.StringBuilder}
     *
     * @param sb          {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param escapedChar character to be escaped
     */
    public void escape(StringBuilder sb, char escapedChar) {
        escape(sb, escapedChar, 0, sb.length);
    }

    /**
     * Escape specified character starting at supplied offset inside the {@link com.badlogic.gdx.utils.StringBuilder}
     *
     * @param sb          {@link com.badlogic.gdx.utils.StringBuilder} containing text
     * @param escapedChar character to be escaped
     * @param offset      offset
     * @param count       characters count
     */
    public void escape(StringBuilder sb, char escapedChar, int offset, int count) {
        int start = sb.length;
        performEscape(sb, escapeIndicator, offset, count);
        performEscape(sb, escapedChar, offset, sb.length - start + count);
    }

    private void performEscape(StringBuilder sb, char[] escapedChars, int offset, int count) {
        if (offset >= sb.length || count == 0)
            return;
        else if (count == 1) {
            if (Arrays.binarySearch(escapedChars, sb.chars[offset]) >= 0)
                sb.insert(offset, escapeIndicator);
            return;
        }

        // Starting one before offset makes the first scan begin at offset.
        int lastEscapedCharIndex = offset - 1, length = offset + count;
        boolean charMatch;
        char[] chars;
        while (true) {
            charMatch = false;
            // insert may replace the array, so it is read again on every pass.
            chars = sb.chars;
            for (int i = lastEscapedCharIndex + 1; i < length; ++i)
                if (Arrays.binarySearch(escapedChars, chars[i]) >= 0) {
                    lastEscapedCharIndex = i;
                    charMatch = true;
                    break;
                }

            if (!charMatch)
                break;
            // The matched character moves to lastEscapedCharIndex + 1; the increment skips it, and
            // length grows to cover the inserted indicator.
            sb.insert(lastEscapedCharIndex, escapeIndicator);
            ++lastEscapedCharIndex;
            ++length;
        }
    }

    private void performEscape(StringBuilder sb, char escapedChar, int offset, int count) {
        if (offset >= sb.length || count == 0)
            return;
        else if (count == 1) {
            if (escapedChar == sb.chars[offset])
                sb.insert(offset, escapeIndicator);
            return;
        }

        int lastEscapedCharIndex = offset - 1, length = offset + count;
        boolean charMatch;
        char[] chars;
        while (true) {
            charMatch = false;
            chars = sb.chars;
            for (int i = lastEscapedCharIndex + 1; i < length; ++i)
                if (escapedChar == chars[i]) {
                    lastEscapedCharIndex = i;
                    charMatch = true;
                    break;
                }

            if (!charMatch)
                break;
            sb.insert(lastEscapedCharIndex, escapeIndicator);
            ++lastEscapedCharIndex;
            ++length;
        }
    }
}
