/*
 * Declares the user settings reached through a Session: name and email, login fields held as
 * login, algorithm, salt and hashed password, webspace ids, language and country getters, client
 * id and name, account level with expiration and account dates, sync and migrate flags, API and
 * web root URLs and a brand name. Visitor listeners can be added and removed, and reload is
 * declared alongside the setters.
 */
package app.core;

public interface Options {
	
	public Session getSite();

	public void reload();

	public String getFullName();

	public String getEmail();

	public void setEmail(String email);

	public void setNameAndEmail(String name, String email);

	/**
	 * Sets name and email together with the mustSync flag in one call; setNameAndEmail takes no
	 * flag, and setMustSync sets the flag alone.
	 */
	public void setNameEmailAndSync(String name, String email, boolean mustSync);

	public void setWebspacePrivateId(String webspacePrivateId);

	public String getWebspaceId();

	public String getLogin();

	public String getAlgorithm();

	public String getSalt();

	public String getHashedPassword();

	public String getWebspaceIdValue();

	public String getWebspacePrivateId();

	public String getLanguage2();

	public String getCountry2();

	public void setPasswordSaved(boolean passwordSaved);

	public boolean isPasswordSaved();

	public void setEmailValidated(boolean emailValidated);

	public boolean isEmailValidated();

	public String getClientId();

	public String getClientName();

	public void setClientId(String id);

	public void setClientName(String name);

	public void addListener(Visitor listener);

	public void removeListener(Visitor listener);

	public void setSalt(String salt);

	public void setAlgorithm(String algorithm);

	public void setHashedPassword(String hashedPassword);

	public void setLogin(String login);

	public int getAccountLevel();

	public long getAccountLevelExpiration();

	/**
	 * Level and expiration are passed in one call, so the values read back by getAccountLevel and
	 * getAccountLevelExpiration are supplied together.
	 */
	public void setAccountLevel(int level, long expiration);

	public long getAccountCreationDate();

	public void setAccountCreationDate(long time);

	public long getAccountModificationDate();

	public void setAccountModificationDate(long time);

	public boolean isMustSync();

	public void setMustSync(boolean mustSync);

	public String getApiRootUrl();

	public String getWebRootUrl();

	public void setApiRootUrl(String value);

	public void setWebRootUrl(String value);

	public String getBrandName();

	public void setBrandName(String brandName);

	public void setMigrate(boolean migrate);

	public boolean isMigrate();
}
