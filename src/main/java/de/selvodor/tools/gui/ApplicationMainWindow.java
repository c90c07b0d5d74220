package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The main window of an application: menus whose texts follow the chosen language, the
 * actions new game, quit, help and about, the help document, and helpers that lay out dialog
 * fields. Closing the window quits.
 */
public abstract class ApplicationMainWindow extends JFrame implements KeyListener
{
	private static final long serialVersionUID = 1L;

	private final ApplicationEnvironment applicationEnvironment;
	private Messages messages;
	private final List<PedAction> actions = new ArrayList<PedAction>();
	private final List<PedJMenu> menus = new ArrayList<PedJMenu>();
	private final Map<Locale, JRadioButtonMenuItem> localeItems = new LinkedHashMap<Locale, JRadioButtonMenuItem>();

	/** Opens the new-game dialog through {@link #startNewGame()}. */
	protected PedAction startNewGameAction;
	/** Ends the program. */
	protected PedAction quitAction;
	/** Shows the help document. */
	protected PedAction helpAction;
	/** Shows name, version, copyright and description. */
	protected PedAction aboutAction;

	/**
	 * @param applicationEnvironment the application, with its settings and texts
	 */
	public ApplicationMainWindow(final ApplicationEnvironment applicationEnvironment)
	{
		this.applicationEnvironment = applicationEnvironment;
		this.messages = applicationEnvironment.getMessages();
		setTitle(messages.getTitle());
		startNewGameAction = new PedAction("Action.StartNewGame", this, ResourceFinder.Folder.COMMON, true);
		quitAction = new PedAction("Action.Quit", this, ResourceFinder.Folder.COMMON, false);
		helpAction = new PedAction("Action.Help", this, ResourceFinder.Folder.COMMON, true);
		aboutAction = new PedAction("Action.About", this, ResourceFinder.Folder.COMMON, true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent event)
			{
				quit();
			}
		});
	}

	/** @return the application */
	public ApplicationEnvironment getApplicationEnvironment()
	{
		return applicationEnvironment;
	}

	/** @return the texts in the current language */
	public Messages getMessages()
	{
		return messages;
	}

	void register(final PedAction action)
	{
		actions.add(action);
	}

	/**
	 * Performs the actions of this class; a subclass handles its own after calling this.
	 * @param action the action performed
	 * @param actionEvent the event
	 */
	public void pedAbstractActionPerformed(final PedAction action, final ActionEvent actionEvent)
	{
		if (action == startNewGameAction)
		{
			startNewGame();
		}
		else if (action == quitAction)
		{
			quit();
		}
		else if (action == helpAction || action == aboutAction)
		{
			final boolean wasRunning = isRunning();
			pauseOrResume(false);
			if (action == helpAction)
			{
				final TextDocumentBuilder builder = new TextDocumentBuilder(messages);
				buildHelpDocument(builder);
				showDocument(builder);
			}
			else
			{
				new JInfoDialog(this, messages.getText("Action.About"), messages.getAboutText(),
						JOptionPane.INFORMATION_MESSAGE).enterDialog();
			}
			pauseOrResume(wasRunning);
		}
	}

	/** Ends the program. */
	protected void quit()
	{
		dispose();
		System.exit(0);
	}

	/**
	 * Shows a document in a dialog and returns when it is closed.
	 * @param builder the finished document
	 */
	public void showDocument(final TextDocumentBuilder builder)
	{
		final PedJDialog dialog = new PedJDialog(this, this);
		dialog.setTitle(builder.getTitle());
		final JEditorPane pane = new JEditorPane("text/html", builder.getDocument());
		pane.setEditable(false);
		pane.setCaretPosition(0);
		final JScrollPane scrollPane = new JScrollPane(pane);
		scrollPane.setPreferredSize(new Dimension(600, 500));
		dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
		dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
		dialog.finishLayout();
		dialog.enterDialog();
	}

	/** @return a new, empty menu bar */
	protected JMenuBar createJMenuBar()
	{
		return new JMenuBar();
	}

	/**
	 * @param key the key of the menu's text
	 * @return a menu whose text follows the language
	 */
	protected PedJMenu createJMenu(final String key)
	{
		final PedJMenu menu = new PedJMenu(key);
		menu.updateText(messages);
		menus.add(menu);
		return menu;
	}

	/**
	 * Adds an item for the action: a check box item for a {@link CheckBoxMenuItemAction}.
	 * @param menu the menu
	 * @param action the action
	 */
	protected void createActionItem(final JMenu menu, final PedAction action)
	{
		menu.add((action instanceof CheckBoxMenuItemAction) ? new JCheckBoxMenuItem(action) : new JMenuItem(action));
	}

	/** @return a menu with an item for each language offered */
	protected JMenu createLocalesMenu()
	{
		final PedJMenu menu = createJMenu("Menu.Language");
		final ButtonGroup group = new ButtonGroup();
		for (final Locale locale : messages.getLocales())
		{
			final JRadioButtonMenuItem item = new JRadioButtonMenuItem(locale.getDisplayLanguage(locale));
			item.setSelected(locale.equals(messages.getCurrentLocale()));
			item.addActionListener(event -> switchLocale(locale));
			group.add(item);
			menu.add(item);
			localeItems.put(locale, item);
		}
		return menu;
	}

	/**
	 * Switches the texts to another language; menus and actions follow.
	 * @param locale the language
	 */
	public void switchLocale(final Locale locale)
	{
		messages = messages.forLocale(locale);
		setTitle(messages.getTitle());
		for (final PedAction action : actions)
		{
			action.updateText(messages);
		}
		for (final PedJMenu menu : menus)
		{
			menu.updateText(messages);
		}
		for (final Map.Entry<Locale, JRadioButtonMenuItem> entry : localeItems.entrySet())
		{
			entry.getValue().setSelected(entry.getKey().equals(messages.getCurrentLocale()));
		}
	}

	/** @return true while the game runs */
	public abstract boolean isRunning();

	/** @param newRun true to resume the game, false to pause it */
	protected abstract void pauseOrResume(boolean newRun);

	/** Opens the new-game dialog and starts the game chosen there. */
	protected abstract void startNewGame();

	/** @param builder the builder to fill with the help document */
	public abstract void buildHelpDocument(TextDocumentBuilder builder);

	/**
	 * @param input a key binding
	 * @return what the bound key does
	 */
	protected abstract String getKeyboardActionDescriptionText(UserGameActionInput input);

	/**
	 * Describes the key bindings: player number and key, then what the key does.
	 * @param builder the document
	 * @param inputs the bindings
	 * @param forPlayersOnly true to leave out bindings that belong to no player
	 */
	public void buildInputDescriptions(final TextDocumentBuilder builder, final UserGameActionInput[] inputs,
			final boolean forPlayersOnly)
	{
		builder.addHeading(2, messages.getString("Help.Keys"));
		for (final UserGameActionInput input : inputs)
		{
			if (!forPlayersOnly || 0 <= input.playerIdx)
			{
				builder.addRow((input.playerIdx + 1) + ": " + input.keyCodeString, getKeyboardActionDescriptionText(input));
			}
		}
	}

	/**
	 * Describes each menu by its items.
	 * @param builder the document
	 * @param menuBar the menus
	 */
	public void buildMenuDescriptions(final TextDocumentBuilder builder, final JMenuBar menuBar)
	{
		builder.addHeading(2, messages.getString("Help.Menus"));
		for (int m = 0; m < menuBar.getMenuCount(); ++m)
		{
			final JMenu menu = menuBar.getMenu(m);
			final List<String> items = new ArrayList<String>();
			for (int i = 0; i < menu.getItemCount(); ++i)
			{
				if (null != menu.getItem(i))
				{
					items.add(menu.getItem(i).getText());
				}
			}
			builder.addRow(menu.getText(), String.join(", ", items));
		}
	}

	/**
	 * Describes the fields of a dialog under its title.
	 * @param builder the document
	 * @param dialog the dialog
	 */
	public void buildPropertyDescriptions(final TextDocumentBuilder builder, final PedJDialog dialog)
	{
		builder.addHeading(2, dialog.getTitle());
		describe(builder, dialog.getPropertyElements());
	}

	/**
	 * Describes fields under the text of a key.
	 * @param builder the document
	 * @param indent the heading's level
	 * @param key the key of the heading
	 * @param elements the fields
	 * @param forPlayersOnly true where the fields are set per player; they are described alike
	 */
	public void buildPropertyDescriptions(final TextDocumentBuilder builder, final int indent, final String key,
			final PropertyElement[] elements, final boolean forPlayersOnly)
	{
		builder.addHeading(indent, messages.getText(key));
		describe(builder, elements);
	}

	private void describe(final TextDocumentBuilder builder, final PropertyElement[] elements)
	{
		for (final PropertyElement element : elements)
		{
			final List<String> choices = new ArrayList<String>();
			if (element.getComponent() instanceof JComboBox)
			{
				final JComboBox<?> comboBox = (JComboBox<?>)element.getComponent();
				for (int i = 0; i < comboBox.getItemCount(); ++i)
				{
					final String item = String.valueOf(comboBox.getItemAt(i));
					choices.add((comboBox instanceof JIconComboBox) ? messages.getText(item) : item);
				}
			}
			builder.addRow(messages.getText(element.getKey()), String.join(", ", choices));
		}
	}

	/**
	 * Adds the element's label and, where it has one, its component on one row.
	 * @param panel a panel with a GridBagLayout
	 * @param gbc the constraints to start from
	 * @param element the element
	 */
	public void addLabelAndComponentTo(final JPanel panel, final GridBagConstraints gbc, final PropertyElement element)
	{
		final GridBagConstraints constraints = (GridBagConstraints)gbc.clone();
		final Component component = element.getComponent();
		constraints.gridwidth = (null == component) ? GridBagConstraints.REMAINDER : GridBagConstraints.RELATIVE;
		panel.add(new JLabel(messages.getText(element.getKey())), constraints);
		if (null != component)
		{
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			panel.add(component, constraints);
		}
	}

	/**
	 * The same as {@link #addLabelAndComponentTo(JPanel, GridBagConstraints, PropertyElement)}.
	 * @param panel a panel with a GridBagLayout
	 * @param element the element
	 * @param gbc the constraints to start from
	 */
	public void addPropertyElementTo(final JPanel panel, final PropertyElement element, final GridBagConstraints gbc)
	{
		addLabelAndComponentTo(panel, gbc, element);
	}

	/**
	 * @param key the key of the button's text
	 * @return the button
	 */
	public JButton createButton(final String key)
	{
		return new JButton(messages.getText(key));
	}

	/**
	 * @param items the items; each shows the text of its toString() as a key
	 * @param withIcons whether items show an icon; no icons are shipped, so none do
	 * @return the combo box
	 */
	public JIconComboBox<Object> createComboBox(final Object[] items, final boolean withIcons)
	{
		return new JIconComboBox<Object>(messages, items);
	}

	/**
	 * @param items the keys of the items
	 * @return the combo box
	 */
	public JIconComboBox<Object> createComboBox(final String[] items)
	{
		return createComboBox(items, false);
	}

	/**
	 * Makes each row as high as the tallest of its cells' renderers.
	 * @param table the table
	 */
	public static void adjustRowHeightsToRenderers(final JTable table)
	{
		for (int row = 0; row < table.getRowCount(); ++row)
		{
			int height = table.getRowHeight();
			for (int column = 0; column < table.getColumnCount(); ++column)
			{
				final Component renderer = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				height = Math.max(height, renderer.getPreferredSize().height);
			}
			table.setRowHeight(row, height);
		}
	}

	@Override
	public void keyTyped(final KeyEvent e)
	{
	}

	@Override
	public void keyReleased(final KeyEvent e)
	{
	}
}
