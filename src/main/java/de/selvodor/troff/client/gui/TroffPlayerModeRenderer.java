/*
 * Combo-box renderer with one entry per mode: entry i shows the localized text of the i-th mode
 * info key and carries the TroffPlayerMode with id i, which lines up because those instances are
 * built from the same mode info array.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.LocalizedString;
import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;
import de.selvodor.troff.server.logic.TroffGameProperties;

public class TroffPlayerModeRenderer extends TableCellComboBoxRenderer
{
  private static final long serialVersionUID = 1L;

  public TroffPlayerModeRenderer(Messages messages)
  {
    super();
    for (int i = 0; i < TroffPlayerMode.instances().length; ++ i)
    {
      TableCellComboBoxRenderer.TableCellComboBoxItem item =
        new TableCellComboBoxRenderer.TableCellComboBoxItem(new LocalizedString(messages, TroffGameProperties.MODE_INFOS[i].getKey()),
                                                            TroffPlayerMode.instances()[i]);
      addItem(item);
    }
  }
}
