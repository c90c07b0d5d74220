package de.selvodor.tools;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application's texts in one locale, read from a resource bundle, together with the
 * application's name, version, copyright and descriptions. A missing key shows the key itself.
 * By convention {@code getText(key)} is {@code getString(key + ".Text")}.
 */
public class Messages
{
	/** The locales offered where the application names no others: English and German. */
	public static final Locale[] DEFAULT_LOCALES = { Locale.ENGLISH, Locale.GERMAN };

	private static final String TEXT_SUFFIX = ".Text";

	private final String bundleName;
	private final String name;
	private final String version;
	private final String copyright;
	private final String shortText;
	private final String longText;
	private final Locale[] locales;
	private final int revision;
	private final Locale currentLocale;
	private final ResourceBundle bundle;

	/**
	 * @param bundleName the resource bundle with the texts
	 * @param name the application's name
	 * @param version its version
	 * @param copyright its copyright line
	 * @param shortText a one-line description
	 * @param longText the description shown in About
	 * @param locales the locales offered
	 * @param language the language wanted, such as "de"; empty for the machine's own if offered
	 * @param revision the revision of the texts, handed on to the texts of other locales
	 */
	public Messages(final String bundleName, final String name, final String version, final String copyright,
			final String shortText, final String longText, final Locale[] locales, final String language,
			final int revision)
	{
		this.bundleName = bundleName;
		this.name = name;
		this.version = version;
		this.copyright = copyright;
		this.shortText = shortText;
		this.longText = longText;
		this.locales = locales;
		this.revision = revision;
		final String wanted = CollectionUtil.isNullOrEmpty(language) ? Locale.getDefault().getLanguage() : language;
		Locale chosen = locales[0];
		for (final Locale locale : locales)
		{
			if (locale.getLanguage().equals(wanted))
			{
				chosen = locale;
			}
		}
		this.currentLocale = chosen;
		this.bundle = ResourceBundle.getBundle(bundleName, chosen,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * @param locale the locale wanted
	 * @return the same application's messages in that locale
	 */
	public Messages forLocale(final Locale locale)
	{
		return new Messages(bundleName, name, version, copyright, shortText, longText, locales,
				locale.getLanguage(), revision);
	}

	/**
	 * @param key the key
	 * @return its text, or the key where it is missing
	 */
	public String getString(final String key)
	{
		return getString(key, key);
	}

	/**
	 * @param key the key
	 * @param defaultText the text where the key is missing
	 * @return the key's text
	 */
	public String getString(final String key, final String defaultText)
	{
		try
		{
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return defaultText;
		}
	}

	/**
	 * @param text a key with fill-ins
	 * @return the key's text with the fill-ins in place
	 */
	public String getString(final I18NStringWithFillIns text)
	{
		return text.fillIn(getString(text.getKey(), text.getDefaultText()));
	}

	/**
	 * @param key the key
	 * @return the text of key + ".Text"
	 */
	public String getText(final String key)
	{
		return getString(key + TEXT_SUFFIX, key);
	}

	/**
	 * @param text a key with fill-ins
	 * @return the text of key + ".Text" with the fill-ins in place
	 */
	public String getText(final I18NStringWithFillIns text)
	{
		return text.fillIn(getString(text.getKey() + TEXT_SUFFIX, text.getDefaultText()));
	}

	/** @return the locale of these texts */
	public Locale getCurrentLocale()
	{
		return currentLocale;
	}

	/** @return the locales offered */
	public Locale[] getLocales()
	{
		return locales;
	}

	/** @return the name with the one-line description, for a window title */
	public String getTitle()
	{
		return name + " - " + shortText;
	}

	/** @return the name and version, copyright and description, one a line */
	public String getAboutText()
	{
		return name + " " + version + "\n" + copyright + "\n" + longText;
	}
}
