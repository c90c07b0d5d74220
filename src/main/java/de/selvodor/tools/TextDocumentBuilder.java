package de.selvodor.tools;

/**
 * Builds a help document as HTML: a title for its window, a heading, then sections whose
 * heading and text come from Messages.
 */
public class TextDocumentBuilder
{
	private final Messages messages;
	private final StringBuilder html = new StringBuilder();
	private String title = "";
	private String heading = "";

	/**
	 * @param messages the texts of the sections
	 */
	public TextDocumentBuilder(final Messages messages)
	{
		this.messages = messages;
	}

	/** @param title the title of the window that shows the document */
	public void setTitle(final String title)
	{
		this.title = title;
	}

	/** @return the title of the window that shows the document */
	public String getTitle()
	{
		return title;
	}

	/** @param key the key of the document's heading */
	public void setHeading(final String key)
	{
		this.heading = messages.getString(key);
	}

	/** Starts the document with its heading, where one is set. */
	public void beginDocument()
	{
		html.setLength(0);
		html.append("<html><body>");
		if (!heading.isEmpty())
		{
			addHeading(1, heading);
		}
	}

	/**
	 * Adds a section: the key's text as heading, the text of key + ".Text" below it.
	 * @param indentChange the section's level, 2 for a top section, 3 below it
	 * @param key the key
	 */
	public void addContentPart(final int indentChange, final String key)
	{
		addHeading(indentChange, messages.getString(key));
		html.append("<p>").append(escape(messages.getText(key)).replace("\n", "<br>")).append("</p>");
	}

	/**
	 * @param level the heading's level
	 * @param text the heading
	 */
	public void addHeading(final int level, final String text)
	{
		html.append("<h").append(level).append('>').append(escape(text)).append("</h").append(level).append('>');
	}

	/**
	 * Adds a line: a term in bold, then its description.
	 * @param term the term
	 * @param description what it means
	 */
	public void addRow(final String term, final String description)
	{
		html.append("<p><b>").append(escape(term)).append("</b>: ").append(escape(description)).append("</p>");
	}

	/** Ends the document. */
	public void endDocument()
	{
		html.append("</body></html>");
	}

	/** @return the document as HTML */
	public String getDocument()
	{
		return html.toString();
	}

	private static String escape(final String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
