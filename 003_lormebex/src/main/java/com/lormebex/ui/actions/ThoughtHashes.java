/*
 * Builds a fingerprint for each stored thought. Its type, title and content, with line breaks
 * removed, are joined into one string, which is hashed with MD5 and written out as lowercase hex.
 */
package com.lormebex.ui.actions;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.SimpleThought;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThoughtHashes {

    public static final String NEWLINE = "\n";
    public static final String CRLF = "\r\n";
    public static final String BR_TAG = "<br>";

    private static final String EMPTY = "";

    private ThoughtHashes() {

    }

    /**
     * Joins type, title and content with no separators; CRLF pairs are removed first, then any
     * remaining LF, so type 2, title "A" and content "x\r\ny\n" give "2Axy". A lone CR is kept,
     * null or empty content adds nothing, and a null title is appended as the text null by
     * StringBuffer.
     */
    public static String combineParts(final int type, final String title, final String rawContent) {

        String fixedContent = EMPTY;

        if (rawContent != null && rawContent.length() > 0) {
            fixedContent = rawContent.replaceAll(CRLF, EMPTY).replace(NEWLINE, EMPTY);
        }

        StringBuffer builder = new StringBuffer();
        builder.append(String.valueOf(type));
        builder.append(title);
        builder.append(fixedContent);

        return builder.toString();
    }

    public static String md5Hex(final String from) {

        String result = EMPTY;

        try {

            // Uses the platform's default charset, so the same text can hash differently on
            // systems with different defaults.
            byte[] bytes = from.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();

            for (int i = 0; i < digest.length; i++) {

                // Masking with 255 turns the signed byte into the range 0 to 255, so byte -1
                // becomes 255 and prints as ff rather than a negative value.
                int j = digest[i] & 255;
                // Values below 16 give a single hex digit and get a leading zero, so 10 becomes
                // 0a, every byte takes two characters and the result is 32 characters long.
                if (Integer.toHexString(j).length() == 1) {
                    result += "0";
                }

                result += Integer.toHexString(j);
            }

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the error is only logged and the empty result is returned.
            LogHelper.logException("Error by calculateMd5Hash", e);
        }

        return result;
    }

    /**
     * Returns one hash per thought, in the order the DAO lists them; a null list yields an empty
     * result, and on a data error the error is logged and the hashes gathered so far are returned.
     */
    public static List collectThoughtHashes() {

        List result = new ArrayList();

        try {
            List thoughts = DaoProvider.getThoughtDao().getSimpleThoughts();

            if (thoughts != null) {
                for (Iterator i = thoughts.iterator(); i.hasNext();) {
                    SimpleThought thought = (SimpleThought) i.next();
                    String raw = combineParts(thought.getType(), thought.getTitle(), thought.getRawContent());
                    result.add(md5Hex(raw));
                }
            }

        } catch (ThoughtDataException e) {
            LogHelper.logException("Get hash error", e);
        }

        return result;
    }
}
