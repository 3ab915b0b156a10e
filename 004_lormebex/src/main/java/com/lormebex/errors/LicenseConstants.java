/*
 * Holds fixed values for license keys as static members: a digest algorithm name, a key prefix,
 * flag and separator strings, four single-letter type codes, three six-element seed arrays, an
 * attempt limit, and fifty-five hex digest strings named licenseHash1 to licenseHash55. The only
 * behaviour is a two-step lookup in which getKeyHash calls getDefaultHash, which returns
 * licenseHash1. The String fields and maxAttempts are compile-time constants, so the compiler
 * copies their values into the classes that read them, and changing one requires those classes to
 * be rebuilt. The final class and private constructor prevent subclassing and instances.
 */
package com.lormebex.errors;

/**
 * Constants for a valid license.
 */
public final class LicenseConstants {

	/**
	 * The hash algorithm used for license keys.
	 */
	public static final String hashAlgorithm = "SHA-256";

	/**
	 * The constant prefix for all license keys.
	 */
	public static final String licensePrefix = "EENK01-";

	/**
	 * This character stands for zero (0) when building the license key.
	 */
	public static final String zeroFlag = "0"; // the number ZERO

	/**
	 * Similarly - define the ONE flag.
	 */
	public static final String oneFlag = "1"; // the number ONE

	/**
	 * The character that will split parts of the overall key.
	 */
	public static final String dotSeparator = ".";

	/**
	 * Splitter for human readable parts.
	 */
	public static final String dashSeparator = "-";

	/**
	 * Full license code.
	 */
	public static final String fullTypeCode = "F";

	/**
	 * Single license code.
	 */
	public static final String singleTypeCode = "S";

	/**
	 * Volume license code.
	 */
	public static final String volumeTypeCode = "V";

	/**
	 * Trial license code.
	 */
	public static final String trialTypeCode = "T";

	/**
	 * The integer seeds used for license keys.
	 */
	public static final int keySeedsA[] = { 0, 0, 0, 0, 0, 0 };

	/** More seeds. */
	public static final int keySeedsB[] = { 0, 0, 0, 0, 0, 0 };

	/** More seeds. */
	public static final int keySeedsC[] = { 0, 0, 0, 0, 0, 0 };

	/** The first licence hash, used as the default. */
	public static final String licenseHash1 = "409d4316af8dd253b145efe8cd892679eefb92e5103de2da50323f3c6937a464";

	/** Returns the default licence hash. */
	public static String getDefaultHash() {
		// Returns the field itself, so the result is always the 64-character lowercase hex string
		// in licenseHash1. SHA-256, the named algorithm, yields 32 bytes, which is 64 hex digits.
		return licenseHash1;
	}

	/** Returns the default licence hash. */
	public static String getKeyHash() {
		// Delegates instead of reading licenseHash1 directly, so changing which hash
		// getDefaultHash returns also changes this result. As written, both methods return the
		// same string.
		return getDefaultHash();
	}

	/** Maximum number of attempts. */
	public static final int maxAttempts = 1000;

	/**
	 * Like licenseHash1, this is 64 lowercase hex characters, the length of a SHA-256 digest
	 * written in hex. If it is compared with String.equals, which is case-sensitive, a digest must
	 * be rendered in lowercase hex to match. No method here returns it, so callers read it by
	 * name.
	 */
	public static final String licenseHash2 = "d8da6f7e70fc7fe0d3e30ec71de2bec53aacf14a07fc821bc66bd0d782d8a749";

	/**
	 * Each licenseHash field stands alone, with no array or lookup tying the series together, so
	 * code choosing among them by number has to name each field explicitly.
	 */
	public static final String licenseHash3 = "7cf44ef12c6ed560605e5016c74cab2e77c8f4e8cd4669c7b01d68f0e46bf10d";

	public static final String licenseHash4 = "00ea97d34599acb5163f80dfb7484b993bb59980d4aac8a54db0ffe150ef387f";

	public static final String licenseHash5 = "3a61f19cbb3af456ad3b0f3ca03d0f1b84d41eebc3e63d6ccbb3af50c14a3d54";

	public static final String licenseHash6 = "272e40b4fe14eb77a79264433ca0c644d37448b658d5c5845607e78330f4db00";

	public static final String licenseHash7 = "9833efcc7c0ff583b0ae75798c56a3959f69f6012270ea3df27cd7e1e35b32c6";

	public static final String licenseHash8 = "ada2e0e54f391c2d488afcbe897ae82b153e6add2dd1eb9109b29979e12ac95d";

	public static final String licenseHash9 = "6cb5d3d85d666fdf64913326b4b52b227ae699d1f8bf45a6e8ccde4e356baab1";

	public static final String licenseHash10 = "d875362d946b0d8f9e5846f6bed807bb8022ba6aa243de2bb6d639fd7cd79eb3";

	public static final String licenseHash11 = "977b555aa6e143c64e2d093dc3038ba6cd1e50689dff7e01fc1d046503e5fc50";

	public static final String licenseHash12 = "9aab6150ded651303944d8666842304eb5821f4fe48156ad06fbfb9e94236e31";

	public static final String licenseHash13 = "603571a6c854152ad3b1134f6feea591059374f7382e129bedff80f0b4cb8b52";

	public static final String licenseHash14 = "5245a6d5f3febd6705046eac938b742fcdb881de0e3d848548178bd4dadcbb33";

	public static final String licenseHash15 = "affcbdfbb3af03f76bea7196d6e24a6183f52b97299c94e88a5c273a47121270";

	public static final String licenseHash16 = "9ec5b23b9917bd5b66c0b2584498e0a21ca61e900faf1c452865f4f23cb2d32c";

	public static final String licenseHash17 = "dd10b8c90777b3b3d095a2777c7577f896d8a77a9c858969eeba04484e8508ee";

	public static final String licenseHash18 = "71b4605096a44e68909f4709615eeee0736de928547fa21c5011c1f688ee29d2";

	public static final String licenseHash19 = "fbbd0f27ce3a2325fc4c1817c5639183f6222a36cdd8280548b80af9fee808c1";

	public static final String licenseHash20 = "dc5260480e16078039be78b7cd0b8bd94423b781600665302d1363cd04cf06ed";

	public static final String licenseHash21 = "e7a5d5abdcb2d37e5dfad044a7f3e3ddbac3629f261552e73f7ca584e7a030df";

	public static final String licenseHash22 = "800bf707bc5cded4fe33b567556ccbd87fdc88c923edee0a396a4562579ef37c";

	public static final String licenseHash23 = "faa0867a159fd93a46e4c825bbed1653feff81f6bfa990f644aa8c4f39502e16";

	public static final String licenseHash24 = "6e5ee048cebdade95ba515047ca18acc22cc160e33887f23a7d90a1cd68e3159";

	public static final String licenseHash25 = "b48a458aaeb8d7d0ceae7cb6e195520e29c53a1308058ab674e10d97cb5fe7a7";

	public static final String licenseHash26 = "4d172f590800b515ea42e18cc3528457e1d519c9632799fcab2ad5221c2a1aec";

	public static final String licenseHash27 = "7b295355465f6df91c94ad6d74638ba7ce3d52f8267059ed9025dab01bd4e18f";

	public static final String licenseHash28 = "0050ea3682fcdcf7d0c72220a3ac11d71cd3783efeabb680a6712b31e9383832";

	public static final String licenseHash29 = "47833b4202d4574418beac58a79823e028e85c47bd6f7c5f64b6d486f8b5c7c0";

	public static final String licenseHash30 = "4192a2bb0d6a4bfb587abcfb7125d7bec147b1498aead5f1a1e21d5621ab10e3";

	public static final String licenseHash31 = "fd3a8745a5b4544abd96c5c7997b52ac8d0cfcc26f5c825b4ca73c91ba866893";

	public static final String licenseHash32 = "a4312476064ff94537638b22b0b7892210fb64395dc102dc4971980da7893d61";

	public static final String licenseHash33 = "1107b65f2efc0ab30853355232627d2aaaa5499f9ed940ff50ae9a60257c3bd0";

	public static final String licenseHash34 = "bb5425f6307e4f3d4c54a57821e8f35f0bc84e101bb13b6d734240388601c631";

	public static final String licenseHash35 = "40eba208fcf42e8c8cc160b6fa37b1a4e570434fc98397ee40889abdb1246ef9";

	public static final String licenseHash36 = "08182778f2f1f89ac60b7060b89a967715b9ff966a2b14dfe77380808868a78e";

	public static final String licenseHash37 = "c7775ebdbe961a441723c023b913ead833508e3917d5ab58ecf8392d97585d57";

	public static final String licenseHash38 = "511ae572cdf3e07b80cec3e1bb9b9b4f16b382ac4e4b5e964463ee647e576cc3";

	public static final String licenseHash39 = "22e910a7ca7ae4e233e5fe26d7bc84db8ba4a5e0b15c79e808202bf6e058afbf";

	public static final String licenseHash40 = "fcb2e48870195842c8484181982f1c30d4620ff1855d867218dd865096bb5b71";

	public static final String licenseHash41 = "38f1fb1144ad5ab4015e5f8ca59d42d9b14c4ca964c7e7127e539cba93ff0ddf";

	public static final String licenseHash42 = "872f317506a0efa5a70cad46a15d6dd057f392fe112801e4caa8423409ffc710";

	public static final String licenseHash43 = "9bc13a69ad86c84ab692ba3666c8d65aa4c18c90268236e0153f52791a654905";

	public static final String licenseHash44 = "92470799e4326f9ee216d6c55538a0a4ae6e3b7e698239c708cc8e437130d108";

	public static final String licenseHash45 = "bb88b77062489ff6353e6aae6694f6e76800eef0e5f24f9e24ae6e6fcc6dbcca";

	public static final String licenseHash46 = "e3b64b76feacf23beca480075db4b2358644af27642482f5150ec51614521995";

	public static final String licenseHash47 = "28e9519099a9b1b3873bbf88aaebf3d5cccfdb56e5287670597015a2add35788";

	public static final String licenseHash48 = "a3b9d037387cb6e57f289b3bc72d78df4f187cb048e26767590901007d799f68";

	public static final String licenseHash49 = "7b1c4312cfb99ea7b775a7ec92b23f2c0c95b83badf660d0d758a77e8b02e812";

	public static final String licenseHash50 = "9c4d6677c5697bb521373fcbb9f29d1f138ed69d49ca5d772ae90df3b09ba36e";

	public static final String licenseHash51 = "da6a5dc43f785f92164d8c05a2a564bc49a231c5009eb158a10966401f5099e2";

	public static final String licenseHash52 = "57dca694caf3ba84b732a23bdce240e943b9dd99cea7fdca9811b9070538caed";

	public static final String licenseHash53 = "9c5bee5b9fba5bf4c987a9a393b7a33e97fb0dd4d45eb779dfc06b3ca6d453cb";

	public static final String licenseHash54 = "dad03314eb58771b52b19f2ea28133345ec93f58c31769cb8db62444e68bda95";

	/**
	 * licenseHash55 is the last of the series. getKeyHash and getDefaultHash reach only
	 * licenseHash1, so a hash added after this one has no accessor unless one is written.
	 */
	public static final String licenseHash55 = "a07f51583efb1f2d6e73bfadcf9a3254dc59bbee603b2afbc0ca9b7ba405b9b9";

	/** Not instantiable. */
	private LicenseConstants() {
	}
}
