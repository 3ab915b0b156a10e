package com.lormebex.licensing;

import com.lormebex.license.LicenseType;
import com.lormebex.license.LicenseState;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.SettingDao;
import com.lormebex.errors.LicenseConstants;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.ui.actions.DaoProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * 
 * A class for doing license check.
 * 
 *
 */
public final class LicenseChecker {

	/*
	 * Lookup tables; not used by the checks in this class.
	 */

	public static final int[] checksumTableA = { 5, 73, 300, 4, 8, 25 };

	public static final int[] checksumTableB = { 12, 5, 65, 23, 6, 89 };

	public static final int[] checksumTableC = { 2, 73, 98, 47, 89, 85 };

	public static final int[] checksumTableD = { 24, 21, 49, 230, 74, 268 };

	public static final int[] checksumTableE = { 12, 5, 45, 23, 6, 77 };

	public static final int[] checksumTableF = { 78, 6, 17, 167, 53, 45 };

	public static final int[] checksumTableG = { 52, 73, 38, 189, 28, 9 };

	public static final int[] checksumTableH = { 132, 51, 5, 23, 6, 23 };

	public static StringBuffer messageBuffer = new StringBuffer();

	/**
	 * The private Constructor.
	 */
	private LicenseChecker() {
	}

	/**
	 * 
	 * Check, if the application is licensed.
	 * 
	 * @return boolean
	 */
	public static boolean isLicensed() {
		boolean result = false;
		/**
		 * Here we check License key.
		 */
		final LicenseType licenseType = resolveLicenseType(PreferenceAccessor.getInstance()
				.getLicenseKey(), false);
		if (licenseType != LicenseType.INVALID) {
			/**
			 * Check, if the trial still active.
			 */
			result = !isTrialExpired();
		}
		return result;
	}

	/**
	 * Gets LicenseState object, containing LicenseType.
	 * 
	 * @return LicenseState - Object with license state information.
	 */
	public static LicenseState getLicenseStatus() {
		final LicenseState status = new LicenseState();
		final LicenseType licenseType = resolveLicenseType(PreferenceAccessor.getInstance()
				.getLicenseKey(), false);
		final boolean trialExpired = isTrialExpired();
		/**
		 * Set values.
		 */
		status.setLicenseType(licenseType);
		status.setTrialExpired(trialExpired);
		status.setLicensed(!(licenseType == LicenseType.INVALID || trialExpired));
		/**
		 * Return license Status.
		 */
		return status;
	}

	/**
	 * Checks whether the stored active end date has passed.
	 * 
	 * @return boolean
	 */
	public static boolean isTrialExpired() {
		boolean expired = false;
		final SettingDao dao = DaoProvider.getSettingDao();
		String aedStr = null;
		try {
			aedStr = dao.getSetting("aed");
		} catch (ThoughtDataException exc) {
			LogHelper.logError("DB Error", exc);
		}
		if (aedStr == null || StringHelper.isEmpty(aedStr)) {
			aedStr = PreferenceAccessor.getInstance().getActiveEndDate();
		}
		if (aedStr != null && !StringHelper.isEmpty(aedStr)) {
			try {
				final DateTime now = new DateTime();
				if (now.isAfter(Long.valueOf(aedStr)))
					expired = true;
			} catch (Exception exc) {
				LogHelper.logError("Error", exc);
			}
		}
		return expired;
	}

	/**
	 * Resolve License Type, using license key.
	 * 
	 * @param key
	 *            Normalized String representation of license key.
	 * @param isFamily
	 *            boolean
	 * @return LicenseType
	 */
	public static LicenseType resolveLicenseType(final String key, final boolean isFamily) {
		LicenseType result = LicenseType.INVALID;
		if (isMalformedKey(key)) {
			return result;
		}

		/**
		 * Keys in the internal set are rejected.
		 */
		if (isInInternalKeySet(key)) {
			return result;
		}

		if (isInUnlimitedKeySet(key)) {
			return LicenseType.SINGLE_UNLIMITED;
		}

		if (isInLimitedKeySet(key)) {
			/**
			 * It's limited single license.
			 */
			startTrial(isFamily);
			return LicenseType.SINGLE_LIMITED;
		}

		try {
			boolean matched = matchesRemoteKey(key, false, -1);
			if (matched && hasLicenseSuffix(key, false)) {
				/**
				 * It's unlimited single license.
				 */
				resetTrial(isFamily);
				result = LicenseType.SINGLE_UNLIMITED;
			} else
				result = LicenseType.INVALID;
			if (!matched) {
				/**
				 * Try to check limited licenses
				 */
				matched = matchesRemoteKey(key, false, 30);
				if (matched && hasLicenseSuffix(key, false)) {
					/**
					 * It's limited single license.
					 */
					startTrial(isFamily);
					result = LicenseType.SINGLE_LIMITED;
				} else
					result = LicenseType.INVALID;
			}
			if (!matched) {
				/**
				 * Try to find match with family license.
				 */
				matched = matchesRemoteKey(key, true, -1);
				if (matched && hasLicenseSuffix(key, true)) {
					/**
					 * Unlimited family license.
					 */
					resetTrial(isFamily);
					result = LicenseType.FAMILY_UNLIMITED;
				} else
					result = LicenseType.INVALID;
			}
			if (!matched) {
				/**
				 * Try to find limited match with family license.
				 */
				if (matchesRemoteKey(key, true, 30) && hasLicenseSuffix(key, true)) {
					/**
					 * It's limited family license.
					 */
					startTrial(isFamily);
					result = LicenseType.FAMILY_LIMITED;
				} else
					result = LicenseType.INVALID;
			}
		} catch (NoSuchAlgorithmException exc) {
			LogHelper.logError("AC Error", exc);
		}
		return result;
	}

	/**
	 * Checks, if given license key has suffix of appropriate license key of
	 * license key of requested type.
	 * 
	 * @param baseKey
	 *            The Base license key.
	 * @param isFamilyKey
	 *            boolean If true, then check suffix "F", if false then "S".
	 * @return boolean
	 */
	private static boolean hasLicenseSuffix(final String baseKey, final boolean isFamilyKey) {
		boolean res = false;
		if (baseKey != null && isFamilyKey && baseKey.endsWith("F")) {
			/**
			 * Check family suffix.
			 */
			res = true;
		}
		if (baseKey != null && !isFamilyKey && baseKey.endsWith("S"))
			/**
			 * Check single suffix.
			 */
			res = true;

		return res;
	}

	/**
	 * Removes the active end date if the flag is set.
	 * 
	 * @param isFamily
	 *            boolean
	 */
	public static void resetTrial(final boolean isFamily) {
		if (isFamily) {
			/**
			 * Remove active end date.
			 */
			PreferenceAccessor.getInstance().setActiveEndDate("");
			try {
				DaoProvider.getSettingDao().removeSetting("aed");
			} catch (ThoughtDataException exc) {
				LogHelper.logError("DB Error", exc);
			}
		}

	}

	/**
	 * Sets the active end date 30 days ahead if the flag is set, unless one
	 * is already stored.
	 * 
	 * @param isFamily
	 *            boolean
	 * 
	 */
	public static void startTrial(final boolean isFamily) {
		if (isFamily) {
			final DateTime aed = new DateTime().plusDays(30);
			/**
			 * Set the active end date
			 */
			PreferenceAccessor.getInstance().setActiveEndDate(String.valueOf(aed.getMillis()));
			try {
				final SettingDao dao = DaoProvider.getSettingDao();
				final String value = dao.getSetting("aed");
				if (value != null && !StringHelper.isEmpty(value))
					/**
					 * Set active end date.
					 */
					PreferenceAccessor.getInstance().setActiveEndDate(value);
				else
					/**
					 * Store the active end date.
					 */
					dao.setSetting("aed", String.valueOf(aed.getMillis()));
			} catch (ThoughtDataException exc) {
				LogHelper.logError("DB Error", exc);
			}
		}

	}

	/**
	 * Checks for internal key.
	 * 
	 * @param key
	 *            String
	 * @return boolean
	 */
	private static boolean isInInternalKeySet(final String key) {
		boolean result = false;

		try {
			final String sha256 = hexDigest(key, "SHA-256");

			final Set keys = getInternalKeys();
			if (keys.contains(sha256))
				result = true;

		} catch (NoSuchAlgorithmException exc) {
			LogHelper.logError("Can't check!", exc);
			result = false;
		}

		return result;
	}

	/**
	 * Check against the local set of the keys of the limited single licenses.
	 * 
	 * @param key
	 *            String
	 * @return boolean
	 */
	private static boolean isInLimitedKeySet(final String key) {
		boolean result = false;

		try {
			final String sha256 = hexDigest(key, "SHA-256");

			final Set keys = getLimitedKeys();
			if (keys.contains(sha256))
				result = true;

		} catch (NoSuchAlgorithmException exc) {
			LogHelper.logError("Can't check!", exc);
			result = false;
		}

		return result;
	}

	/**
	 * Check against the local set of the keys of the unlimited single licenses.
	 * 
	 * @param key
	 *            String
	 * @return boolean
	 */
	private static boolean isInUnlimitedKeySet(final String key) {
		boolean result = false;

		try {
			final String sha256 = hexDigest(key, "SHA-256");

			final Set keys = getUnlimitedKeys();
			if (keys.contains(sha256))
				result = true;

		} catch (NoSuchAlgorithmException exc) {
			LogHelper.logError("Can't check!", exc);
			result = false;
		}

		return result;
	}

	/**
	 * @param key
	 *            String
	 * @return boolean
	 */
	private static boolean isMalformedKey(final String key) {
		boolean result = false;
		if (key == null || key.length() < 30 || !key.startsWith("ST-") || !hasValidKeyVersion(key))
			result = true;

		return result;
	}

	/**
	 * @param key
	 *            String
	 * @return boolean
	 */
	private static boolean hasValidKeyVersion(final String key) {
		boolean result = false;
		if (key.endsWith("-V.0F"))
			result = true;
		else if (key.endsWith("-V.0S"))
			result = true;
		else if (key.endsWith("-V.1F"))
			result = true;
		else if (key.endsWith("-V.1S"))
			result = true;

		return result;
	}

	/**
	 * @param key
	 *            String
	 * @param isFamily
	 *            boolean
	 * @return boolean
	 * @throws NoSuchAlgorithmException
	 */
	private static boolean matchesRemoteKey(final String key, final boolean isFamily, final int isLimitKey) throws NoSuchAlgorithmException {
		boolean result = false;
		final KeyListFetcher fetcher = new KeyListFetcher("v1.x.x", isFamily, isLimitKey);
		final List keys = fetcher.getKeys();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String currentKey = (String) it.next();
			String md5Hash = md5Hex(currentKey);
			if (matchesChecksum(md5Hash, key)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * @param str
	 *            String.
	 * @return String md5Hash
	 */
	private static String md5Hex(final String str) throws NoSuchAlgorithmException {
		return hexDigest(str, "MD5");
	}

	/**
	 * @param candidate
	 *            String
	 * @param norm
	 *            String
	 * @return boolean
	 */
	private static boolean matchesChecksum(final String candidate, final String norm) {
		boolean result = false;
		String sec = extractSecondaryCode(norm);
		String prim = extractPrimaryCode(candidate);
		if (sec.equals(prim))
			result = true;

		return result;
	}

	/**
	 * @param input
	 *            String
	 * @return String
	 */
	private static String extractPrimaryCode(final String input) {
		/*
		 * Characters 0-9 and 22-31 of the input.
		 */
		final StringBuffer sb = new StringBuffer();
		sb.append(input.charAt(0));
		sb.append(input.charAt(1));
		sb.append(input.charAt(2));
		sb.append(input.charAt(3));
		sb.append(input.charAt(4));
		sb.append(input.charAt(5));
		sb.append(input.charAt(6));
		sb.append(input.charAt(7));
		sb.append(input.charAt(8));
		sb.append(input.charAt(9));
		sb.append(input.charAt(22));
		sb.append(input.charAt(23));
		sb.append(input.charAt(24));
		sb.append(input.charAt(25));
		sb.append(input.charAt(26));
		sb.append(input.charAt(27));
		sb.append(input.charAt(28));
		sb.append(input.charAt(29));
		sb.append(input.charAt(30));
		sb.append(input.charAt(31));

		return sb.toString().toUpperCase();
	}

	/**
	 * @param input String
	 * @return String
	 */
	private static String extractSecondaryCode(final String input) {
		/*
		 * Four groups of five characters after the "ST-" prefix, skipping the
		 * separator after each group.
		 */
		final StringBuffer sb = new StringBuffer();
		final int offset = 3;
		sb.append(input.charAt(offset));
		sb.append(input.charAt(offset + 1));
		sb.append(input.charAt(offset + 2));
		sb.append(input.charAt(offset + 3));
		sb.append(input.charAt(offset + 4));
		sb.append(input.charAt(offset + 6));
		sb.append(input.charAt(offset + 7));
		sb.append(input.charAt(offset + 8));
		sb.append(input.charAt(offset + 9));
		sb.append(input.charAt(offset + 10));
		sb.append(input.charAt(offset + 12));
		sb.append(input.charAt(offset + 13));
		sb.append(input.charAt(offset + 14));
		sb.append(input.charAt(offset + 15));
		sb.append(input.charAt(offset + 16));
		sb.append(input.charAt(offset + 18));
		sb.append(input.charAt(offset + 19));
		sb.append(input.charAt(offset + 20));
		sb.append(input.charAt(offset + 21));
		sb.append(input.charAt(offset + 22));

		return sb.toString().toUpperCase();
	}

	/**
	 * Convert string to a hex digest with the given algorithm.
	 * 
	 * @param input
	 *            String
	 * @param algorithm - The used algorithm.
	 * @return String
	 */
	private static String hexDigest(final String input, final String algorithm) throws NoSuchAlgorithmException {
		String result = "";
		int tmp;
		byte bytes[] = input.getBytes();
		MessageDigest md = MessageDigest.getInstance(algorithm);
		md.update(bytes);
		byte[] hash = md.digest();
		for (int i = 0; i < hash.length; i++) {
			tmp = hash[i] & 0xFF;
			if (Integer.toHexString(tmp).length() == 1)
				result += "0";
			result += Integer.toHexString(tmp);
		}
		return result;
	}

	/**
	 * Returns a set of keys for internal use.
	 * 
	 * @return Set
	 */
	private static Set getInternalKeys() {
		final Set keys = new HashSet();
		keys.add(LicenseConstants.getKeyHash());
		return keys;
	}

	/**
	 * Returns a set of keys of the unlimited single licenses.
	 * 
	 * @return Set
	 */
	private static Set getUnlimitedKeys() {
		final Set keys = new HashSet();
		keys.add("7cf44ef12c6ed560605e5016c74cab2e77c8f4e8cd4669c7b01d68f0e46bf10d");
		keys.add("00ea97d34599acb5163f80dfb7484b993bb59980d4aac8a54db0ffe150ef387f");
		keys.add("3a61f19cbb3af456ad3b0f3ca03d0f1b84d41eebc3e63d6ccbb3af50c14a3d54");
		keys.add("272e40b4fe14eb77a79264433ca0c644d37448b658d5c5845607e78330f4db00");
		keys.add("9833efcc7c0ff583b0ae75798c56a3959f69f6012270ea3df27cd7e1e35b32c6");
		keys.add("ada2e0e54f391c2d488afcbe897ae82b153e6add2dd1eb9109b29979e12ac95d");
		keys.add("6cb5d3d85d666fdf64913326b4b52b227ae699d1f8bf45a6e8ccde4e356baab1");
		keys.add("d875362d946b0d8f9e5846f6bed807bb8022ba6aa243de2bb6d639fd7cd79eb3");
		keys.add("977b555aa6e143c64e2d093dc3038ba6cd1e50689dff7e01fc1d046503e5fc50");
		keys.add("9aab6150ded651303944d8666842304eb5821f4fe48156ad06fbfb9e94236e31");
		keys.add("603571a6c854152ad3b1134f6feea591059374f7382e129bedff80f0b4cb8b52");
		keys.add("5245a6d5f3febd6705046eac938b742fcdb881de0e3d848548178bd4dadcbb33");
		keys.add("affcbdfbb3af03f76bea7196d6e24a6183f52b97299c94e88a5c273a47121270");
		keys.add("9ec5b23b9917bd5b66c0b2584498e0a21ca61e900faf1c452865f4f23cb2d32c");
		keys.add("dd10b8c90777b3b3d095a2777c7577f896d8a77a9c858969eeba04484e8508ee");
		keys.add("71b4605096a44e68909f4709615eeee0736de928547fa21c5011c1f688ee29d2");
		keys.add("fbbd0f27ce3a2325fc4c1817c5639183f6222a36cdd8280548b80af9fee808c1");
		keys.add("dc5260480e16078039be78b7cd0b8bd94423b781600665302d1363cd04cf06ed");
		keys.add("e7a5d5abdcb2d37e5dfad044a7f3e3ddbac3629f261552e73f7ca584e7a030df");
		keys.add("800bf707bc5cded4fe33b567556ccbd87fdc88c923edee0a396a4562579ef37c");
		keys.add("faa0867a159fd93a46e4c825bbed1653feff81f6bfa990f644aa8c4f39502e16");
		keys.add("6e5ee048cebdade95ba515047ca18acc22cc160e33887f23a7d90a1cd68e3159");
		keys.add("b48a458aaeb8d7d0ceae7cb6e195520e29c53a1308058ab674e10d97cb5fe7a7");
		keys.add("4d172f590800b515ea42e18cc3528457e1d519c9632799fcab2ad5221c2a1aec");
		keys.add("7b295355465f6df91c94ad6d74638ba7ce3d52f8267059ed9025dab01bd4e18f");
		keys.add("0050ea3682fcdcf7d0c72220a3ac11d71cd3783efeabb680a6712b31e9383832");
		keys.add("47833b4202d4574418beac58a79823e028e85c47bd6f7c5f64b6d486f8b5c7c0");
		keys.add("4192a2bb0d6a4bfb587abcfb7125d7bec147b1498aead5f1a1e21d5621ab10e3");
		keys.add("fd3a8745a5b4544abd96c5c7997b52ac8d0cfcc26f5c825b4ca73c91ba866893");
		keys.add("a4312476064ff94537638b22b0b7892210fb64395dc102dc4971980da7893d61");
		keys.add("1107b65f2efc0ab30853355232627d2aaaa5499f9ed940ff50ae9a60257c3bd0");
		keys.add("bb5425f6307e4f3d4c54a57821e8f35f0bc84e101bb13b6d734240388601c631");
		keys.add("40eba208fcf42e8c8cc160b6fa37b1a4e570434fc98397ee40889abdb1246ef9");
		keys.add("08182778f2f1f89ac60b7060b89a967715b9ff966a2b14dfe77380808868a78e");
		keys.add("c7775ebdbe961a441723c023b913ead833508e3917d5ab58ecf8392d97585d57");
		keys.add("511ae572cdf3e07b80cec3e1bb9b9b4f16b382ac4e4b5e964463ee647e576cc3");
		keys.add("22e910a7ca7ae4e233e5fe26d7bc84db8ba4a5e0b15c79e808202bf6e058afbf");
		keys.add("fcb2e48870195842c8484181982f1c30d4620ff1855d867218dd865096bb5b71");
		keys.add("38f1fb1144ad5ab4015e5f8ca59d42d9b14c4ca964c7e7127e539cba93ff0ddf");
		keys.add("872f317506a0efa5a70cad46a15d6dd057f392fe112801e4caa8423409ffc710");
		keys.add("9bc13a69ad86c84ab692ba3666c8d65aa4c18c90268236e0153f52791a654905");
		keys.add("92470799e4326f9ee216d6c55538a0a4ae6e3b7e698239c708cc8e437130d108");
		keys.add("bb88b77062489ff6353e6aae6694f6e76800eef0e5f24f9e24ae6e6fcc6dbcca");
		keys.add("e3b64b76feacf23beca480075db4b2358644af27642482f5150ec51614521995");
		keys.add("28e9519099a9b1b3873bbf88aaebf3d5cccfdb56e5287670597015a2add35788");
		keys.add("a3b9d037387cb6e57f289b3bc72d78df4f187cb048e26767590901007d799f68");
		keys.add("7b1c4312cfb99ea7b775a7ec92b23f2c0c95b83badf660d0d758a77e8b02e812");
		keys.add("9c4d6677c5697bb521373fcbb9f29d1f138ed69d49ca5d772ae90df3b09ba36e");
		keys.add("da6a5dc43f785f92164d8c05a2a564bc49a231c5009eb158a10966401f5099e2");
		keys.add("57dca694caf3ba84b732a23bdce240e943b9dd99cea7fdca9811b9070538caed");
		keys.add("9c5bee5b9fba5bf4c987a9a393b7a33e97fb0dd4d45eb779dfc06b3ca6d453cb");
		keys.add("dad03314eb58771b52b19f2ea28133345ec93f58c31769cb8db62444e68bda95");
		keys.add("a07f51583efb1f2d6e73bfadcf9a3254dc59bbee603b2afbc0ca9b7ba405b9b9");
		return keys;
	}

	/**
	 * Returns a set of keys of the limited single licenses.
	 * 
	 * @return Set
	 */
	private static Set getLimitedKeys() {
		final Set keys = new HashSet();
		keys.add("d8da6f7e70fc7fe0d3e30ec71de2bec53aacf14a07fc821bc66bd0d782d8a749");
		return keys;
	}
}
