/*
 * Shows the server's groups in a single-selection table backed by a GroupSelectionModel, plus a
 * text field for a new group name, and turns the choice into selectedGroup. Enter in the field
 * stores the typed name, clears the table selection and confirms the dialog. OK first copies any
 * non-empty typed name into the model. Both paths then run readUIFieldsIntoProperties, which hands
 * the selected row to the model and takes the name the model resolves. The dialog and model share
 * the new-group name and the selected row through the model's setters.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.CollectionUtil;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.PedJDialog;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.log.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GroupSelectionDialog
	extends PedJDialog
	implements 
	ActionListener, 
	ItemListener,
	TableModelListener
	{
	
	private static final long serialVersionUID = 1L;
	
	protected final Logger logger = Logger.getRootLogger();
	protected GroupSelectionModel model;
	/**
	 * Seeded with the client's current group and replaced only when readUIFieldsIntoProperties
	 * runs on OK or Enter, so after Cancel getSelectedGroup still returns that starting group.
	 */
	protected String selectedGroup;
	
	protected JTextField newGroupTextField = new JTextField(20);

	protected JButton refreshButton;
	
	protected JTable table;


	protected GroupSelectionDialog(ApplicationMainWindow mainWindow, GroupSelectionModel model) {
		super(mainWindow, mainWindow);
		setTitle(getMessages().getString("GroupSelectionWindow.Title"));

		logger.setLogLevel(4);
		this.model = model;
		selectedGroup = model.getPreselectedGroupName();
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel mainPanel = createMainPanel();
		mainPanel.setLayout(gridBagLayout);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		
		// Heading for the groups list; its element has no component, because the table is added
		// below in its own scroll pane.
		mainWindow.addLabelAndComponentTo(mainPanel, gbc, new PropertyElement("GroupSelectionWindow.GroupsList", null));
			
		table = new JTable(model);
        table.getColumnModel().getColumn(GroupSelectionModel.COLUMN_INDEX_GROUPNAME).setPreferredWidth(10);
        table.getColumnModel().getColumn(GroupSelectionModel.COLUMN_INDEX_NUM_OF_PLAYERS).setPreferredWidth(5);
        // With single selection, getSelectedRow names the one chosen row, or -1 when none is
        // selected.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Model change events reach tableChanged, which only logs the changed cell.
        model.addTableModelListener(this);
        JScrollPane listScrollPane = new JScrollPane(table);
        listScrollPane.setMinimumSize(new Dimension(100,50));
        gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gridBagLayout.setConstraints(listScrollPane,gbc);
        mainPanel.add(listScrollPane);
        gbc.gridheight = 1;
        mainWindow.addLabelAndComponentTo(mainPanel, gbc, new PropertyElement("GroupSelectionWindow.NewGroup", newGroupTextField));
        mainPanel.add(newGroupTextField);
		// Pressing Enter in this field fires actionPerformed, which confirms the dialog directly.
		newGroupTextField.addActionListener(this);
		
		refreshButton = mainWindow.createButton("GroupSelectionWindow.Refresh");
		addButton(refreshButton);
		

		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		setOptionType(JOptionPane.OK_CANCEL_OPTION);
		finishLayout();
		updateUIFieldsBasedOnProperties();
	}

	
	public String getSelectedGroup() {
		return selectedGroup;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		logger.debug(event.paramString());
		if (event.getSource() == newGroupTextField) {
			model.setNewGroupName(newGroupTextField.getText());
			// Clearing the selection first makes readUIFieldsIntoProperties pass -1, so the typed
			// name wins over any row: with row 0 selected and blue typed, the result is blue.
			table.clearSelection();
			readUIFieldsIntoProperties();
			onOk();
		} else if (event.getSource() == getButtonOk()) {
			// OK keeps any table selection; a selected row then takes precedence over the typed
			// name. An empty field keeps a name typed into the table's trailing row.
			updateView();
			readUIFieldsIntoProperties();
			onOk();
		} else if (event.getSource() == getButtonCancel()) {
			logger.debug("[Cancel]");
			onCancel();
		} else if (event.getSource() == refreshButton) {
			logger.debug("[Refresh]");
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		logger.debug(getClass().getSimpleName() + " itemStateChanged " + event.paramString());
	}

	@Override
	public void updateUIFieldsBasedOnProperties() {
		// Runs from the constructor, and the data flows from the field to the model, not from the
		// model to the widgets.
		updateView();
	}

	@Override
	public void readUIFieldsIntoProperties() {
		logger.debug("[OK]: Selected row = " + table.getSelectedRow());
		// when enter is pressed in the newGroupTextField, no row selection changes have been received, so we submit it here
		model.setSelectedRow(table.getSelectedRow());
		selectedGroup = model.getSelectedGroupName();
	}
	
	/**
	 * A non-empty field overwrites a name typed into the trailing row: red in the row and blue in
	 * the field leaves blue.
	 */
	public void updateView() {
		String text = newGroupTextField.getText();
		if (!CollectionUtil.isNullOrEmpty(text)) {
			model.setNewGroupName(text);
		}
	}
	
	@Override
	public void tableChanged(TableModelEvent event) {
		int row = event.getFirstRow();
		int column = event.getColumn();
		// The event source is the table model, the same GroupSelectionModel; this local variable
		// hides the field of the same name.
		TableModel model = (TableModel)event.getSource();
		Object data = model.getValueAt(row, column);
		logger.debug("TableChanged: " + data);
	}

}
