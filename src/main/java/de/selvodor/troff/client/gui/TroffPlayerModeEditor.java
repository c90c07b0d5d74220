/*
 * Table cell combo-box editor for a player's mode, whose item list comes from
 * TroffPlayerModeRenderer using the messages held by the base editor.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxEditor;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;

public class TroffPlayerModeEditor extends TableCellComboBoxEditor
{
  private static final long serialVersionUID = 1L;
  
  public TroffPlayerModeEditor(Messages messages)
  {
    super(messages);
  }

  /**
   * Called by the base editor to get the combo box it shows while editing.
   */
  @Override
  protected TableCellComboBoxRenderer createRenderer()
  {
    return new TroffPlayerModeRenderer(messages);
  }
}
