/*
 * Fills a combo box renderer with one item per player view, pairing each view instance with a
 * localized label whose key is read from the view info at the same index.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.LocalizedString;
import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.TableCellComboBoxRenderer;
import de.selvodor.troff.server.logic.TroffGameProperties;

/**
 * The renderer for the player view.
 */
public class TroffPlayerViewRenderer extends TableCellComboBoxRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The renderer.
	 * @param messages	Messages Ressource.
	 */
	public TroffPlayerViewRenderer(final Messages messages) {
		super();
		// Labels match views only while both arrays share one index order; a view info array
		// shorter than the view instances throws an index exception.
		for (int i = 0; i < TroffPlayerView.instances().length; ++i) {
			addItem( new TableCellComboBoxItem(
					new LocalizedString(
							messages, 
							TroffGameProperties.VIEW_INFOS[i].getKey()),
					TroffPlayerView.instances()[i]));
		}
	}
}
