/*
 * Table cell editor for a player's type that builds a new combo box for each edit and hides the
 * human choice for rows beyond the human player limit.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Idable;
import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxEditor;

import java.awt.Component;

import javax.swing.JTable;

public class TroffPlayerTypeEditor extends TableCellComboBoxEditor
{
  private static final long serialVersionUID = 1L;
  
  public TroffPlayerTypeEditor(Messages messages)
  {
    super(messages);
  }

  /**
   * Entries follow enum order, so an id is its index. From row MAX_NUMBER_OF_HUMAN_PLAYERS on the
   * first entry, HUMAN, is removed and indices shift by one: RANDOM with id 1 is then selected at
   * index 0.
   */
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    Idable editedItem = (Idable)value;
    comboBox = new TroffPlayerTypeRenderer(messages);
    comboBox.setSelectedIndex(editedItem.getId());
    if (row >= TroffGamePropertiesDialog.MAX_NUMBER_OF_HUMAN_PLAYERS)
    {
      // players from row 4 on cannot be human...
      comboBox.removeItemAt(0);
      comboBox.setSelectedIndex(editedItem.getId() - 1);
    }
    comboBox.addItemListener(this);
    return comboBox;
  }
}
