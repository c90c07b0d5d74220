/*
 * Checks the message bundles and the sound lookup. Texts are read through a Messages object built
 * for one language at a time. The English and German property files are loaded straight from the
 * class path and compared key by key. TroffSounds is asked for each sound id.
 */
package de.selvodor.troff.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The texts in English and German, and the sounds the game makes.
 */
class TextsAndSoundsTest
{
	private static Messages messages(final String language)
	{
		// A new Messages is built on each call, so a language chosen for one assertion cannot
		// carry over into the next.
		return new Messages(Troff.MESSAGES_PACKAGE, "Troff", "v", "c", "s", "l", Messages.DEFAULT_LOCALES, language, 1);
	}

	private static Properties bundle(final String suffix) throws Exception
	{
		final Properties properties = new Properties();
		// The file is read directly rather than through Messages, so the key sets compared are
		// exactly those in the files. The suffix "" gives the base file and "_de" the German one.
		try (InputStream in = Troff.class.getResourceAsStream("/de/selvodor/troff/client/logic/messages" + suffix + ".properties"))
		{
			// The stream is wrapped in a UTF-8 reader because Properties.load on a bare
			// InputStream reads ISO-8859-1.
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
		}
		return properties;
	}

	@Test
	void textsComeInEnglishAndGermanWithTheirFillIns()
	{
		final I18NStringWithFillIns join = new I18NStringWithFillIns("Game.Message.Join", "%0: %1 +%2",
				new String[] { "Server", "arena", null });
		assertEquals("File", messages("en").getText("Menu.File"));
		assertEquals("Datei", messages("de").getText("Menu.File"));
		// forLocale gives a Messages for the other locale even when it is started from the English
		// one.
		assertEquals(Locale.GERMAN, messages("en").forLocale(Locale.GERMAN).getCurrentLocale());
		assertEquals("Server: arena +", messages("de").getText(join));
		// A key that is in neither bundle comes back unchanged as its own text.
		assertEquals("No.Such.Key", messages("en").getString("No.Such.Key"));
	}

	@Test
	void germanHasEveryEnglishKey() throws Exception
	{
		// Equal key sets mean that neither file has a key the other lacks.
		assertEquals(bundle("").keySet(), bundle("_de").keySet());
	}

	@Test
	void troffSoundsMakesEverySound()
	{
		final TroffSounds sounds = new TroffSounds(new ResourceFinder(Troff.RESOURCES_PATH));
		// Ids 4 and 5 are left out here because they are checked separately below.
		for (final int id : new int[] { 0, 1, 2, 3, 6, 7, 8, 9 })
			assertNotNull(sounds.findSound(id), "sound " + id);
		// Id 4 must give the very same object as id 1, not merely an equal sound.
		assertSame(sounds.findSound(1), sounds.findSound(4));
		// Id 5 has no sound at all.
		assertNull(sounds.findSound(5));
	}
}
