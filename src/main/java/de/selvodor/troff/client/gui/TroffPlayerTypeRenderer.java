/*
 * Combo-box renderer listing every player type in ordinal order with its localized text, so an
 * entry's index equals its getId value, which TroffPlayerTypeEditor uses to select entries.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.LocalizedString;
import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;

public class TroffPlayerTypeRenderer extends TableCellComboBoxRenderer
{
  private static final long serialVersionUID = 1L;

  public TroffPlayerTypeRenderer(Messages messages)
  {
    super();
    for (int i = 0; i < TroffPlayerType.values().length; ++ i)
    {
      TableCellComboBoxRenderer.TableCellComboBoxItem item =
        new TableCellComboBoxRenderer.TableCellComboBoxItem(new LocalizedString(messages, TroffPlayerType.values()[i].key),
                                                            TroffPlayerType.values()[i]);
      addItem(item);
    }
  }
}
