/*
 * Serves as the table model behind a player-selection grid, where each row is one player slot from
 * the game properties and each column shows or edits one setting of that player. Reads turn stored
 * ids into the values shown, and writes turn a chosen cell value back into an id through the combo
 * box renderer. Color choices swap colors between players, so no two players end up sharing one.
 * Which cells are editable depends on the edit flag and on the owning dialog's current selections,
 * which are read again on every check.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.PlayerColor;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;
import de.selvodor.tools.gui.TableColumnModel;
import de.selvodor.tools.gui.TableModel;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffPlayerProperties;

public class TroffPlayersSelectionTableModel extends TableModel
{
	/**
	 * Read by isCellEditable for its number-of-players and absolute-view choices, so those
	 * selections decide editability at each call.
	 */
	private TroffGamePropertiesDialog parent;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Column order here must match the COL_IDX constants below; each entry gives a message key for
	 * the heading, the value class and a width.
	 */
	private static final TableColumnModel[] COLUMNS =
	{
		new TableColumnModel("GameProperties.Players.Number.Heading", Integer.class, 5),
		new TableColumnModel("GameProperties.PlayerType", TroffPlayerType.class, 25),
		new TableColumnModel("GameProperties.PlayerMode", TroffPlayerMode.class, 25),
		new TableColumnModel("GameProperties.PlayerView", TroffPlayerView.class, 35),
		new TableColumnModel("GameProperties.Players.Color.Heading", PlayerColor.class, 15),
		new TableColumnModel("GameProperties.PlayerName", String.class, 25),
	};
	
	static final int COL_IDX_NUMBER = 0;

	static final int COL_IDX_TYPE = 1;
	
	static final int COL_IDX_MODE = 2;
	
	static final int COL_IDX_VIEW = 3;

	static final int COL_IDX_COLOR = 4;
	
	static final int COL_IDX_NAME = 5;

	/**
	 * Indexed by table row; reads and writes go to these player objects.
	 */
	private final TroffPlayerProperties[] players;
	
	private final boolean isEditable;
	
	public TroffPlayersSelectionTableModel( final TroffGamePropertiesDialog parent
			                              , final TroffGameProperties props
			                              , final Messages messages
			                              , final boolean isEditable )
	{
		super(messages);
		this.parent = parent;
		this.players = props.getPlayers();
		this.isEditable = isEditable;
	}

	@Override
	public TableColumnModel[] getColumns()
	{
		return COLUMNS;
	}

	@Override
	public int getRowCount()
	{
		// Always one row per player slot, so the players array must hold that many entries, or
		// reading a row fails.
		return TroffGameProperties.MAX_NUMBER_OF_PLAYERS;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		logger.trace("getValueAt(" + row + "," + column + ")");
		
		Object result;

		final TroffPlayerProperties player = players[row];

		switch (column)
		{
		case TroffPlayersSelectionTableModel.COL_IDX_NUMBER:
			// Shown 1-based: row 0 displays 1.
			result = new Integer(row + 1);
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_TYPE:
			// Each stored id is used directly as an index into the matching value list, so it must
			// lie within that list's range.
			result =  TroffPlayerType.values()[player.getTypeId()];
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_MODE:
			result =  TroffPlayerMode.instances()[player.getModeId()];
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_VIEW:
			result =  TroffPlayerView.instances()[player.getViewId()];
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_COLOR:
			result = PlayerColor.get(player.getPlayerColorId());
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_NAME:
			result = player.getName();
			break;
		default:
			result = "--";
		}

		return result;
	}

	@Override
	public void setValueAt(Object value, final int row, final  int column)
	{
		logger.trace("setValueAt(" + row + "," + column + ")");
		
		final TroffPlayerProperties player = players[row];
		
		switch (column)
		{
		// Color writes go through setPlayerColorId so that the player who loses the color receives
		// the old one.
		case TroffPlayersSelectionTableModel.COL_IDX_COLOR:
		case TroffPlayersSelectionTableModel.COL_IDX_NUMBER:
			setPlayerColorId(row, TableCellComboBoxRenderer.getIdxOf(value));
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_TYPE:
			player.setTypeId(TableCellComboBoxRenderer.getIdxOf(value));
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_MODE:
			player.setModeId(TableCellComboBoxRenderer.getIdxOf(value));
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_VIEW:
			player.setViewId(TableCellComboBoxRenderer.getIdxOf(value));
			break;
		case TroffPlayersSelectionTableModel.COL_IDX_NAME:
			player.setName((String) value);
			break;
		}
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		boolean result = false;
		
		// Only the type, mode, view, color and name columns can become editable; the number column
		// never does.
		if(isEditable)
		{
			switch (col)
			{
			case TroffPlayersSelectionTableModel.COL_IDX_TYPE:
			case TroffPlayersSelectionTableModel.COL_IDX_MODE:
			case TroffPlayersSelectionTableModel.COL_IDX_VIEW:
			case TroffPlayersSelectionTableModel.COL_IDX_COLOR:
			case TroffPlayersSelectionTableModel.COL_IDX_NAME:
				// A cell is blocked if it is the type cell of a row at or past the human-player
				// limit, a view cell while the absolute-view choice is at index 0, or any cell in
				// a row beyond the chosen player count. For example, with index 2 selected in the
				// player-count choice there are 3 players, so rows 0 to 2 stay open and rows from
				// 3 on are locked.
				if(
						!(
								(
										(col==TroffPlayersSelectionTableModel.COL_IDX_TYPE) && (TroffGamePropertiesDialog.MAX_NUMBER_OF_HUMAN_PLAYERS<=row)
								)
								||
								(
										(col==TroffPlayersSelectionTableModel.COL_IDX_VIEW) && (0==parent.choiceAbsoluteView.getSelectedIndex())
								)
								||
								(
										row >= (parent.choiceNumberOfPlayers.getSelectedIndex() + 1)
								)
						)
				)
				{
					result = true;
				}
				break;
			}
		}
		
		return result;
	}

	/** Gives the player in the row the color, swapping colors with the player who had it. */
	protected void setPlayerColorId(final int row, final int colorId)
	{
		logger.trace("setPlayerColorId(" + row + "," + colorId + ")");
		
		final TroffPlayerProperties sourcePlayer = this.players[row];
		int targetRow = -1;
		
		// Finds the first row that already holds the wanted color; the loop stops there.
		for(int i=0; i<this.players.length; i++)
		{
			TroffPlayerProperties p = this.players[i];
			
			if(p.getPlayerColorId()==colorId)
			{
				targetRow = i;
				break;
			}
		}

		// If the row already holds colorId, targetRow equals row and the swap changes nothing.
		final TroffPlayerProperties targetPlayer = this.players[targetRow];

		// Order matters: the other player takes the old color before the source is overwritten, or
		// the old id would be lost. Example: row 0 has color 2 and row 3 has color 5; choosing 5
		// for row 0 gives row 3 color 2 and row 0 color 5.
		targetPlayer.setPlayerColorId(sourcePlayer.getPlayerColorId());
		sourcePlayer.setPlayerColorId(colorId);
		
		// Only the other player's color cell is reported as changed here.
		this.fireTableCellUpdated(targetRow, COL_IDX_COLOR);
	}
	
}
