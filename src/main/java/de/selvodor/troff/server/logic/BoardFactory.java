/*
 * Holds the template boards and hands out copies for new games. The templates are built once,
 * lazily, on the first call of either public method: five boards with eight start positions each,
 * with walls set afterwards through setAt. createBoard copies a template, so games never change
 * the templates, while getBoardInfos returns the shared array itself.
 */
package de.selvodor.troff.server.logic;

/**
 * This factory provides board data.
 */
public class BoardFactory {
	@SuppressWarnings("nls") private static final int B0SIZE = 20;
	@SuppressWarnings("nls") private static final int B1SIZE = 40;

	@SuppressWarnings("nls") private static BoardInfo[] boardInfos = null;

	/**
	 * The first four boards share one pattern of start positions: two pairs facing NORTH and SOUTH
	 * on neighbouring rows, and two pairs facing WEST and EAST on neighbouring columns. For B0SIZE
	 * 20, NORTH starts at (5, 9) and (14, 9), SOUTH at (5, 10) and (14, 10), WEST at (9, 5) and
	 * (9, 14), and EAST at (10, 5) and (10, 14).
	 */
	@SuppressWarnings("nls") protected static void init() {
		boardInfos = new BoardInfo[] {
				// Bordered 20x20
				new BoardInfo("BoardInfo.Bordered20x20", B0SIZE + 1, B0SIZE + 1,
					new PlayerPosInfo[] {
						new PlayerPosInfo(B0SIZE / 4, B0SIZE / 2 - 1, TroffGame.NORTH),
						new PlayerPosInfo(B0SIZE / 4 * 3 - 1, B0SIZE / 2 - 1, TroffGame.NORTH),
						new PlayerPosInfo(B0SIZE / 4, B0SIZE / 2, TroffGame.SOUTH),
						new PlayerPosInfo(B0SIZE / 4 * 3 - 1, B0SIZE / 2, TroffGame.SOUTH),
						new PlayerPosInfo(B0SIZE / 2 - 1, B0SIZE / 4, TroffGame.WEST),
						new PlayerPosInfo(B0SIZE / 2 - 1, B0SIZE / 4 * 3 - 1, TroffGame.WEST),
						new PlayerPosInfo(B0SIZE / 2, B0SIZE / 4, TroffGame.EAST),
						new PlayerPosInfo(B0SIZE / 2, B0SIZE / 4 * 3 - 1, TroffGame.EAST)
					}),
				// Bordered 40x40
				new BoardInfo("BoardInfo.Bordered40x40", B1SIZE + 1, B1SIZE + 1,
					new PlayerPosInfo[] {
							new PlayerPosInfo(B1SIZE / 4, B1SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B1SIZE / 4 * 3 - 1, B1SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B1SIZE / 4, B1SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B1SIZE / 4 * 3 - 1, B1SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B1SIZE / 2 - 1, B1SIZE / 4, TroffGame.WEST),
							new PlayerPosInfo(B1SIZE / 2 - 1, B1SIZE / 4 * 3 - 1, TroffGame.WEST),
							new PlayerPosInfo(B1SIZE / 2, B1SIZE / 4, TroffGame.EAST),
							new PlayerPosInfo(B1SIZE / 2, B1SIZE / 4 * 3 - 1, TroffGame.EAST)
					}),
				// Torus 40x40
				new BoardInfo("BoardInfo.Torus40x40", B1SIZE, B1SIZE,
					new PlayerPosInfo[] {
							new PlayerPosInfo(B1SIZE / 4, B1SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B1SIZE / 4 * 3 - 1, B1SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B1SIZE / 4, B1SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B1SIZE / 4 * 3 - 1, B1SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B1SIZE / 2 - 1, B1SIZE / 4, TroffGame.WEST),
							new PlayerPosInfo(B1SIZE / 2 - 1, B1SIZE / 4 * 3 - 1, TroffGame.WEST),
							new PlayerPosInfo(B1SIZE / 2, B1SIZE / 4, TroffGame.EAST),
							new PlayerPosInfo(B1SIZE / 2, B1SIZE / 4 * 3 - 1, TroffGame.EAST)
					}),
				// Test-Wall with hole 20x20
				new BoardInfo("BoardInfo.Test3D", B0SIZE, B0SIZE,
						new PlayerPosInfo[] {
							new PlayerPosInfo(B0SIZE / 4, B0SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B0SIZE / 4 * 3 - 1, B0SIZE / 2 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B0SIZE / 4, B0SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B0SIZE / 4 * 3 - 1, B0SIZE / 2, TroffGame.SOUTH),
							new PlayerPosInfo(B0SIZE / 2 - 1, B0SIZE / 4, TroffGame.WEST),
							new PlayerPosInfo(B0SIZE / 2 - 1, B0SIZE / 4 * 3 - 1, TroffGame.WEST),
							new PlayerPosInfo(B0SIZE / 2, B0SIZE / 4, TroffGame.EAST),
							new PlayerPosInfo(B0SIZE / 2, B0SIZE / 4 * 3 - 1, TroffGame.EAST)
						}),
				// Test-Walls 2 20x20
				new BoardInfo("BoardInfo.Test3D2", B0SIZE, B0SIZE,
						new PlayerPosInfo[] {
							new PlayerPosInfo(B0SIZE / 4, B0SIZE / 4 - 1, TroffGame.NORTH),
							new PlayerPosInfo(B0SIZE / 4, B0SIZE / 4 + 1, TroffGame.SOUTH),
							new PlayerPosInfo(B0SIZE / 4 - 1, B0SIZE / 4, TroffGame.WEST),
							new PlayerPosInfo(B0SIZE / 4 + 1, B0SIZE / 4, TroffGame.EAST),
							new PlayerPosInfo(B0SIZE / 2, B0SIZE / 2 - 2, TroffGame.SOUTH),
							new PlayerPosInfo(B0SIZE / 2, B0SIZE / 2 + 3, TroffGame.NORTH),
							new PlayerPosInfo(B0SIZE / 2 - 2, B0SIZE / 2, TroffGame.EAST),
							new PlayerPosInfo(B0SIZE / 2 + 3, B0SIZE / 2, TroffGame.WEST)
						}),
		};
		//borders
		{
			// The bordered boards are one field larger than their nominal size. A solid wall along
			// the last row and the last column therefore leaves the nominal area free: for 21x21
			// the walls are row 20 and column 20.
			final int w0 = boardInfos[0].getSize().getWidth(), h0 = boardInfos[0].getSize().getHeight();
			for (int i = 0; i < w0; ++i) boardInfos[0].setAt(i, h0 - 1, BoardInfo.SOLID_WALL);
			for (int i = 0; i < h0; ++i) boardInfos[0].setAt(w0 - 1, i, BoardInfo.SOLID_WALL);

			final int w1 = boardInfos[1].getSize().getWidth(), h1 = boardInfos[1].getSize().getHeight();
			for (int i = 0; i < w1; ++i) boardInfos[1].setAt(i, h1 - 1, BoardInfo.SOLID_WALL);
			for (int i = 0; i < h1; ++i) boardInfos[1].setAt(w1 - 1, i, BoardInfo.SOLID_WALL);
		}
		//some fixed walls
		{
			//Wall with a hole
			boardInfos[3].setAt(B0SIZE / 2 - 1, B0SIZE - 3, BoardInfo.REMOVABLE_WALL);
			// Puts removable walls at x = B0SIZE / 4 - 1 = 4 on every odd row, 1, 3 up to 19, so
			// the column has a free field on each even row.
			for (int i = 1; i < boardInfos[3].getSize().getHeight(); i += 2) {
				boardInfos[3].setAt(B0SIZE / 4 - 1, i, BoardInfo.REMOVABLE_WALL);
			}
		}
	}

	/**
	 * The returned array and its boards are the templates themselves, so any change to them
	 * reaches every later createBoard.
	 */
	public static BoardInfo[] getBoardInfos() {
		if (null == boardInfos) init();
		return boardInfos;
	}

	/**
	 * numberOfPlayers caps how many start positions the copy keeps, up to the template's eight. A
	 * boardNumber outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public static BoardInfo createBoard(final int boardNumber, final int numberOfPlayers) {
		if (null == boardInfos) init();
		return new BoardInfo(boardInfos[boardNumber], numberOfPlayers);
	}
}
