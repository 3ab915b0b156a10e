package com.lormebex.preferences.pages;

/**
 * The Twitter account as the Twitter preference page and the account dialog pass it between them: user name,
 * (encrypted) password, whether the account is used for the tweet import, and the user name the imported
 * tweets belong to (the old user name).
 */
public class TwitterAccountPreferences {

	private String userName = "";

	private String password = "";

	private boolean enabled;

	private String oldUsername;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUsername() {
		return getUserName();
	}

	public void setUsername(String userName) {
		setUserName(userName);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isActivated() {
		return enabled;
	}

	public void setActivated(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAccountEnabled() {
		return isActivated();
	}

	public void setAccountEnabled(boolean enabled) {
		setActivated(enabled);
	}

	public String getOldUsername() {
		return oldUsername;
	}

	public void setOldUsername(String oldUsername) {
		this.oldUsername = oldUsername;
	}

	public void setSavedUserName(String savedUserName) {
		setOldUsername(savedUserName);
	}
}
