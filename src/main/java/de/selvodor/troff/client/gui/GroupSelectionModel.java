/*
 * Presents a ServerInfo's groups as a two-column table of name and player count, with one extra
 * editable row at the end for typing a new group name. It also holds the dialog's choice, a
 * selected row and that new name, both set by GroupSelectionDialog. getSelectedGroupName resolves
 * these into one name. Rows are read from data.getGroups() on every call rather than copied.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.CollectionUtil;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.GroupInfo;
import de.selvodor.troff.middleware.ServerInfo;

import javax.swing.table.AbstractTableModel;

public class GroupSelectionModel 
	extends AbstractTableModel {


	private static final long serialVersionUID = 1L;

	/**
	 * Always true here, so the table shows one row more than there are groups, and that last row
	 * is the editable new-group row.
	 */
	protected static final boolean IS_TO_ADD_EMPTY_ROW_FOR_NEW_GROUP = true;
	
	protected static final int COLUMN_INDEX_GROUPNAME      = 0;
	protected static final int COLUMN_INDEX_NUM_OF_PLAYERS = 1;
	
	protected final Logger logger = Logger.getRootLogger();

	protected final String[] headings;
	protected ServerInfo data;
	
	protected String newGroupName;
	/**
	 * Starts at 0 until the dialog sets it; JTable's -1 for no selection is stored as is and
	 * handled in getSelectedGroupName.
	 */
	protected int selectedRow;
	
	public GroupSelectionModel(ServerInfo data, String groupHeader, String playerHeader) {
		this.data = data;
		headings = new String[] { groupHeader, playerHeader };
	}
	
	public String getNewGroupName() {
		return newGroupName;
	}

	public void setNewGroupName(String newGroupName) {
		this.newGroupName = newGroupName;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		int numberOfRows = data.getGroups().size();
		// With three groups the table has four rows: rows 0 to 2 for the groups and row 3 for a
		// new name.
		if (IS_TO_ADD_EMPTY_ROW_FOR_NEW_GROUP) numberOfRows++;
		return numberOfRows;
	}
	
	@Override
	public String getColumnName(int c) {
		return headings[c];
	}
	
	@Override
	public Class<?> getColumnClass(int c) {
		switch (c) {
		case COLUMN_INDEX_GROUPNAME:      return String.class;
		case COLUMN_INDEX_NUM_OF_PLAYERS: return Integer.class;
		}
		return null;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (row < data.getGroups().size()) {
			GroupInfo gi = data.getGroups().get(row);
			switch (column) {
			case COLUMN_INDEX_GROUPNAME: 
				// Marks the client's current group with > and the others with _. With blue at row
				// 0, red at row 1 and the client in red, the cells read _blue and >red. The
				// matching row is searched again for each cell.
				return (getPreselectedRowIndex() == row ? ">" : "_") + gi.getName();
			case COLUMN_INDEX_NUM_OF_PLAYERS:
				return gi.getNumberOfPlayers();
			}
		} else if (IS_TO_ADD_EMPTY_ROW_FOR_NEW_GROUP && (row == data.getGroups().size())) {
			switch (column) {
			case COLUMN_INDEX_GROUPNAME: 
				return newGroupName;
			case COLUMN_INDEX_NUM_OF_PLAYERS:
				return null;
			}
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Only the trailing row's name cell is stored, matching isCellEditable; edits anywhere
		// else are dropped.
		if (IS_TO_ADD_EMPTY_ROW_FOR_NEW_GROUP && (row >= data.getGroups().size())) {
			if (column == COLUMN_INDEX_GROUPNAME) setNewGroupName(value.toString());
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (IS_TO_ADD_EMPTY_ROW_FOR_NEW_GROUP && (row >= data.getGroups().size())) {
			if (column == COLUMN_INDEX_GROUPNAME) return true;
		}
		return false;
	}

	/**
	 * Returns the first row whose name equals the client's group, or -1 when the client has no
	 * group or that group is not listed.
	 */
	protected int getPreselectedRowIndex() {
		int result = -1;
		String groupOfClient = data.getGroupOfClient();
		if (groupOfClient != null) {
			for (int row = 0; row < data.getGroups().size(); row++) {
				if (groupOfClient.equals(data.getGroups().get(row).getName())) {
					return row;
				}
			}
		}
		return result;
	}
	
	public String getPreselectedGroupName() {
		return data.getGroupOfClient();
	}


	/**
	 * A listed row yields its group's own name, without the ">" or "_" marker, and the trailing
	 * row yields the typed name, as does -1. Where nothing was typed, the client's current group
	 * is used, which is null for a client in no group.
	 */
	public String getSelectedGroupName() {
		String selectedGroupName;
		if (selectedRow >= 0) {
			selectedGroupName = selectedRow < data.getGroups().size() ? data.getGroups().get(selectedRow).getName()
					: (String)getValueAt(selectedRow, COLUMN_INDEX_GROUPNAME);
		} else {
			selectedGroupName =  getNewGroupName();
		}
		// An empty string counts as nothing typed and falls back the same way as null.
		if (CollectionUtil.isNullOrEmpty(selectedGroupName)) selectedGroupName =  getPreselectedGroupName();
		logger.debug("selectedGroupName=" + selectedGroupName);
		return selectedGroupName;
	}

	@Override
	public String toString() {
		// Resolving the name here also writes the debug line from getSelectedGroupName on every
		// call.
		return getClass().getSimpleName() + "(" + getSelectedGroupName() + ")";
	}

}
