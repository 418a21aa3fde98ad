/*
 * Produces the strings a display name can be searched by: the lower-cased name, and, when any
 * character converts to pinyin, the whole name spelled in pinyin plus the string of each piece's
 * first letter. One shared output format, set up in the static block, gives lower-case, toneless
 * pinyin that writes ü as v. normalize prepares a query the same way, so queries compare directly
 * against these forms.
 */
package com.hp.skillatlas.client;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Search forms of names: Chinese names also match by toneless pinyin and its initials. */
public final class PinyinText {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinText() {
    }

    /** The lower-cased name, and its pinyin and initials when it has Han characters. */
    public static String[] forms(String displayName) {
        String lower = displayName.toLowerCase(Locale.ROOT);
        StringBuilder full = new StringBuilder(), initials = new StringBuilder();
        try {
            // Characters with no pinyin reading, such as Latin letters, digits and spaces, pass
            // through unchanged. A Han character with several readings uses only the first.
            // Example: "a木板" gives full "amuban" and initials "amb", because each piece adds its
            // first character.
            for (char c : lower.toCharArray()) {
                String[] p = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                String s = p == null || p.length == 0 ? String.valueOf(c) : p[0];
                full.append(s);
                initials.append(s.charAt(0));
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format is fixed in the static block, so this checked exception is rethrown as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
        String f = full.toString();
        // When nothing converted, full equals the lower-cased name and a single form is returned,
        // so callers get either one or three entries.
        return f.equals(lower) ? new String[]{lower} : new String[]{lower, f, initials.toString()};
    }

    /**
     * Uses the same Locale.ROOT lower-casing as forms and also trims, so a query can be compared
     * against those forms.
     */
    public static String normalize(String query) {
        return query.toLowerCase(Locale.ROOT).trim();
    }
}
