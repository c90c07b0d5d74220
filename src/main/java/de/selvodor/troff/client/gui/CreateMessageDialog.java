/*
 * Builds an OK/Cancel dialog with a single 20-column text field, titled and headed from message
 * keys. The caller reads the typed text back through getMessage.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.PedJDialog;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A simple dialog for entering a chat message.
 */
public class CreateMessageDialog extends PedJDialog {

	private static final long serialVersionUID = 1L;

	private JTextField messageTextField = new JTextField(20);
	
	public CreateMessageDialog(ApplicationMainWindow mainWindow) {
		super(mainWindow, mainWindow);

		Messages messages = getMessages();
		setTitle(messages.getText("Action.CreateMessage"));
		JPanel mainPanel = createMainPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(messageTextField, BorderLayout.CENTER);

		setTitlePanel(messages.getString("Action.CreateMessage.Heading"));
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		setOptionType(JOptionPane.OK_CANCEL_OPTION);
		finishLayout();
		updateUIFieldsBasedOnProperties();
	}
	
	/**
	 * Returns the field's text as it stands, whichever button closed the dialog; telling OK from
	 * Cancel is left to the caller.
	 */
	public String getMessage() {
		return messageTextField.getText();
	}
	

}
