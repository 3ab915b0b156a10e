/*
 * Builds license key strings from a fixed prefix, the product, a license type, a term marker and a
 * sequential code. The constructor makes a list of 1000 codes, and each nextKey call removes the
 * first one, so keys end in -CON-0, -CON-1 and so on in order. Once the list is empty the code
 * part is an empty string. generateKeys makes 1000 keys, using up a fresh instance's list.
 */
package com.lormebex.license;

import com.lormebex.core.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SerialGenerator {
    public static final String PREFIX = "Sorting Thoughts-";
    public static final String SUFFIX = "-jocs";
    public static final String TERM_ANNUAL = "365";
    public static final String TERM_MONTHLY = "30";
    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_FAMILY = "family";

    private final List codes;
    private final String product;
    private final boolean familyLicense;
    private final int termDays;

    public SerialGenerator(String product, boolean familyLicense, int termDays) {
        super();
        this.product = product;
        this.familyLicense = familyLicense;
        this.termDays = termDays;
        this.codes = createCodes();
    }

    /**
     * Returns the next serial key, consuming one code from the list.
     */
    public String nextKey() {
        String licenseType = TYPE_SINGLE;
        if (familyLicense) licenseType = TYPE_FAMILY;
        String term = TERM_ANNUAL;
        // Any positive termDays selects the "30" marker and zero or less selects "365"; the actual
        // count never appears in the key.
        if (termDays > 0) term = TERM_MONTHLY;

        StringBuilder licenseHolder = new StringBuilder();

        // E.g. product "X", single, termDays 0, first call gives "Sorting
        // Thoughts-X-jocsEENK01-single-365-CON-0".
        licenseHolder.append(PREFIX).append(product).append(SUFFIX).append("EENK01").append("-").
            append(licenseType).append("-").append(term).append(pollCode());
        return licenseHolder.toString();
    }

    private String pollCode() {
        try {
            // On an empty list get(0) throws, the exception is logged and "" is returned.
            String code = (String)codes.get(0);
            codes.remove(0);
            return code;
        } catch(Exception e) {
            LogHelper.logError("Error", e);
        }
        return "";
    }

    public List generateKeys() {
        List keys = new ArrayList(1000);

        for (int i = 0; i < 1000; i++) {
            keys.add(nextKey());
        }

        return keys;
    }

    /**
     * Builds the sequential code suffixes used by the keys.
     */
    private List createCodes() {
        List keys = new ArrayList(1000);

        for (int i = 0; i < 1000; i++) {
            keys.add("-CON-" + String.valueOf(i));
        }

        return keys;
    }

}
