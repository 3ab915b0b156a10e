package com.lormebex.preferences.pages;

/**
 * Data of one thought safe, exchanged between the thought safes preference page and its edit, auto
 * login and removal dialogs. Several names stand for one field: name, safeName, thoughtName and topic
 * are the display name; location, path and safeDirectory the directory; file and safeFileName the
 * database file name; user and userName the auto login user; status and autoLogin the auto login mark.
 */
public class SafeEditData {

	private String id;
	private String name;
	private String location;
	private String file;
	private boolean autoLogin;
	private String user = "";
	private String password = "";
	private long thoughtId;
	private boolean confirmed;
	private boolean deleteFiles;

	public SafeEditData() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSafeName() {
		return getName();
	}

	public void setSafeName(String name) {
		setName(name);
	}

	public String getThoughtName() {
		return getName();
	}

	public void setThoughtName(String name) {
		setName(name);
	}

	public String getTopic() {
		return getName();
	}

	public void setTopic(String name) {
		setName(name);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPath() {
		return getLocation();
	}

	public void setPath(String path) {
		setLocation(path);
	}

	public String getSafeDirectory() {
		return getLocation();
	}

	public void setSafeDirectory(String directory) {
		setLocation(directory);
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getSafeFileName() {
		return getFile();
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean getStatus() {
		return isAutoLogin();
	}

	public void setStatus(boolean autoLogin) {
		setAutoLogin(autoLogin);
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return getUser();
	}

	public void setUserName(String user) {
		this.user = user == null ? "" : user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public long getThoughtId() {
		return thoughtId;
	}

	public void setThoughtId(long thoughtId) {
		this.thoughtId = thoughtId;
	}

	/**
	 * @param confirmed true if the removal of the safe was confirmed
	 */
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	/**
	 * @return true if the safe is to be removed from the preferences
	 */
	public boolean shouldRemove() {
		return confirmed;
	}

	/**
	 * @param deleteFiles true if the database files of the safe are to be deleted too
	 */
	public void setSafe(boolean deleteFiles) {
		this.deleteFiles = deleteFiles;
	}

	/**
	 * @return true if the database files of the safe are to be deleted
	 */
	public boolean shouldDeleteFiles() {
		return deleteFiles;
	}
}
