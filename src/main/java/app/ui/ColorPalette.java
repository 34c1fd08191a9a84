/*
 * Holds one shared palette that turns named ARGB hex strings from a classpath properties resource
 * into Color objects with alpha, caching each parsed Color by name. loadProperties must run before
 * getColor can find any entries.
 */
package app.ui;

import java.awt.Color;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The ColorPalette class reads a properties file of ARGB hex values and from that
 * constructs swing-friendly color objects which can be used as needed.
 */
public class ColorPalette
{
	private static ColorPalette instance;

	public static synchronized ColorPalette getInstance()
	{
		if (instance == null)
			instance = new ColorPalette();
		return instance;
	}

	private String hexDigits = "0123456789ABCDEF";
	private Hashtable colorCache = new Hashtable();
	private Properties properties = new Properties();

	/**
	 * Private constructor; use getInstance().
	 */
	private ColorPalette()
	{

	}

    public void loadProperties(String path)
    {
        try
        {
            // Any exception, including one from a missing resource, is swallowed and leaves the
            // loaded entries unchanged.
            InputStream s = getClass().getResourceAsStream(path);
            properties.load(s);
            s.close();
        }
        catch (Exception e)
        {
        }
    }

	public Color getColor(String name)
	{
		Color color = (Color) colorCache.get(name);
		if (color != null)
			return color;

		String base = properties.getProperty(name, "").toUpperCase();
		if (base.length() == 8)
		{
			int rgb = 0;
			// Each pass reads two hex characters into one byte, alpha first; "80FF0000" becomes
			// 0x80 << 24 plus 0xFF << 16, giving half-transparent red.
			for (int c = 0; c < 4; c++)
			{
				int digit1 = hexDigits.indexOf(base.charAt(c * 2));
				int digit2 = hexDigits.indexOf(base.charAt(c * 2 + 1));
				int ch = (digit1 << 4) + digit2;
				rgb += ch << (8 * (3 - c));
			}
			color = new Color(rgb, true);
			colorCache.put(name, color);
			return color;
		}

		// The white fallback is not cached, so later calls parse the name again.
		return Color.white;
	}

}
