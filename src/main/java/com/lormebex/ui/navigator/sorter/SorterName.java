package com.lormebex.ui.navigator.sorter;

/**
 * Names of the navigator sorters. The id is what the settings store (last sorting order of a
 * viewer); {@link SorterFactory} creates the sorter of a name.
 */
public enum SorterName {

	TAG_NAME_SORTER(1),
	TOP_TAG_SORTER(2),
	COLOR_SORTER(3),
	CREATE_DATE_SORTER(4),
	FREE_HAND_SORTER(5),
	LAST_VIEW_DATE_SORTER(6),
	MODIFICATION_DATE_SORTER(7),
	NAME_SORTER(8),
	PROJECT_END_DATE_SORTER(9);

	private final int id;

	private SorterName(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getValue() {
		return id;
	}

	public int getOrder() {
		return id;
	}

	/**
	 * Finds the sorter name of a stored sorting order: its id, or the name of the constant.
	 * 
	 * @throws IllegalArgumentException if no sorter name matches
	 */
	public static SorterName fromId(String id) {
		if (id != null) {
			String key = id.trim();
			for (SorterName sorterName : values()) {
				if (String.valueOf(sorterName.id).equals(key) || sorterName.name().equals(key)) {
					return sorterName;
				}
			}
		}
		throw new IllegalArgumentException("Unknown sorter: " + id);
	}

	public static SorterName fromName(String name) {
		return fromId(name);
	}

	public static SorterName fromValue(String value) {
		return fromId(value);
	}
}
