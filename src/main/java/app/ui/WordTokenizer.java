package app.ui;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * The WordTokenizer class separates the text in a string into individual tokens.
 * Words can be delimited using various locally-specific word breaking rules.
 */
public class WordTokenizer
{
	private String text;
	private BreakIterator wordBreaker;
	private Locale locale;
	private int position = 0;

	/**
	 *
	 * @param text the string to be converted into tokens
	 * @param locale the locale (language rules)
	 */
	public WordTokenizer(String text, Locale locale)
	{
		this.text = text;
		this.locale = locale;
		this.wordBreaker = BreakIterator.getWordInstance(locale);
		wordBreaker.setText(this.text);
	}

	/**
	 * Gets the next word in the text
	 * @return the next token, or null when the text is exhausted
	 */
	public String nextToken()
	{
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage()))
			return nextWord();
		else
			return nextSpaceToken();
	}

	public String nextWord()
	{
		int end = wordBreaker.next();
		if (end == BreakIterator.DONE)
			return null;
		else
		{
			int temp = position;
			position = end;
			String token = text.substring(temp, position);
			if (" ".equals(token))
				return nextToken();
			else
				return token;
		}
	}

	private String nextSpaceToken()
	{
		int position = text.indexOf(" ");
		if (position >= 0)
		{
			String word = text.substring(0, position);
			text = text.substring(position + 1);
			return word;
		}
		else
		{
			if (text.length() == 0)
				return null;
			else
			{
				String word = text;
				text = "";
				return word;
			}
		}
	}
}
