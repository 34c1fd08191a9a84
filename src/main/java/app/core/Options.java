package app.core;

public interface Options {
	
  	public Session getSession();

	public String getLanguage();

	public String getCurrency();

	public boolean isEnabled();

	public void setEnabled(boolean enabled);

	public String getCountryCode();

	public String getTheme();

	public long getMaxSize();

	public void setMaxSize(long size);

	public long getMinSize();

	public void setMinSize(long size);

	public String getPaperSize();

	public String getFontName();

	public String getFontFamily();

	public void setLanguage(String countryCode);

	public void setCurrency(String currency);

	public void setTimeZone(String timeZone);

	public String getPrinter();

	public String getStyle();

	public String getTemplate();

	public String getEmail();
	public void setEmail(String email);

	public void setDebug(boolean debug);

	public boolean isDebug();

	public void setVerbose(boolean verbose);

	public boolean isVerbose();
	public void setStyle(String path);

	public void setOption(String name, String value);
	public void setOption(String name, String value, boolean firing);

	public int getMaxRetries();

	public long getTimeout();

	public void setRetry(int maxRetries, long timeout);

	public String getSecret();

	public String getHost();

	public void setHost(String host);

	public void setSecret(String secret);

	public void addVisitor(Visitor test);
	public void removeVisitor(Visitor test);

	public String getFormat();

	public String getUnits();

	public String getRegion();

	public void setRegion(String region);
	public void setUnits(String units);

	public void setFormat(String format);

	public void setEnabledCache(boolean enableCache);

	public boolean isRounded();
}
