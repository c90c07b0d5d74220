package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.TextDocumentBuilder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A modal dialog of a main window with a heading, a main panel and a row of buttons. A dialog
 * that is an ActionListener gets its buttons' events; otherwise OK and Cancel close it.
 */
public class PedJDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final ApplicationMainWindow mainWindow;
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private JButton buttonOk;
	private JButton buttonCancel;
	private boolean accepted = false;
	private PropertyElement[] propertyElements = new PropertyElement[0];

	/**
	 * @param owner the window the dialog belongs to
	 * @param mainWindow the main window, which holds the texts
	 */
	public PedJDialog(final ApplicationMainWindow owner, final ApplicationMainWindow mainWindow)
	{
		super(owner, true);
		this.mainWindow = mainWindow;
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent event)
			{
				onCancel();
			}
		});
	}

	/** @return the texts in the current language */
	public Messages getMessages()
	{
		return mainWindow.getMessages();
	}

	/** @return the main window */
	public ApplicationMainWindow getMainWindow()
	{
		return mainWindow;
	}

	/** @return a new panel for the dialog's fields */
	public JPanel createMainPanel()
	{
		final JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return panel;
	}

	/** @param text the heading shown above the fields */
	public void setTitlePanel(final String text)
	{
		final JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(label, BorderLayout.NORTH);
	}

	/** @param option JOptionPane.OK_CANCEL_OPTION for OK and Cancel, any other for OK alone */
	public void setOptionType(final int option)
	{
		buttonOk = mainWindow.createButton("Button.Ok");
		addButton(buttonOk);
		getRootPane().setDefaultButton(buttonOk);
		if (JOptionPane.OK_CANCEL_OPTION == option)
		{
			buttonCancel = mainWindow.createButton("Button.Cancel");
			addButton(buttonCancel);
		}
	}

	/** @param button a button for the button row */
	public void addButton(final JButton button)
	{
		button.addActionListener((this instanceof ActionListener) ? (ActionListener)this : this::closeOnButton);
		buttonPanel.add(button);
	}

	private void closeOnButton(final ActionEvent event)
	{
		if (event.getSource() == buttonOk)
		{
			onOk();
		}
		else if (event.getSource() == buttonCancel)
		{
			onCancel();
		}
	}

	/**
	 * Adds a button that shows the text of the key and describes the dialog's fields.
	 * @param key the key of the help text
	 */
	public void addHelpButton(final String key)
	{
		final JButton button = mainWindow.createButton("Button.Help");
		button.addActionListener(event -> {
			final TextDocumentBuilder builder = new TextDocumentBuilder(getMessages());
			builder.setTitle(getTitle());
			builder.beginDocument();
			builder.addContentPart(1, key);
			mainWindow.buildPropertyDescriptions(builder, this);
			builder.endDocument();
			mainWindow.showDocument(builder);
		});
		buttonPanel.add(button);
	}

	/** Adds the button row and sizes the dialog. */
	public void finishLayout()
	{
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/** @return the OK button */
	public JButton getButtonOk()
	{
		return buttonOk;
	}

	/** @return the Cancel button, or null */
	public JButton getButtonCancel()
	{
		return buttonCancel;
	}

	/** Accepts the changes and closes the dialog. */
	public void onOk()
	{
		accepted = true;
		setVisible(false);
	}

	/** Drops the changes and closes the dialog. */
	public void onCancel()
	{
		accepted = false;
		setVisible(false);
	}

	/** Fills the fields from the properties, shows the dialog and returns when it is closed. */
	public void enterDialog()
	{
		updateUIFieldsBasedOnProperties();
		accepted = false;
		setVisible(true);
	}

	/** @return true if the dialog was closed with OK */
	public boolean wasAcceptedDialogChanges()
	{
		return accepted;
	}

	/** Fills the fields from the properties; this dialog has none. */
	public void updateUIFieldsBasedOnProperties()
	{
	}

	/** Reads the fields into the properties; this dialog has none. */
	public void readUIFieldsIntoProperties()
	{
	}

	/** @param propertyElements the labelled fields of the dialog */
	public void setPropertyElements(final PropertyElement[] propertyElements)
	{
		this.propertyElements = propertyElements;
	}

	/** @return the labelled fields of the dialog */
	public PropertyElement[] getPropertyElements()
	{
		return propertyElements;
	}

	/**
	 * @param panel a panel with a GridBagLayout
	 * @param gbc the constraints to start from
	 */
	public void addAllPropertyElementsTo(final JPanel panel, final GridBagConstraints gbc)
	{
		for (final PropertyElement element : propertyElements)
		{
			mainWindow.addLabelAndComponentTo(panel, gbc, element);
		}
	}
}
