/*
 * Edits a clone of a ServerSelectionModel through two titled panels. One panel covers running a
 * server locally (checkbox, port, name). The other covers how the client connects (a radio button
 * per HostType, own host and port, client name, player count). updateUIFieldsBasedOnProperties
 * copies the model into the widgets, and readUIFieldsIntoProperties copies them back when OK is
 * pressed; the caller then fetches the result through getModel. Item events from the checkbox and
 * radio buttons rerun updateView, which enables fields to match the current choices and keeps the
 * local-port host type unavailable without a local server.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.JInfoDialog;
import de.selvodor.tools.gui.PedJDialog;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.middleware.ServerSelectionModel.HostType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** Implements a dialog where the user may select 
 * whether to run a server locally, and
 * how the client reaches a server (host type, host name and port).
 * Furthermore the client name and the number of players are requested.
 */
public class ServerSelectionDialog
	extends PedJDialog
	implements 
	ActionListener, 
	ItemListener
	{
	
	protected final Logger logger = Logger.getRootLogger();
	/**
	 * Replaced in the constructor by a clone of the caller's model; the widgets read from and
	 * write to that clone only.
	 */
	private ServerSelectionModel model = new ServerSelectionModel();

	private JCheckBox isServerCheckbox = new JCheckBox();
	private JTextField serverPortNo = new JTextField(5);
	private JTextField serverName   = new JTextField(25);

	/**
	 * Ties each radio button to its HostType, so the selection is read and written by comparing
	 * enum values.
	 */
	private static class HostTypeRadioButton extends JRadioButton {
		private static final long serialVersionUID = 1L;
		
		private final ServerSelectionModel.HostType hostType;
		private HostTypeRadioButton(HostType hostType) {
			this.hostType = hostType;
		}
	}	
	/**
	 * Indexed by HostType ordinal and filled in the constructor, so
	 * hostTypeRadioButtons[t.ordinal()] is the button for t.
	 */
	private HostTypeRadioButton[] hostTypeRadioButtons = new ServerSelectionDialog.HostTypeRadioButton[HostType.values().length];
	private JTextField ownHostName   = new JTextField(30);
	private JTextField ownHostPortNo = new JTextField(5);
	private JTextField clientName    = new JTextField(25);
	private JTextField numberOfPlayers = new JTextField(1);
	
	private PropertyElement[] serverProps;
	private PropertyElement[] clientProps;
	
	private static final long serialVersionUID = 1L;

	protected ServerSelectionDialog(ApplicationMainWindow mainWindow, ServerSelectionModel model) {
		super(mainWindow, mainWindow);
		Messages messages = getMessages();
		logger.setLogLevel(4);
		// The dialog edits this clone rather than the caller's instance, and getModel hands the
		// clone out.
		this.model = model.clone();
		setTitle(messages.getString("ServerSelectionWindow.Title"));
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel mainPanel = createMainPanel();
		mainPanel.setLayout(gridBagLayout);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		
		serverProps = new PropertyElement[] { 
				new PropertyElement("ServerSelectionWindow.ServerPanel.IsServerLabel",     isServerCheckbox)
				,new PropertyElement("ServerSelectionWindow.ServerPanel.PortNumberLabel",  serverPortNo   )
				,new PropertyElement("ServerSelectionWindow.ServerPanel.ServerNameLabel",  serverName     )
		};
		// Toggling the checkbox reruns updateView through itemStateChanged.
		isServerCheckbox.addItemListener(this);
		
		GridBagLayout serverPanelLayout = new GridBagLayout();
		JPanel serverPanel = new JPanel(serverPanelLayout);
		GridBagConstraints wrapGbc = new GridBagConstraints();
		wrapGbc.anchor = GridBagConstraints.WEST; 
		wrapGbc.gridwidth = GridBagConstraints.REMAINDER;
		wrapGbc.fill = GridBagConstraints.HORIZONTAL;

		// The server properties sit in an inner panel that wrapGbc stretches across the titled
		// server panel.
		JPanel wrapPanel = new JPanel();
		wrapPanel.setLayout(new GridBagLayout());
		serverPanelLayout.setConstraints(wrapPanel, wrapGbc);
		serverPanel.add(wrapPanel);

		GridBagConstraints prGbc = new GridBagConstraints();
		prGbc.anchor = GridBagConstraints.WEST; 
		prGbc.gridwidth = GridBagConstraints.REMAINDER;
		prGbc.fill = GridBagConstraints.HORIZONTAL;
		for (int propIndex = 0; propIndex < serverProps.length; propIndex++) {
			PropertyElement pe = serverProps[propIndex];
			getMainWindow().addPropertyElementTo(wrapPanel, pe, prGbc);
		}
		serverPanel.setBorder(BorderFactory.createTitledBorder(messages.getText("ServerSelectionWindow.ServerPanel")));
		gridBagLayout.setConstraints(serverPanel, gbc);
		mainPanel.add(serverPanel);
		
		
		// The group keeps the host-type buttons exclusive: selecting one deselects whichever
		// button was selected before.
		ButtonGroup group = new ButtonGroup();
		for (ServerSelectionModel.HostType hostType : ServerSelectionModel.HostType.values()) {
			HostTypeRadioButton button = new HostTypeRadioButton(hostType);
			hostTypeRadioButtons[hostType.ordinal()] = button;
			group.add(button);
			button.addItemListener(this);
		}
		// Expects exactly five HostType values: with fewer, this line throws
		// ArrayIndexOutOfBoundsException, and with more, the extra buttons are left off the panel.
		// Each label key ends with the enum's toString.
		clientProps = new PropertyElement[] { 
				new PropertyElement("ServerSelectionWindow.ClientPanel.HostType." + hostTypeRadioButtons[0].hostType.toString(),   hostTypeRadioButtons[0]) 
				, new PropertyElement("ServerSelectionWindow.ClientPanel.HostType." + hostTypeRadioButtons[1].hostType.toString(), hostTypeRadioButtons[1])
				, new PropertyElement("ServerSelectionWindow.ClientPanel.HostType." + hostTypeRadioButtons[2].hostType.toString(), hostTypeRadioButtons[2])
				, new PropertyElement("ServerSelectionWindow.ClientPanel.HostType." + hostTypeRadioButtons[3].hostType.toString(), hostTypeRadioButtons[3])
				, new PropertyElement("ServerSelectionWindow.ClientPanel.HostType." + hostTypeRadioButtons[4].hostType.toString(), hostTypeRadioButtons[4])
				, new PropertyElement("ServerSelectionWindow.ClientPanel.HostNameLabel",     ownHostName      ) 
				, new PropertyElement("ServerSelectionWindow.ClientPanel.PortNumberLabel",   ownHostPortNo    ) 
				, new PropertyElement("ServerSelectionWindow.ClientPanel.ClientNameLabel",   clientName       ) 
				, new PropertyElement("ServerSelectionWindow.ClientPanel.NumberOfPlayers",   numberOfPlayers  ) 
		};
		JPanel clientPanel = new JPanel(new GridBagLayout());
		GridBagConstraints ccGbc = new GridBagConstraints();
		ccGbc.anchor = GridBagConstraints.WEST; 
		ccGbc.gridwidth = GridBagConstraints.REMAINDER;
		for (int propIndex = 0; propIndex < clientProps.length; propIndex++) {
			PropertyElement pe = clientProps[propIndex];
			getMainWindow().addPropertyElementTo(clientPanel, pe, ccGbc);
		}
		clientPanel.setBorder(BorderFactory.createTitledBorder(messages.getText("ServerSelectionWindow.ClientPanel")));
		gridBagLayout.setConstraints(clientPanel, gbc);
		mainPanel.add(clientPanel);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		setOptionType(JOptionPane.OK_CANCEL_OPTION);
		finishLayout();
		// Fills the widgets from the clone and settles which fields are enabled.
		updateUIFieldsBasedOnProperties();
	}

		
	@Override
	public void actionPerformed(ActionEvent event) {
		logger.debug(event.paramString());
		if (event.getSource() == getButtonOk()) {
			try {
				readUIFieldsIntoProperties();
				onOk();
			} catch (NumberFormatException exception) {
				// The dialog stays open, so the user can correct the field.
				new JInfoDialog(getMainWindow(), getTitle(), getMessages().getString("ServerSelectionWindow.NumberException"), JOptionPane.ERROR_MESSAGE).setVisible(true);
			}
		} else if (event.getSource() == getButtonCancel()) {
			onCancel();
		} 
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		logger.debug(getClass().getSimpleName() + " itemStateChanged " + event.paramString());
		
		boolean update = false;
		// Only the checkbox and the host-type buttons matter here. A switch between radio buttons
		// sends a deselect and a select event, so updateView runs twice.
		if (event.getSource() == isServerCheckbox) {
			update = true;
		} else {
			for (HostTypeRadioButton radioButton : hostTypeRadioButtons) {
				if (event.getSource() == radioButton) { 
					update = true;
					break;
				}
			}
		}
		
		if (update) {
			updateView();
		}

	}
	
	@Override
	public void updateUIFieldsBasedOnProperties() {
		isServerCheckbox.setSelected(model.isServer());
		serverPortNo.setText(Integer.toString(model.getServerPortNo()));
		serverName.setText(model.getServerName());
		
		ServerSelectionModel.HostType hostType = model.getHostType();
		for (HostTypeRadioButton radioButton : hostTypeRadioButtons) {
			// Selecting the button that matches the model's type makes the group deselect the
			// others.
			radioButton.setSelected(radioButton.hostType == hostType);
		}
		
		ownHostName.setText(model.getOwnHostName());
		ownHostPortNo.setText(Integer.toString(model.getOwnHostPortNo()));
		clientName.setText(model.getClientName());
		numberOfPlayers.setText(Integer.toString(model.getNumberOfPlayers()));
		
		// Setting the checkbox or a button to the state it already has fires no item event, so the
		// view is updated here explicitly.
		updateView();
	}
	
	public ServerSelectionModel.HostType getHostTypeFromRadioButtons() {
		// Falls back to PORT_LOCALHOST when no button is selected.
		ServerSelectionModel.HostType hostType = ServerSelectionModel.HostType.PORT_LOCALHOST;
		for (HostTypeRadioButton radioButton : hostTypeRadioButtons) {
			if (radioButton.isSelected()) {
				hostType = radioButton.hostType;
				break;
			}
			
		}
		return hostType;
	}


	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric text. The numbers are
	 * parsed before any setter runs, so the model is then left unchanged, and actionPerformed
	 * never reaches onOk.
	 */
	@Override
	public void readUIFieldsIntoProperties() {
		int serverPort = Integer.parseInt(serverPortNo.getText());
		int ownHostPort = Integer.parseInt(ownHostPortNo.getText());
		int players = Integer.parseInt(numberOfPlayers.getText());
		model.setServer(isServerCheckbox.isSelected());
		model.setServerPortNo(serverPort);
		model.setServerName(serverName.getText());
		
		
		model.setHostType(getHostTypeFromRadioButtons());
		
		model.setOwnHostName(ownHostName.getText());
			
		model.setOwnHostPortNo(ownHostPort);
		
		model.setClientName(clientName.getText());
		model.setNumberOfPlayers(players);
	}
		
	/**
	 * Worked case: clearing the checkbox while PORT_LOCALHOST is selected switches the choice to
	 * LOCALLY and disables PORT_LOCALHOST, the server port and the server name. Because LOCALLY is
	 * now chosen, the client name and player count are disabled too.
	 */
	public void updateView() {
		boolean isLocalServer = isServerCheckbox.isSelected();
		serverPortNo.setEnabled(isLocalServer);
		serverName.setEnabled(isLocalServer);
		if (!isLocalServer) {
			if (hostTypeRadioButtons[HostType.PORT_LOCALHOST.ordinal()].isSelected()) {
				hostTypeRadioButtons[HostType.PORT_LOCALHOST.ordinal()].setSelected(false);
				// Selecting LOCALLY fires item events that rerun updateView inside this call; by
				// then PORT_LOCALHOST is no longer selected, so the nested run switches nothing.
				hostTypeRadioButtons[HostType.LOCALLY.ordinal()].setSelected(true);
			}
		} 
		// The local-port host type is offered only while a local server is chosen.
		hostTypeRadioButtons[HostType.PORT_LOCALHOST.ordinal()].setEnabled(isLocalServer);

		
		// The own host name and port apply only to the PORT_EXTERNAL_OWN type.
		boolean isOwnHost = hostTypeRadioButtons[HostType.PORT_EXTERNAL_OWN.ordinal()].isSelected();
		ownHostName.setEnabled(isOwnHost);
		ownHostPortNo.setEnabled(isOwnHost);
		
		boolean isLocal = hostTypeRadioButtons[HostType.LOCALLY.ordinal()].isSelected();
		clientName.setEnabled(!isLocal);
		numberOfPlayers.setEnabled(!isLocal);
		
	}

	/**
	 * Holds the widget values only after an OK whose numbers parsed; after Cancel it still has the
	 * values the dialog opened with.
	 */
	public ServerSelectionModel getModel() {
		return model;
	}
		
}
