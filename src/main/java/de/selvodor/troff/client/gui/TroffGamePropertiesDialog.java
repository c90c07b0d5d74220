/*
 * Edits a private clone of the game properties: board, view, speed and player count through combo
 * boxes, and each player's type, name, view, mode and colour through a table backed by
 * TroffPlayersSelectionTableModel. updateUIFieldsBasedOnProperties copies the clone into the
 * controls and table rows, and readUIFieldsIntoProperties writes them back into that same clone,
 * which getModel returns. enterDialog(model) swaps in a fresh clone before the dialog is shown
 * again. Changes to the player-count or view choice only refresh the table.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Idable;
import de.selvodor.tools.Messages;
import de.selvodor.tools.PlayerColor;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.JIconComboBox;
import de.selvodor.tools.gui.PedJDialog;
import de.selvodor.tools.gui.PlayerColorEditor;
import de.selvodor.tools.gui.PlayerColorRenderer;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.gui.TableRowNumberRenderer;
import de.selvodor.tools.gui.TableStringRenderer;
import de.selvodor.tools.gui.TableTools;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class TroffGamePropertiesDialog extends PedJDialog implements ItemListener
{
	private static final long serialVersionUID = 1L;

	public static final int  MAX_NUMBER_OF_HUMAN_PLAYERS = 4;




	private final JPanel mainPanel; // the content of the dialog

	private JIconComboBox<?> choiceBoard;
	/**
	 * Package-private; itemStateChanged compares the event source against this field and
	 * choiceAbsoluteView by identity.
	 */
	JIconComboBox<?> choiceNumberOfPlayers;
	JIconComboBox<?> choiceAbsoluteView;
	private JIconComboBox<?> choiceSpeed;

	private final JTable table;

	private TroffGameProperties model;
	private final TroffPlayersSelectionTableModel tableModel;



	protected TroffGamePropertiesDialog(ApplicationMainWindow parent, TroffGameProperties model)
	{
		super(parent, parent);
		// Cloning means edits in the dialog never reach the caller's object, so cancelling leaves
		// it unchanged; callers read the result through getModel.
		this.model = model.clone();

		Messages messages = getMessages();

		setTitle(messages.getText("GamePropertiesWindow.Title"));

		choiceBoard = parent.createComboBox(this.model.getBoardInfos(), true);
		choiceSpeed = parent.createComboBox(this.model.getSpeedInfos(), false);

		// Index 0 stands for absolute view and index 1 for per-player views;
		// updateUIFieldsBasedOnProperties and readUIFieldsIntoProperties both rely on this order.
		choiceAbsoluteView = parent.createComboBox(new String[] {
			"GameProperties.View.Absolute",
			"GameProperties.View.Players"
		});

		String[] numberOfPlayersKeys = new String[TroffGameProperties.MAX_NUMBER_OF_PLAYERS];
		// Index i holds the key for i+1 players, so index 0 is "GameProperties.NumberOfPlayers.1"
		// and the last index is MAX_NUMBER_OF_PLAYERS.
		for (int i=0; i<numberOfPlayersKeys.length; i++) numberOfPlayersKeys[i] = "GameProperties.NumberOfPlayers." + Integer.toString(i+1);
		choiceNumberOfPlayers = parent.createComboBox(numberOfPlayersKeys, false);

		// These elements are registered here so that addAllPropertyElementsTo below can place them
		// in panel p.
		setPropertyElements(new PropertyElement[] {
			new PropertyElement("GameProperties.Boards", choiceBoard),
			new PropertyElement("GameProperties.View", choiceAbsoluteView),
			new PropertyElement("GameProperties.Speed", choiceSpeed),
			new PropertyElement("GameProperties.NumberOfPlayers", choiceNumberOfPlayers),
			});

		setTitlePanel(messages.getString("GamePropertiesWindow.Heading"));

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), messages.getText("GameProperties.World")));
		panel.setLayout(new BorderLayout());


		JPanel p = new JPanel();
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// WEST anchoring left-aligns each element inside its grid cell.
		c.anchor = GridBagConstraints.WEST;
		p.setLayout(g);
		addAllPropertyElementsTo(p, c);

		panel.add(p, BorderLayout.CENTER);

		/* add player panel */
		JPanel playerPanel = new JPanel();
		playerPanel.setName("Players");
		playerPanel.setLayout(new BorderLayout());
		playerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), messages.getText("GameProperties.Players")));

		/* table */
		tableModel = new TroffPlayersSelectionTableModel(this, this.model, messages, true);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		/* set some special renderers */
		table.setDefaultRenderer(PlayerColor.class, new PlayerColorRenderer(messages));
		table.setDefaultEditor(PlayerColor.class, new PlayerColorEditor(messages));
		table.setDefaultRenderer(TroffPlayerType.class, new TroffPlayerTypeRenderer(messages));
		table.setDefaultEditor(TroffPlayerType.class, new TroffPlayerTypeEditor(messages));
		table.setDefaultRenderer(TroffPlayerView.class, new TroffPlayerViewRenderer(messages));
		table.setDefaultEditor(TroffPlayerView.class, new TroffPlayerViewEditor(messages));
		table.setDefaultRenderer(TroffPlayerMode.class, new TroffPlayerModeRenderer(messages));
		table.setDefaultEditor(TroffPlayerMode.class, new TroffPlayerModeEditor(messages));
		table.setDefaultRenderer(Integer.class, new TableRowNumberRenderer());
		table.setDefaultRenderer(String.class, new TableStringRenderer());

		/* set default column widths */
		TableTools.adjustColumns(table, 5, parent.getApplicationEnvironment().resources());

		// Runs after all renderers are installed, so that row heights can be adjusted to them.
		ApplicationMainWindow.adjustRowHeightsToRenderers(table);

		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(table, BorderLayout.CENTER);
		// The table is not inside a JScrollPane, so its header is not shown automatically and has
		// to be added by hand above it.
		p2.add(table.getTableHeader(), BorderLayout.NORTH);

		playerPanel.add(p2, BorderLayout.CENTER);

		mainPanel =  createMainPanel();
		BorderLayout b = new BorderLayout();
		mainPanel.setLayout(b);
		mainPanel.add(panel, BorderLayout.CENTER);
		mainPanel.add(playerPanel, BorderLayout.SOUTH);

		getContentPane().add(new JScrollPane(mainPanel), BorderLayout.CENTER);

		/* standard options */
		setOptionType(JOptionPane.OK_CANCEL_OPTION);
		addHelpButton("Help.Properties");

		finishLayout();

		// The selections made in this call happen before the item listeners below are registered,
		// so they fire no item events to this dialog.
		updateUIFieldsBasedOnProperties();

		choiceNumberOfPlayers.addItemListener(this);
		choiceAbsoluteView.addItemListener(this);
	}



	@Override
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		// Board and speed changes never reach here, since only these two combo boxes are
		// registered.
		if ((source == choiceNumberOfPlayers) || (source == choiceAbsoluteView))
		{
			updateUIFields();
		}
	}



	/** Updates UI-Fields, so they represent the current properties.
	 */
	@Override
	public void updateUIFieldsBasedOnProperties()
	{
		choiceBoard.setSelectedIndex(model.getBoardIndex());
		// true maps to index 0 and false to index 1.
		choiceAbsoluteView.setSelectedIndex(model.isAbsoluteView() ? 0 : 1);
		choiceSpeed.setSelectedIndex(model.getSpeedIndex());
		// The stored count is one-based, so for example 3 players selects index 2.
		choiceNumberOfPlayers.setSelectedIndex(model.getNumberOfPlayers()-1);

		/* update players */
		for (int i=0; i<TroffGameProperties.MAX_NUMBER_OF_PLAYERS; i++)
		{
			// All rows are filled whatever the current player count is.
			tableModel.setValueAt(model.getPlayerType(i), i, TroffPlayersSelectionTableModel.COL_IDX_TYPE);
			// Each row up to MAX_NUMBER_OF_PLAYERS is filled, not just the active ones, so hidden
			// rows still keep their settings.
			tableModel.setValueAt(model.getPlayerName(i), i, TroffPlayersSelectionTableModel.COL_IDX_NAME);
			tableModel.setValueAt(model.getPlayerView(i), i, TroffPlayersSelectionTableModel.COL_IDX_VIEW);
			tableModel.setValueAt(model.getPlayerMode(i), i, TroffPlayersSelectionTableModel.COL_IDX_MODE);
			tableModel.setValueAt(model.getPlayers()[i].getPlayerColorId(), i, TroffPlayersSelectionTableModel.COL_IDX_COLOR);
		}

		// Refreshes the table once after all of its rows are written.
		updateUIFields();
	}



	/** Refreshes the player table.
	 */
	protected void updateUIFields()
	{
		// Only the table's layout and painting are refreshed; no model values are read or written.
		table.revalidate();
		table.repaint();
	}



	/** Reads UI-Fields into properties. */
	@Override
	public void readUIFieldsIntoProperties()
	{
		model.setBoardIndex(choiceBoard.getSelectedIndex());

		// Index 0 means absolute view, mirroring the mapping in updateUIFieldsBasedOnProperties.
		model.setAbsoluteView(0 == choiceAbsoluteView.getSelectedIndex());

		model.setSpeedIndex(choiceSpeed.getSelectedIndex());

		// Converts the zero-based index back to a count, for example index 3 gives 4 players.
		model.setNumberOfPlayers(choiceNumberOfPlayers.getSelectedIndex()+1);


		/* update players */
		for (int i=0; i<TroffGameProperties.MAX_NUMBER_OF_PLAYERS; i++)
		{
			// Values in the type, view, mode and colour columns must implement Idable, or this cast
			// throws ClassCastException.
			model.setPlayerType(i, ((Idable) tableModel.getValueAt(i, TroffPlayersSelectionTableModel.COL_IDX_TYPE)).getId());
			// Type, view and mode are stored as ids taken from the Idable cell values, not as the
			// cell objects themselves.
			model.setPlayerView(i, ((Idable) tableModel.getValueAt(i, TroffPlayersSelectionTableModel.COL_IDX_VIEW)).getId());
			model.setPlayerMode(i, ((Idable) tableModel.getValueAt(i, TroffPlayersSelectionTableModel.COL_IDX_MODE)).getId());
			// The name cell is cast directly to String, so a non-String value there throws
			// ClassCastException.
			model.setPlayerName(i, (String) tableModel.getValueAt(i, TroffPlayersSelectionTableModel.COL_IDX_NAME));
			// The colour id is set on the player object held in the model's players array, rather
			// than through a setter on the model.
			model.getPlayers()[i].setPlayerColorId(((Idable) tableModel.getValueAt(i, TroffPlayersSelectionTableModel.COL_IDX_COLOR)).getId());
		}
	}



	public TroffGameProperties getModel()
	{
		// Returns the working clone, which holds the dialog's edits only after
		// readUIFieldsIntoProperties has run.
		return model;
	}



	/** Enters the dialog with a copy of the given properties.
	 */
	public void enterDialog(TroffGameProperties model)
	{
		// Replaces the working copy; the caller's instance stays untouched, as in the constructor.
		this.model = model.clone();
		enterDialog();
	}



	/** The PropertyElements which the player properties consist of. */
	PropertyElement[] getPlayerProperties()
	{
		// New renderer and text-field instances are built on each call, so no component is shared
		// between callers.
		Messages messages = getMessages();

		return
			new PropertyElement[]
			{
				new PropertyElement("GameProperties.PlayerType", new TroffPlayerTypeRenderer(messages)),
				new PropertyElement("GameProperties.PlayerMode", new TroffPlayerModeRenderer(messages)),
				new PropertyElement("GameProperties.PlayerView", new TroffPlayerViewRenderer(messages)),
				new PropertyElement("GameProperties.Players.Color.Heading", new PlayerColorRenderer(messages)),
				new PropertyElement("GameProperties.PlayerName", new JTextField())
			};
	}
}
