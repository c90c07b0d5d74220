package de.selvodor.troff.client.gui;

import de.selvodor.troff.server.logic.TroffGameProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/** Panel containing the player view canvases and a status pane.
 */
class TroffMainCanvas extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The parent, i.e. the main window. */
	private final TroffMainWindow parent;

	/** The layouts of player-views, depending on the number of players.
	 */
	private final int[][] layoutSizes = new int[][]
	{
		{1,1}, // 1 player
		{1,2}, // 2 players
		{1,3}, // 3 players
		{2,2}, // 4 players
		{2,3}, // 5 players
		{2,3}, // 6 players
		{2,4}, // 7 players
		{2,4}, // 8 players
	};



	/** The status label. */
	private JTextPane statusLabel;




	public TroffMainCanvas(TroffMainWindow parent)
	{
		statusLabel = new JTextPane();
		this.parent = parent;
		initGame();
	}


	public void initGame()
	{
		// With no parent or client thread, nothing is laid out and the panel stays empty.
		if ((null == parent) || (null == parent.getClientThread())) return;
		TroffGameProperties gp = parent.getClientThread().getGameProperties();

		setLayout(new BorderLayout());

		/* Status-Feld zu Beginn */
		statusLabel.setText("Hallo");
		statusLabel.setEditable(false);
		statusLabel.setPreferredSize(new Dimension(100, 50));
		// Key presses in the status pane go to the main window.
		statusLabel.addKeyListener(parent);

		add(new JScrollPane(statusLabel), BorderLayout.SOUTH);

		JPanel mainPanel = new JPanel();
		add(mainPanel, BorderLayout.CENTER);

		// Absolute view shows a single canvas for player 0 only.
		if (gp.isAbsoluteView())
		{
			mainPanel.setLayout(new GridLayout(1, 1, 4, 4));
			mainPanel.add(new TroffPlayerViewCanvas(parent, (byte) 0));
		}
		else
		{
			// Capped at 8 so the layoutSizes index stays in range.
			int numberOfPlayers = Math.min(layoutSizes.length, gp.getNumberOfPlayers());
			int[] layout = layoutSizes[numberOfPlayers-1];
			mainPanel.setLayout(new GridLayout(layout[0], layout[1], 4, 4));

			for (byte i=0; i<numberOfPlayers; i++)
			{
				mainPanel.add(new TroffPlayerViewCanvas(parent, i));
			}
		}
	}



	/** Write text into status-textpane. */
	public void setStatusText(String statusText)
	{
		statusLabel.setText(statusText);
		statusLabel.repaint();
	}
}
