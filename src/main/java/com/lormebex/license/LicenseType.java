package com.lormebex.license;

/**
 * Kind of licence a serial number stands for; INVALID when it stands for none.
 * LIMITED licences run for a term, UNLIMITED ones for ever.
 */
public enum LicenseType {
	INVALID,
	SINGLE_LIMITED,
	SINGLE_UNLIMITED,
	FAMILY_LIMITED,
	FAMILY_UNLIMITED
}
