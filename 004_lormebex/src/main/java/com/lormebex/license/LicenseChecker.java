/*
 * Works out the license type of the stored key and keeps a trial end date. resolveLicense first
 * rejects badly formed keys, then compares the key's SHA-256 hex against three fixed hash sets. If
 * none match, it asks SerialGenerator for candidate strings and compares their MD5 hex with
 * character groups of the key, trying single then family and unlimited then 30-day variants. The
 * trial end date is epoch milliseconds, kept both in the setting "aed" through SettingDao and in
 * the preferences. startTrial and clearTrial write both stores, and isTrialExpired reads the
 * database first.
 */
package com.lormebex.license;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.errors.LicenseConstants;
import com.lormebex.errors.StringUtils;
import com.lormebex.ui.actions.DaoProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

public final class LicenseChecker {
  public final static int[] ALPHA = new int[] { 5, 73, 300, 4, 8, 25 };
  public final static int[] BETA = new int[] { 12, 5, 65, 23, 6, 89 };
  public final static int[] GAMMA = new int[] { 2, 73, 98, 47, 89, 85 };
  public final static int[] DELTA = new int[] { 24, 21, 49, 230, 74, 268 };
  public final static int[] EPSILON = new int[] { 12, 5, 45, 23, 6, 77 };
  public final static int[] ZETA = new int[] { 78, 6, 17, 167, 53, 45 };
  public final static int[] ETA = new int[] { 52, 73, 38, 189, 28, 9 };
  public final static int[] THETA = new int[] { 132, 51, 5, 23, 6, 23 };

  public static StringBuffer testBuffer = new StringBuffer();

  private LicenseChecker() {
    super();
  }

  /**
   * True when the stored key resolves to any type other than INVALID and no stored trial date has
   * passed. Because sk is false here, no trial data is written.
   */
  public static boolean isLicensed() {
    String sid = PreferenceAccessor.getInstance().getLicenseKey();

    // An unlimited key still counts as unlicensed while an expired "aed" date is stored, since the
    // trial check is independent of the key type.
    return LicenseType.INVALID != resolveLicense(sid, false) && !isTrialExpired();
  }

  /**
   * isValid, isActive, isEnable and isSupportedEnvironment all delegate to isLicensed, so each
   * call re-reads the key and the trial date.
   */
  public static boolean isValid() {
    return isLicensed();
  }

  public static boolean isActive() {
    return isLicensed();
  }

  public static boolean isEnable() {
    return isLicensed();
  }

  public static boolean isSupportedEnvironment() {
    return isLicensed();
  }

  /**
   * Same as resolveLicense. Passing sk true lets the matching stage start or clear the trial in
   * storage.
   */
  public static LicenseType validateLicense(String ser, boolean sk) {
    return resolveLicense(ser, sk);
  }

  public static LicenseState getLicenseInfo() {
    final LicenseState ret = new LicenseState();
    final String sid = PreferenceAccessor.getInstance().getLicenseKey();

    // Resolved without side effects (sk false), so reading the license state never starts or
    // clears a trial.
    LicenseType lt = resolveLicense(sid, false);
    boolean trialExpired = isTrialExpired();

    ret.setStatus(lt);
    // The active flag holds the trial-expired result itself.
    ret.setActive(trialExpired);

    // Locked is the same condition isLicensed tests: a valid key and an unexpired trial.
    ret.setLocked(!(lt == LicenseType.INVALID) && !trialExpired);
    return ret;
  }

  /**
   * The database value wins over the preference value. A stored date is parsed as epoch
   * milliseconds and compared with the current instant. No stored date, or an unparsable one
   * (logged), yields false.
   */
  public static boolean isTrialExpired() {
    boolean isV1Expired = false;

    SettingDao sdao = DaoProvider.getSettingDao();
    String sval = null;
    try {
      sval = sdao.getValue("aed");
    } catch (ThoughtDataException e1) {
      LogHelper.error("DB Error", e1);
    }
    if(sval == null || StringUtils.isEmpty(sval)) {
      String prefTrackingIval = PreferenceAccessor.getInstance().getTrialEndDate();
      sval = prefTrackingIval;
    }
    if(!(sval == null || StringUtils.isEmpty(sval))) {
      try {
        DateTime nowDT = new DateTime();
        // For example, a stored "1000" lies in the past, so any current time is after it and the
        // trial counts as expired.
        if(nowDT.isAfter(Long.valueOf(sval))) {
          isV1Expired = true;
        }
      } catch (Exception ex) {
        LogHelper.error("Error", ex);
      }
    }
    return isV1Expired;
  }

  /**
   * Checks run in a fixed order and the first decisive one returns. The sk flag only gates whether
   * startTrial or clearTrial write to storage.
   */
  public static LicenseType resolveLicense(String ser, boolean sk) {
    LicenseType ret = LicenseType.INVALID;
    boolean ok = false;
    boolean isF = false;

    // malformed key
    if(isMalformedKey(ser)) {
      return ret;
    }

    // rejected keys
    if(matchesUnlimitedKey(ser)) {
      return ret;
    }

    // single unlimited
    if(matchesSingleKey(ser)) {
      return LicenseType.SINGLE_UNLIMITED;
    }

    // single limited
    if(matchesFamilyKey(ser)) {
      // A digest found in familyKeyHashes returns SINGLE_LIMITED and may start a 30-day trial.
      startTrial(sk);
      return LicenseType.SINGLE_LIMITED;
    }

    try {
      // single type 1
      ok = checkKeyVersion(ser, isF, -1);
      if(ok && isSuffixMatch(ser, isF)) {
        clearTrial(sk);
        ret = LicenseType.SINGLE_UNLIMITED;
      } else {
        ret = LicenseType.INVALID;
      }

      // single type 2
      if(!ok) {
        ok = checkKeyVersion(ser, isF, 30);
        if(ok && isSuffixMatch(ser, isF)) {
          startTrial(sk);
          ret = LicenseType.SINGLE_LIMITED;
        } else {
          ret = LicenseType.INVALID;
        }
      }

      // From here the generator gets the family flag, and isSuffixMatch requires a trailing "F".
      isF = true;

      // family type 1
      if(!ok) {
        ok = checkKeyVersion(ser, isF, -1);
        if(ok && isSuffixMatch(ser, isF)) {
          clearTrial(sk);
          ret = LicenseType.FAMILY_UNLIMITED;
        } else {
          ret = LicenseType.INVALID;
        }
      }

      // family type 2
      if(!ok) {
        ok = checkKeyVersion(ser, isF, 30);
        if(ok && isSuffixMatch(ser, isF)) {
          startTrial(sk);
          ret = LicenseType.FAMILY_LIMITED;
        } else {
          ret = LicenseType.INVALID;
        }
      }
    } catch (NoSuchAlgorithmException ignore) {
      LogHelper.error("AC Error", ignore);
    }
    return ret;
  }

  /**
   * With sk true the key must end in "F"; with sk false it must end in "S". A null key gives
   * false.
   */
  private static boolean isSuffixMatch(String ser, boolean sk) {
    boolean ok = false;
    if(ser != null && (sk && ser.endsWith("F"))) { //$NON-NLS-1$
      ok = true;
    }
    if(ser != null && (!sk && ser.endsWith("S"))) { //$NON-NLS-1$
      ok = true;
    }
    return ok;
  }

  /**
   * Does nothing unless sk is true. Otherwise it empties the preference date and removes "aed",
   * after which isTrialExpired returns false.
   */
  public static void clearTrial(boolean sk) {
    if(sk) {
      PreferenceAccessor.getInstance().setTrialEndDate("");
      try {
        SettingDao sdao = DaoProvider.getSettingDao();
        sdao.remove("aed");
      } catch (ThoughtDataException e1) {
        LogHelper.error("DB Error", e1);
      }
    }
  }

  /**
   * Writes now plus 30 days to the preferences first. If the database already holds a date, the
   * preference is overwritten with that date, so an existing trial is never extended. If the
   * database read fails, the new date stays only in the preferences.
   */
  public static void startTrial(boolean sk) {
    if(sk) {
      // Start defined period trial on first run.
      DateTime unmodifiedDT = new DateTime();
      DateTime activityDT = unmodifiedDT.plusDays(30);
      PreferenceAccessor.getInstance().setTrialEndDate(String.valueOf(activityDT.getMillis()));
      // store to db
      try {
        SettingDao sdao = DaoProvider.getSettingDao();
        String trval = sdao.getValue("aed");
        if(trval == null || StringUtils.isEmpty(trval)) {
          sdao.setValue("aed", String.valueOf(activityDT.getMillis()));
        } else {
          PreferenceAccessor.getInstance().setTrialEndDate(trval);
        }
      } catch (ThoughtDataException e1) {
        LogHelper.error("DB Error", e1);
      }
    }
  }

  /**
   * The three matchers share one pattern: the SHA-256 hex of the key is tested for membership in a
   * fixed set. A missing algorithm is logged and counts as no match.
   */
  private static boolean matchesUnlimitedKey(String key) {
    boolean ok = false;
    try {
      String digestStr = hexDigest(key, "SHA-256");
      Set s = unlimitedKeyHashes();
      ok = s.contains(digestStr);
    } catch (NoSuchAlgorithmException e2) {
      LogHelper.error("Can't check!", e2);
    }
    return ok;
  }

  private static boolean matchesFamilyKey(String key) {
    boolean ok = false;
    try {
      String digestStr = hexDigest(key, "SHA-256");
      Set s = familyKeyHashes();
      ok = s.contains(digestStr);
    } catch (NoSuchAlgorithmException e2) {
      LogHelper.error("Can't check!", e2);
    }
    return ok;
  }

  private static boolean matchesSingleKey(String key) {
    boolean ok = false;
    try {
      String digestStr = hexDigest(key, "SHA-256");
      Set s = singleKeyHashes();
      ok = s.contains(digestStr);
    } catch (NoSuchAlgorithmException e2) {
      LogHelper.error("Can't check!", e2);
    }
    return ok;
  }

  /**
   * A key is malformed when it is null, shorter than 30 characters, lacks the "ST-" prefix, or
   * lacks one of the four accepted endings.
   */
  private static boolean isMalformedKey(String ser) {
    return ser == null || ser.length() < 30 || !ser.startsWith("ST-") || !hasValidVersionSuffix(ser);
  }

  private static boolean hasValidVersionSuffix(String ser) {
    boolean ret = false;

    // Accepts only the four endings "-V.0F", "-V.0S", "-V.1F" and "-V.1S"; any other ending fails
    // the key.
    if(ser.endsWith("-V.0F")) {
      ret = true;
    } else if(ser.endsWith("-V.0S")) {
      ret = true;
    } else if(ser.endsWith("-V.1F")) {
      ret = true;
    } else if(ser.endsWith("-V.1S")) {
      ret = true;
    }

    return ret;
  }

  /**
   * Builds candidates for "v1.x.x" with the given family flag and day count. It stops at the first
   * candidate whose MD5 hex matches the key, and returns false when the list is empty.
   */
  private static boolean checkKeyVersion(String ser, boolean sk, int daysLeft) throws NoSuchAlgorithmException {
    boolean ret = false;
    SerialGenerator sk0 = new SerialGenerator("v1.x.x", sk, daysLeft);
    List citedKeys = sk0.generateKeys();
    Iterator it = citedKeys.iterator();
    String h;
    while (it.hasNext() && !ret) {
      h = (String) it.next();
      h = md5Hex(h);
      ret = hashesMatch(h, ser);
    }
    return ret;
  }

  private static String md5Hex(String cited) throws NoSuchAlgorithmException {
    return hexDigest(cited, "MD5");
  }

  /**
   * Compares 20 characters taken from the key with 20 characters taken from the MD5 hex. Both are
   * uppercased, so letter case does not matter.
   */
  private static boolean hashesMatch(String hash, String ser) {
    boolean ok = false;
    String p1 = extractSecondKeyPart(ser);
    String p2 = extractFirstKeyPart(hash);
    if(p1.equals(p2)) {
      ok = true;
    }
    return ok;
  }

  /**
   * Takes the first 10 and the last 10 characters of the 32-character MD5 hex, skipping indexes 10
   * to 21. A shorter string would throw StringIndexOutOfBoundsException.
   */
  private static String extractFirstKeyPart(String hash) {
    StringBuffer out = new StringBuffer();
    out.append(hash.charAt(0));
    out.append(hash.charAt(1));
    out.append(hash.charAt(2));
    out.append(hash.charAt(3));
    out.append(hash.charAt(4));
    out.append(hash.charAt(5));
    out.append(hash.charAt(6));
    out.append(hash.charAt(7));
    out.append(hash.charAt(8));
    out.append(hash.charAt(9));
    out.append(hash.charAt(22));
    out.append(hash.charAt(23));
    out.append(hash.charAt(24));
    out.append(hash.charAt(25));
    out.append(hash.charAt(26));
    out.append(hash.charAt(27));
    out.append(hash.charAt(28));
    out.append(hash.charAt(29));
    out.append(hash.charAt(30));
    out.append(hash.charAt(31));
    return out.toString().toUpperCase();
  }

  /**
   * Skips "ST-" and reads four groups of five characters at indexes 3–7, 9–13, 15–19 and 21–25,
   * skipping the separators at 8, 14 and 20. For example, "ST-ABCDE-FGHIJ-KLMNO-PQRST-V.1S" gives
   * "ABCDEFGHIJKLMNOPQRST".
   */
  private static String extractSecondKeyPart(String ser) {
    StringBuffer out = new StringBuffer();
    int i = 3;
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    i++;
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    i++;
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    i++;
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    out.append(ser.charAt(i++));
    return out.toString().toUpperCase();
  }

  /**
   * Encodes the string with the platform default charset, then writes each digest byte, masked to
   * 0–255, as two lowercase hex digits. For example, byte -1 becomes 255, written "ff", and byte
   * 10 becomes "a", padded to "0a". Output is 64 characters for SHA-256 and 32 for MD5.
   */
  private static String hexDigest(String cited, String alg) throws NoSuchAlgorithmException {
    String ret = ""; //$NON-NLS-1$
    byte[] b = cited.getBytes();
    MessageDigest md = MessageDigest.getInstance(alg);
    md.update(b);
    byte[] r = md.digest();
    int dbyte;
    for (int i = 0; i < r.length; i++) {
      dbyte = r[i];
      dbyte = dbyte & 0xff;
      if(Integer.toHexString(dbyte).length() == 1) {
        ret += "0"; //$NON-NLS-1$
      }
      ret += Integer.toHexString(dbyte);
    }
    return ret;
  }

  /**
   * Holds the single value returned by LicenseConstants.getDefaultHash.
   */
  private static Set unlimitedKeyHashes() {
    HashSet hs = new HashSet();
    hs.add(LicenseConstants.getDefaultHash());
    return hs;
  }

  /**
   * Fixed lowercase SHA-256 hex strings. Membership is an exact string match, which works because
   * hexDigest also emits lowercase.
   */
  private static Set singleKeyHashes() {
    HashSet hs = new HashSet();
    hs.add("7cf44ef12c6ed560605e5016c74cab2e77c8f4e8cd4669c7b01d68f0e46bf10d");
    hs.add("00ea97d34599acb5163f80dfb7484b993bb59980d4aac8a54db0ffe150ef387f");
    hs.add("3a61f19cbb3af456ad3b0f3ca03d0f1b84d41eebc3e63d6ccbb3af50c14a3d54");
    hs.add("272e40b4fe14eb77a79264433ca0c644d37448b658d5c5845607e78330f4db00");
    hs.add("9833efcc7c0ff583b0ae75798c56a3959f69f6012270ea3df27cd7e1e35b32c6");
    hs.add("ada2e0e54f391c2d488afcbe897ae82b153e6add2dd1eb9109b29979e12ac95d");
    hs.add("6cb5d3d85d666fdf64913326b4b52b227ae699d1f8bf45a6e8ccde4e356baab1");
    hs.add("d875362d946b0d8f9e5846f6bed807bb8022ba6aa243de2bb6d639fd7cd79eb3");
    hs.add("977b555aa6e143c64e2d093dc3038ba6cd1e50689dff7e01fc1d046503e5fc50");
    hs.add("9aab6150ded651303944d8666842304eb5821f4fe48156ad06fbfb9e94236e31");
    hs.add("603571a6c854152ad3b1134f6feea591059374f7382e129bedff80f0b4cb8b52");
    hs.add("5245a6d5f3febd6705046eac938b742fcdb881de0e3d848548178bd4dadcbb33");
    hs.add("affcbdfbb3af03f76bea7196d6e24a6183f52b97299c94e88a5c273a47121270");
    hs.add("9ec5b23b9917bd5b66c0b2584498e0a21ca61e900faf1c452865f4f23cb2d32c");
    hs.add("dd10b8c90777b3b3d095a2777c7577f896d8a77a9c858969eeba04484e8508ee");
    hs.add("71b4605096a44e68909f4709615eeee0736de928547fa21c5011c1f688ee29d2");
    hs.add("fbbd0f27ce3a2325fc4c1817c5639183f6222a36cdd8280548b80af9fee808c1");
    hs.add("dc5260480e16078039be78b7cd0b8bd94423b781600665302d1363cd04cf06ed");
    hs.add("e7a5d5abdcb2d37e5dfad044a7f3e3ddbac3629f261552e73f7ca584e7a030df");
    hs.add("800bf707bc5cded4fe33b567556ccbd87fdc88c923edee0a396a4562579ef37c");
    hs.add("faa0867a159fd93a46e4c825bbed1653feff81f6bfa990f644aa8c4f39502e16");
    hs.add("6e5ee048cebdade95ba515047ca18acc22cc160e33887f23a7d90a1cd68e3159");
    hs.add("b48a458aaeb8d7d0ceae7cb6e195520e29c53a1308058ab674e10d97cb5fe7a7");
    hs.add("4d172f590800b515ea42e18cc3528457e1d519c9632799fcab2ad5221c2a1aec");
    hs.add("7b295355465f6df91c94ad6d74638ba7ce3d52f8267059ed9025dab01bd4e18f");
    hs.add("0050ea3682fcdcf7d0c72220a3ac11d71cd3783efeabb680a6712b31e9383832");
    hs.add("47833b4202d4574418beac58a79823e028e85c47bd6f7c5f64b6d486f8b5c7c0");
    hs.add("4192a2bb0d6a4bfb587abcfb7125d7bec147b1498aead5f1a1e21d5621ab10e3");
    hs.add("fd3a8745a5b4544abd96c5c7997b52ac8d0cfcc26f5c825b4ca73c91ba866893");
    hs.add("a4312476064ff94537638b22b0b7892210fb64395dc102dc4971980da7893d61");
    hs.add("1107b65f2efc0ab30853355232627d2aaaa5499f9ed940ff50ae9a60257c3bd0");
    hs.add("bb5425f6307e4f3d4c54a57821e8f35f0bc84e101bb13b6d734240388601c631");
    hs.add("40eba208fcf42e8c8cc160b6fa37b1a4e570434fc98397ee40889abdb1246ef9");
    hs.add("08182778f2f1f89ac60b7060b89a967715b9ff966a2b14dfe77380808868a78e");
    hs.add("c7775ebdbe961a441723c023b913ead833508e3917d5ab58ecf8392d97585d57");
    hs.add("511ae572cdf3e07b80cec3e1bb9b9b4f16b382ac4e4b5e964463ee647e576cc3");
    hs.add("22e910a7ca7ae4e233e5fe26d7bc84db8ba4a5e0b15c79e808202bf6e058afbf");
    hs.add("fcb2e48870195842c8484181982f1c30d4620ff1855d867218dd865096bb5b71");
    hs.add("38f1fb1144ad5ab4015e5f8ca59d42d9b14c4ca964c7e7127e539cba93ff0ddf");
    hs.add("872f317506a0efa5a70cad46a15d6dd057f392fe112801e4caa8423409ffc710");
    hs.add("9bc13a69ad86c84ab692ba3666c8d65aa4c18c90268236e0153f52791a654905");
    hs.add("92470799e4326f9ee216d6c55538a0a4ae6e3b7e698239c708cc8e437130d108");
    hs.add("bb88b77062489ff6353e6aae6694f6e76800eef0e5f24f9e24ae6e6fcc6dbcca");
    hs.add("e3b64b76feacf23beca480075db4b2358644af27642482f5150ec51614521995");
    hs.add("28e9519099a9b1b3873bbf88aaebf3d5cccfdb56e5287670597015a2add35788");
    hs.add("a3b9d037387cb6e57f289b3bc72d78df4f187cb048e26767590901007d799f68");
    hs.add("7b1c4312cfb99ea7b775a7ec92b23f2c0c95b83badf660d0d758a77e8b02e812");
    hs.add("9c4d6677c5697bb521373fcbb9f29d1f138ed69d49ca5d772ae90df3b09ba36e");
    hs.add("da6a5dc43f785f92164d8c05a2a564bc49a231c5009eb158a10966401f5099e2");
    hs.add("57dca694caf3ba84b732a23bdce240e943b9dd99cea7fdca9811b9070538caed");
    hs.add("9c5bee5b9fba5bf4c987a9a393b7a33e97fb0dd4d45eb779dfc06b3ca6d453cb");
    hs.add("dad03314eb58771b52b19f2ea28133345ec93f58c31769cb8db62444e68bda95");
    hs.add("a07f51583efb1f2d6e73bfadcf9a3254dc59bbee603b2afbc0ca9b7ba405b9b9");

    return hs;
  }

  /**
   * Holds exactly one digest; a key matching it resolves to SINGLE_LIMITED.
   */
  private static Set familyKeyHashes() {
    HashSet hs = new HashSet();
    hs.add("d8da6f7e70fc7fe0d3e30ec71de2bec53aacf14a07fc821bc66bd0d782d8a749");
    return hs;
  }
}
