package de.selvodor.tools.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A dialog that shows a message with the icon of its type and an OK button.
 */
public class JInfoDialog extends PedJDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param window the main window
	 * @param title the title
	 * @param message the message; lines break at \n
	 * @param messageType a JOptionPane message type, such as JOptionPane.ERROR_MESSAGE
	 */
	public JInfoDialog(final ApplicationMainWindow window, final String title, final String message,
			final int messageType)
	{
		super(window, window);
		setTitle(title);
		final JPanel panel = createMainPanel();
		panel.setLayout(new BorderLayout(10, 10));
		final String icon;
		switch (messageType)
		{
		case JOptionPane.ERROR_MESSAGE: icon = "OptionPane.errorIcon"; break;
		case JOptionPane.WARNING_MESSAGE: icon = "OptionPane.warningIcon"; break;
		default: icon = "OptionPane.informationIcon";
		}
		panel.add(new JLabel(UIManager.getIcon(icon)), BorderLayout.WEST);
		final JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setOpaque(false);
		text.setFocusable(false);
		panel.add(text, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);
		setOptionType(JOptionPane.DEFAULT_OPTION);
		finishLayout();
	}
}
