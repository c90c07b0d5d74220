package de.selvodor.troff.client.gui;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayerColor;
import de.selvodor.tools.gui.UserGameActionInput;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.client.logic.Abstract3DGeometry;
import de.selvodor.troff.client.logic.Circle;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.client.logic.ColorUtil;
import de.selvodor.troff.client.logic.Real3DGeometry;
import de.selvodor.troff.client.logic.Side;
import de.selvodor.troff.server.logic.BoardInfo;
import de.selvodor.troff.server.logic.PlayerPosInfo;
import de.selvodor.troff.server.logic.TroffGame;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;
import de.selvodor.troff.server.logic.TroffPlayer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The canvas showing the view of one player.
 * 
 * <p>If the size of this canvas is changed, {@link #GEOMETRY3D} must be adapted to reflect the new size.
 */
public class TroffPlayerViewCanvas extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Sweet little logger.
	 */
	private static Logger logger = Logger.getRootLogger();

	/**
	 * Size in Pixel in X / Width.
	 */
	public static final int SIZE_IN_PIXEL_X = 320;

	/**
	 * Size in Pixel in Y / Height.
	 */
	public static final int SIZE_IN_PIXEL_Y = 320;

	/**
	 * The <code>TroffMainWindow</code> that created and will display this <code>TroffPlayerViewCanvas</code>.
	 */
	private final TroffMainWindow parent;

	/**
	 * The preferred size.
	 */
	private final Dimension preferredSize = new Dimension(
			SIZE_IN_PIXEL_X,
			SIZE_IN_PIXEL_Y);

	/**
	 * The player index. To possibly get at some information contained in the game state.
	 */
	private final byte playerIdx;

	/**
	 * Colors for the walls.
	 * 
	 * <p>Index is field value.
	 */
	public static final Color[] WALL_COLORS = {
			Color.black,
			Color.gray,
			Color.white };

	/**
	 * Factor applied to the distance in the radar before the color is faded.
	 */
	public static final double RADAR_COLOR_DISTANCE_FADING = 0.5;

	/**
	 * Factor applied to the distance in the pilot view before the color is faded.
	 */
	public static final double PILOTVIEW_COLOR_DISTANCE_FADING = 1.0;

	/**
	 * The maximum number of squares for which the player should be able to see on the screen.
	 */
	public static final int PILOTVIEW_HORIZON_DISTANCE = 7;

	/**
	 * The 3D landscape stuff.
	 */
	public static final Abstract3DGeometry GEOMETRY3D =
		new Real3DGeometry(
				SIZE_IN_PIXEL_X,
				SIZE_IN_PIXEL_Y,
				PILOTVIEW_HORIZON_DISTANCE); 

	/**
	 * Size of a radar box in pixels in X-direction.
	 */
	public static final int RADAR_XSTRETCH = 10;

	/**
	 * Size of a radar box in pixels in Y-direction.
	 */
	public static final int RADAR_YSTRETCH = 10;

	/**
	 * Size of the drawn radar rectangle in pixels in X-direction.
	 */
	public static final int RADAR_XSIZE = RADAR_XSTRETCH - 4;

	/**
	 * Size of the drawn radar rectangle in pixels in Y-direction.
	 */
	public static final int RADAR_YSIZE = RADAR_YSTRETCH - 4;

	/**
	 * Definition of how to draw the eyes of a <code>HEAD</code> in the radar.
	 * 
	 * <p>The index is the direction of the head relative to the viewing direction.
	 * 
	 * <p>Within one sub-array there are the coordinates and size of one eye.
	 */
	public static final int RADAR_EYES[][][] = {
		{
			{ 1, 1, 1, 1},
			{ 4, 1, 1, 1 }},
		{
			{ 4, 1, 1, 1},
			{ 4, 4, 1, 1}},
		{
			{ 1, 4, 1, 1},
			{ 4, 4, 1, 1 }},
		{
			{ 1, 1, 1, 1},
			{ 1, 4, 1, 1 }}
	};

	/**
	 * The radar circle.
	 */
	protected static final Circle RADAR_CIRCLE = new Circle(PILOTVIEW_HORIZON_DISTANCE);

	/**
	 * Distance in forward direction that will be included at a minimum in the relative radar view.
	 * Negative to include the field behind the player.
	 */
	public static final int RELATIVE_RADAR_FORWARD_MIN = -1;

	/**
	 * Strings drawn while the intro runs, selected by {@link ClientThread#getIntroTicks()}.
	 */
	protected static final String[] readySetGoStrings = { "Game.IntroGo", null, "Game.IntroSet", null, "Game.IntroReady" };

	/**
	 * The position of the lamps on the heads up display in y direction. (from top)
	 */
	public static final int HEADS_UP_DISPLAY_LAMPS_Y = 5;

	/**
	 * The height of the lamps on the heads up display.
	 */
	public static final int HEADS_UP_DISPLAY_LAMPS_HEIGHT = 5;

	/**
	 * The width of the hunter indicator slot.
	 */
	public static final int HEADS_UP_DISPLAY_HUNTER_SLOT_WIDTH = 3;

	/**
	 * The width of the hunter indicator.
	 */
	public static final int HEADS_UP_DISPLAY_HUNTER_WIDTH = 32; 

	/**
	 * The width of the heads up display,
	 * 
	 * <p>The position on the display is then calculated based on the width of this canvas,
	 */
	public static final int HEADS_UP_DISPLAY_WIDTH = 46;

	/**
	 * Standard CTor.
	 */
	public TroffPlayerViewCanvas(final TroffMainWindow parent, final byte playerIdx) {
		this.parent = parent;
		setBackground(Color.black);
		this.playerIdx = playerIdx;

		TroffGameProperties gameProp = parent.getClientThread().getGameProperties();
		// For an absolute view the canvas, i.e. window size is changed to fit the board geometry.
		if (gameProp.isAbsoluteView()) {
			// In absolute view, the size is the board size times 10 px per field. This is fixed at
			// construction.
			BoardInfo boardInfo = gameProp.getBoardInfos()[gameProp.getBoardIndex()];
			preferredSize.setSize(
					boardInfo.getSize().getWidth() * RADAR_XSTRETCH, 
					boardInfo.getSize().getHeight() * RADAR_YSTRETCH);
		}
	}

	/**
	 * Returns my preferred size. Never change this.
	 * @return	The preferred size.
	 */
	@Override
	public Dimension getPreferredSize() {
		// This returns the same object that the constructor may have resized.
		return this.preferredSize;
	}

	/**
	 * Returns my minimal size. Never change this.
	 * @return	The minimum size.
	 */
	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	/**
	 * Returns the color for a field based on the game property.
	 * @param fieldValue	The field value.
	 * @param fieldInfo		Additional information for the field, if present.
	 * @return				The color to use.
	 */
	public Color fieldColor(
			final byte fieldValue,
			final BoardInfo.FieldInfo fieldInfo) {
		Color rv;

		if (BoardInfo.isPlayer(fieldValue)) {
			rv = getPlayerColor(BoardInfo.fieldValue2playerIdx(fieldValue));
			if (null != fieldInfo && fieldInfo.isHead()) {
				// Heads are brightened three times so they stand out from the trail of the same
				// player colour.
				rv = rv.brighter().brighter().brighter();
				logger.trace("Getting color for head.");
			}
		} else {
			// Non-player field values index WALL_COLORS directly, so they must be 0, 1 or 2.
			rv = WALL_COLORS[fieldValue];
		}

		return rv;
	}
	
	private Color getPlayerColor(byte playerIdx) {
		return PlayerColor.get(parent.getClientThread().getGameProperties().getPlayers()[playerIdx].getPlayerColorId()).getColor();
	}

	/**
	 * Returns the color for a field based on the game property.
	 * @param fieldValue	The field value.
	 * @param fieldInfo		Additional information for the field, if present.
	 * @param distance		Distance in number of fields to the current player field. 
	 * 						Used for an artificial fading of the color.
	 * @param side			The side that is to be colored. The fields colors depend on the side.
	 * @return				The color to use.
	 */
	public Color fieldColor(
			final byte fieldValue,
			final BoardInfo.FieldInfo fieldInfo,
			final int distance,
			final Side side) {
		Color rv;

		if (side == Side.BOTTOM) {
			rv = Color.green.darker().darker();
		} else {
			rv = fieldColor(fieldValue, fieldInfo);
			// A null side marks radar drawing and is only brightened. This check must come before
			// the switch, because switching on null throws.
			if (null == side) {
				rv = rv.brighter();
			} else
				switch (side) {
				case RIGHT:
				case LEFT:
					rv = rv.darker();
					break;
				}
		}
		// Distance 0, the player's own field, is never faded.
		if (distance > 0) {
			rv = ColorUtil.fade(rv, distance);
		}

		return rv;
	}
	
	/**
	 * Returns the color for a field based on the game property.
	 * @param fieldValue	The field value.
	 * @param fieldInfo		Additional information for the field, if present.
	 * @param x				The X coordinate. Used to calculate the distance.
	 * @param y				The Y coordinate. Used to calculate the distance. 
	 * @param fading		Multiplied with the calculated distance before fading is applied.
	 * @param side			The side that is to be colored. The fields colors depend on the side.
	 * @return				The color to use.
	 */
	public Color fieldColor(
			final byte fieldValue,
			final BoardInfo.FieldInfo fieldInfo,
			final int x,
			final int y,
			final double fading,
			final Side side) {
		// The distance is scaled by fading and rounded before use. A fading of 0.0 always gives
		// distance 0 and therefore no fade. The radar uses 0.5 to halve the fading distance.
		return fieldColor(
				fieldValue,
				fieldInfo,
				(int)Math.round(
						Circle.getDistance(x, y)
						*
						fading),
						side);
	}

	/**
	 * Checks if the eyes are to be painted on a side of a box.
	 * @param forward	Parameter for the side.
	 * @param lateral	Parameter for the side.
	 * @param side		Parameter for the side. 
	 * @param eyeIndex	Direction of the head relative to the viewing direction.
	 * @return			<code>true</code> if the eyes are to be drawn.
	 */
	protected boolean isToDraw3DEyes(
			final int forward,
			final int lateral,
			final Side side,
			final int eyeIndex) {
		boolean rv = false;

		// This is only reached with FRONT, RIGHT or LEFT. Any other side, including BOTTOM, yields
		// false. A null side would throw here.
		switch(side) {
		case RIGHT:
		case LEFT:
			rv = 
				(1 == eyeIndex && lateral < 0 || 3 == eyeIndex && lateral > 0);
			break;
		case FRONT:
			rv = 2 == eyeIndex;
			break;
		}

		return rv;
	}

	/**
	 * Paints the side of the box that is <code>(forward,lateral)</code> away from the current player and inspects the 
	 * <code>FieldInfo</code> and draws eyes if it is a head.
	 * @param g				Graphics for drawing.
	 * @param forward		Forward coordinate in relation from the currents player.
	 * @param lateral		Lateral coordinate in relation from the currents player.
	 * @param side			Side to paint.
	 * @param fieldInfo		Field info for the side. Needed to get the head direction.
	 */
	protected void paint3DBoxSide(
			final Graphics g,
			final int forward,
			final int lateral,
			final Side side,
			final BoardInfo.FieldInfo fieldInfo) {
		PlayerPosInfo playerPosInfo = parent.getClientThread().getGameState().getBoardInfo().getPlayerPosInfo(this.playerIdx);
		int[][] side3d = GEOMETRY3D.getBoxSide(forward, lateral, side, 0);
		if (null != side3d) {
			g.fillPolygon(side3d[0], side3d[1], side3d[0].length);
			// The direction of the head relative to the player defines on which side the eyes are drawn.
			if (fieldInfo.isHead() &&
					isToDraw3DEyes(forward, lateral, side,
							PlayerPosInfo.normDirection(
									fieldInfo.getHeadDirection() - playerPosInfo.getDirection()))) {
				// The eye colour fades with the forward distance only, not with the lateral
				// offset.
				g.setColor(ColorUtil.fade(Color.white, forward));
				for(int eyeIndex : Abstract3DGeometry.BOX_EYES) {
					side3d = GEOMETRY3D.getBoxSide(forward, lateral, side, eyeIndex);
					if (null != side3d) {
						g.fillPolygon(side3d[0], side3d[1], side3d[0].length);
					}
				}
			}
		}
	}

	/**
	 * Paints the box <code>(forward,lateral)</code> away from the currents players field position.
	 * @param g				Graphics to draw into.
	 * @param forward		Forward coordinate in relation from the currents player.
	 * @param lateral		Lateral coordinate in relation from the currents player.
	 */
	protected void paint3DBox(
			final Graphics g,
			final int forward,
			final int lateral) {
		BoardInfo boardInfo = parent.getClientThread().getGameState().getBoardInfo();

		// Should not paint over the player itself.
		if (0 == forward && 0 == lateral) {
			return;
		}

		BoardInfo.FieldInfo fieldInfo = new BoardInfo.FieldInfo();
		byte fieldValue = boardInfo.getAtForwardPosition(playerIdx, forward, lateral, fieldInfo);

		// A free position only gets its floor (Side.BOTTOM) painted.
		if (BoardInfo.isFree(fieldValue)) {
			g.setColor(fieldColor(fieldValue, fieldInfo, forward, lateral, 1.0, Side.BOTTOM));
			int[][] side3d = GEOMETRY3D.getBoxSide(forward, lateral, Side.BOTTOM, 0);
			if (null != side3d) {
				g.fillPolygon(side3d[0], side3d[1], side3d[0].length);
			}
		} else {
			g.setColor(fieldColor(fieldValue, fieldInfo, forward, lateral, 1.0, Side.FRONT));
			paint3DBoxSide(g, forward, lateral, Side.FRONT, fieldInfo);

			// Paint the side in which the player is looking. Side RIGHT and LEFT.
			// Default is no side.
			Side visibleSideToPaint = null;
			// A box on the negative lateral side shows its RIGHT face to the viewer, and a box on
			// the positive side shows its LEFT face. A box straight ahead shows only its FRONT
			// face.
			if (lateral < 0) {
				visibleSideToPaint = Side.RIGHT;
			} else if (lateral > 0) {
				visibleSideToPaint = Side.LEFT;
			}
			// Now paint if a box element is visible for this lateral direction.
			if (null != visibleSideToPaint) {
				g.setColor(fieldColor(fieldValue, fieldInfo, forward, lateral, 1.0, visibleSideToPaint));
				paint3DBoxSide(g, forward, lateral, visibleSideToPaint, fieldInfo);
			}

		}
	}

	/**
	 * Draws the landscape.
	 * @param g	The graphics to draw into.
	 */
	protected void paint3DLandscape(final Graphics g) {
		TroffGameState gameState = parent.getClientThread().getGameState();
		if (null != gameState) {
			int[][] ceiling = GEOMETRY3D.getPlayerCeiling(); 
			int[][] floor = GEOMETRY3D.getPlayerFloor(); 
			// The player's own ceiling and floor use the player colour darkened as a LEFT side,
			// with distance 0, so it is unfaded.
			g.setColor(fieldColor(
					BoardInfo.playerIdx2fieldValue(playerIdx),
					null,
					0,
					Side.LEFT));
			g.fillPolygon(ceiling[0], ceiling[1], ceiling[0].length);
			g.fillPolygon(floor[0], floor[1], floor[0].length);

			// Now paint of the boxes. Traverse from back to front.
			
			for (int row = GEOMETRY3D.getHorizonCircle().size()-1; row >= 0; --row) {
				// Draw both sides of the row from the outside in.
				for(int lateral = GEOMETRY3D.getHorizonCircle().getX(row);
				lateral > 0; 
				--lateral) {
					paint3DBox(g, row, -lateral);					
					paint3DBox(g, row, lateral);
				}
				paint3DBox(g, row, 0);
			}
		}
	}

	/**
	 * Paints a radar box.
	 * @param g				Graphic area.
	 * @param xDisplayOrigin	Offset of the display box.
	 * @param yDisplayOrigin	Offset of the display box.
	 * @param xDisplayPos		X-position in the field.
	 * @param yDisplayPos		Y-position in the field.
	 * @param fieldInfo			Information about the field to paint.
	 * @param playerAtDirection	The direction of the player. 
	 * 							If <code>FieldInfo</code> reports a Head then the eyes are adjusted based upon this player direction.
	 * @param fading			Multiplied with the distance before the color is faded.
	 */
	protected void paintRadarBox(
			final Graphics g,
			final int xDisplayOrigin,
			final int yDisplayOrigin,
			final int xDisplayPos,
			final int yDisplayPos,
			final BoardInfo.FieldInfo fieldInfo,
			final int playerAtDirection,
			final double fading) {
		// Each board field takes a 10 px cell. The drawn box is 6 px, leaving a 4 px gap.
		int xPixel = xDisplayOrigin + xDisplayPos * RADAR_XSTRETCH;
		int yPixel = yDisplayOrigin + yDisplayPos * RADAR_YSTRETCH;
		if (null != fieldInfo) {
			if (0 != fieldInfo.getField()) {
				g.setColor(fieldColor(fieldInfo.getField(), fieldInfo, xDisplayPos, yDisplayPos, fading, null));
				g.drawRect(xPixel, yPixel, RADAR_XSIZE, RADAR_YSIZE);
				if (fieldInfo.isHead()) {
					// The modulo keeps a negative difference in range. For example, -1 becomes 3.
					// The result indexes RADAR_EYES, which has four entries, so DIRECTIONS.length
					// must not exceed that.
					int eyeDirection = 
						MathUtil.modulo(
								fieldInfo.getHeadDirection() - playerAtDirection,
								TroffGame.DIRECTIONS.length);
					for (int[] eyeData : RADAR_EYES[eyeDirection]) {
						g.drawRect(
								xPixel + eyeData[0],
								yPixel + eyeData[1], 
								eyeData[2],
								eyeData[3]);
					}
				}
			} else {
				g.setColor(fieldColor(fieldInfo.getField(), fieldInfo, xDisplayPos, yDisplayPos, fading, Side.BOTTOM));
				// A free field is drawn as a single dot in the middle of the box.
				xPixel += RADAR_XSIZE/2;
				yPixel += RADAR_YSIZE/2;
				g.drawLine(
						xPixel,
						yPixel,
						xPixel,
						yPixel);
			}
		}
	}

	/**
	 * Paints the game situation to the whole screen.
	 * 
	 * @param g
	 *            The graphics we want to draw to ...
	 */
	protected void paintAbsoluteView(Graphics g) {
		TroffGameState gameState = parent.getClientThread().getGameState();

		if (null != gameState) {
			BoardInfo gameInfo = gameState.getBoardInfo();
			BoardInfo.FieldInfo fieldInfo = new BoardInfo.FieldInfo();
			// Draw the whole field ...
			for (int fieldPosX = 0; 
			fieldPosX < gameInfo.getSize().getWidth(); 
			fieldPosX++) {
				for (int fieldPosY = 0; 
				fieldPosY < gameInfo.getSize().getHeight(); 
				fieldPosY++) {
					gameInfo.calcFieldInfoAt(
							fieldPosX,
							fieldPosY,
							fieldInfo);

					// The absolute view uses a fixed 2 px margin, direction 0 and fading 0.0, so
					// nothing is faded and eyes use absolute head directions.
					paintRadarBox(
							g,
							2,
							2,
							fieldPosX,
							fieldPosY,
							fieldInfo,
							0,
							0.0);
				}
			}
		}
	}

	/**
	 * Paints the radar from an absolute point of view.
	 * 
	 * @param g
	 *            The graphics we want to draw to ...
	 */
	protected void paintAbsoluteRadar(final Graphics g) {
		TroffGameState gameState = parent.getClientThread().getGameState();

		if (null != gameState) {
			BoardInfo gameInfo = gameState.getBoardInfo();
			BoardInfo.FieldInfo fieldInfo = new BoardInfo.FieldInfo();
			PlayerPosInfo playerPosInfo = gameInfo.getPlayerPosInfo(playerIdx);

			// The field coordinates are wrapped around the board edges.
			// The origin in the middle of the drawn radar is aligned with the players position.

			for (int radarPosX = -RADAR_CIRCLE.size() + 1;
			radarPosX < RADAR_CIRCLE.size(); 
			radarPosX++) {
				// Calculate the current x position in the field. Have to do wrap around here.
				int xA =
					MathUtil.modulo(
							playerPosInfo.getXPos() + radarPosX,
							gameInfo.getSize().getWidth());
				int ySize = RADAR_CIRCLE.getX(radarPosX);
				for (int radarPosY = -ySize + 1;
				radarPosY < ySize; 
				radarPosY++) {
					int yA = 
						MathUtil.modulo(
								playerPosInfo.getYPos() + radarPosY, 
								gameInfo.getSize().getHeight());
					gameInfo.calcFieldInfoAt(xA, yA, fieldInfo);

					// Radar position 0 is drawn at pixel 157. For example, radarPosX -6 draws at
					// 157 - 60 = 97.
					paintRadarBox(
							g,
							157,
							157,
							radarPosX,
							radarPosY,
							fieldInfo,
							0,
							RADAR_COLOR_DISTANCE_FADING);
				}
			}
		}
	}

	/**
	 * Paints the radar from an relative point of view.
	 * 
	 * This is always drawn with the players direction facing up. Everything that is
	 * in front of the player is projected onto the screen.
	 * 
	 * @param g
	 *            The graphics we want to draw to ...
	 */
	protected void paintRelativeRadar(final Graphics g) {
		TroffGameState gameState = parent.getClientThread().getGameState();

		if (null != gameState) {
			BoardInfo gameInfo = gameState.getBoardInfo();
			BoardInfo.FieldInfo fieldInfo = new BoardInfo.FieldInfo();
			PlayerPosInfo playerPosInfo = gameInfo.getPlayerPosInfo(playerIdx);

			// Starting at -1 includes the row behind the player. yDisplayPos is -forward, so
			// forward points up. For example, forward -1 lands at y 302 + 10 = 312, and the 6 px
			// box still ends inside 320.
			for (int obstacleForward = RELATIVE_RADAR_FORWARD_MIN;
			obstacleForward < RADAR_CIRCLE.size();
			obstacleForward++) {
				int obstacleLateralMax = RADAR_CIRCLE.getX(obstacleForward);
				for (int obstacleLateral = -obstacleLateralMax + 1;
				obstacleLateral < obstacleLateralMax; 
				obstacleLateral++) {
					gameInfo.getAtForwardPosition(playerIdx, obstacleForward, obstacleLateral, fieldInfo);

					paintRadarBox(
							g,
							157, 
							302, 
							obstacleLateral,
							-obstacleForward,
							fieldInfo,
							playerPosInfo.getDirection(),
							RADAR_COLOR_DISTANCE_FADING);
				}
			}
		}
	}

	/**
	 * Paint the intro. We paint Player number and key code ... for now.
	 * 
	 * @param g
	 *            The graphic object.
	 */
	protected void paintIntro(Graphics g) {
		ClientThread clientThread = parent.getClientThread();
		// The long cast keeps half the height times the tick count from overflowing int. The bar
		// grows 2 px per tick at height 320, so 80 ticks give two 160 px bars that together cover
		// the whole canvas.
		int barSize = (int) 
		((long)
				(this.preferredSize.height/2)
				* clientThread.getIntroTicks()
				/ ClientThread.INTRO_DRAW_STEPS);
		
		g.setColor(getPlayerColor(playerIdx));
		g.fillRect(0, 0, this.preferredSize.width, barSize);
		g.fillRect(0, this.preferredSize.height - barSize, this.preferredSize.width, barSize);
		
		g.setColor(Color.WHITE);
		Font oldFont = g.getFont();
		// The font is a quarter of the height, so 80 pt at 320 px.
		g.setFont(new Font(oldFont.getFontName(), Font.BOLD, this.preferredSize.height/4));
		
		// The player number is shown 1-based.
		int playerNum = this.playerIdx + 1;
		// The number sits at half the width and a quarter of the height, above the middle, so it
		// slides up. The key names sit at 5/8 of the height and slide down.
		drawIntroTextAtPosition(g, Integer.toString(playerNum), 1, 2, 1, 4, barSize);
		
		g.setFont(oldFont);
		// Only player type 0 has key bindings to show. Other types show "---".
		if (TroffGameProperties.PLAYERTYPE_HUMAN == parent.getClientThread().getGameProperties().getPlayerType(this.playerIdx)) {
			// This is the keyCode text field.
			UserGameActionInput left = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.TURN_LEFT);
			UserGameActionInput right = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.TURN_RIGHT);
			UserGameActionInput center = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.ACTION);
			
			drawIntroTextAtPosition(g, left.keyCodeString, 1, 4, 5, 8, barSize);
			drawIntroTextAtPosition(g, center.keyCodeString, 2, 4, 5, 8, barSize);
			drawIntroTextAtPosition(g, right.keyCodeString, 3, 4, 5, 8, barSize);
		} else {
			drawIntroTextAtPosition(g, "---", 2, 4, 5, 8, barSize);
		}
	}

	/**
	 * Draw the hunter heads up display.
	 * @param g			Graphics to draw into.
	 * @param score		The number of slots that stay unlit, counted from the end.
	 * @param maxScore	The number of slots of the indicator.
	 * @param isHunter	<code>true</code> if the player currently is a hunter.
	 */
	protected void paintHunterHeadsUpDisplay(final Graphics g, int score, int maxScore, boolean isHunter) {
		// The display is centred: (320 - 46)/2 = 137. With 10 slots the frame is 1 + 10*3 = 31 px
		// wide.
		int xPos = (this.preferredSize.width - HEADS_UP_DISPLAY_WIDTH)/2;
		g.setColor(Color.GRAY);
		g.drawRoundRect(
				xPos,
				HEADS_UP_DISPLAY_LAMPS_Y,
				1 + maxScore * HEADS_UP_DISPLAY_HUNTER_SLOT_WIDTH, 
				HEADS_UP_DISPLAY_LAMPS_HEIGHT + 1, 
				HEADS_UP_DISPLAY_LAMPS_HEIGHT,
				HEADS_UP_DISPLAY_LAMPS_HEIGHT);
		for (int i = 0; i < maxScore; ++i) {
			Color aColor;
			if (isHunter) {
				aColor = Color.BLACK;
				// Only the first maxScore - score slots are lit. With maxScore 10 and score 4,
				// slots 0 to 5 are lit. A score of maxScore or more leaves all slots black.
				if (i < maxScore - score) {
					// The first half blends red into yellow and the second half blends yellow into
					// green. With maxScore 10, slot 3 mixes at 60 and slot 7 mixes at (100*2)/5 =
					// 40.
					if (i < maxScore/2) {
						aColor = ColorUtil.rgbToColor(
								ColorUtil.mixRGB(
										Color.RED.getRGB(),
										Color.YELLOW.getRGB(),
										(100 * i) / (maxScore/2)));
					} else {
						aColor = ColorUtil.rgbToColor(
								ColorUtil.mixRGB(
										Color.YELLOW.getRGB(),
										Color.GREEN.getRGB(),
										(100 * (i - maxScore/2)) / (maxScore/2)));
					}
				}
			} else {
				aColor = Color.DARK_GRAY;
			}
			g.setColor(aColor);
			g.fillRect(xPos + 1, HEADS_UP_DISPLAY_LAMPS_Y + 1, HEADS_UP_DISPLAY_HUNTER_SLOT_WIDTH, HEADS_UP_DISPLAY_LAMPS_HEIGHT);
			xPos += HEADS_UP_DISPLAY_HUNTER_SLOT_WIDTH;
		}
	}

	/**
	 * Draw the trace mode heads up display.
	 * @param g			Graphics to draw into.
	 * @param isTraceEnabled	<code>true</code> if the trace mode is enabled.
	 * @param isTracing	<code>true</code> if the player is tracing.
	 */
	protected void paintIsTraceHeadsUpDisplay(final Graphics g, boolean isTraceEnabled, boolean isTracing) {
		// The trace lamp sits right of the hunter indicator. At width 320 this is 137 + 32 + 2 + 5
		// = 176.
		int xPos = 
			(this.preferredSize.width - HEADS_UP_DISPLAY_WIDTH)/2 +
			HEADS_UP_DISPLAY_HUNTER_WIDTH + 2 +
			HEADS_UP_DISPLAY_LAMPS_HEIGHT;
		g.setColor(Color.GRAY);
		g.drawRoundRect(xPos, HEADS_UP_DISPLAY_LAMPS_Y, HEADS_UP_DISPLAY_LAMPS_HEIGHT + 1, HEADS_UP_DISPLAY_LAMPS_HEIGHT + 1, HEADS_UP_DISPLAY_LAMPS_HEIGHT, HEADS_UP_DISPLAY_LAMPS_HEIGHT);
		Color aColor = Color.BLACK;
		if (isTracing) {
			aColor = Color.YELLOW;
		}
		g.setColor(aColor);
		g.fillRoundRect(xPos + 1, HEADS_UP_DISPLAY_LAMPS_Y + 1, HEADS_UP_DISPLAY_LAMPS_HEIGHT, HEADS_UP_DISPLAY_LAMPS_HEIGHT, HEADS_UP_DISPLAY_LAMPS_HEIGHT, HEADS_UP_DISPLAY_LAMPS_HEIGHT);
	}
	
	/**
	 * Paint the heads up display.
	 * @param g	The graphics device.
	 */
	protected void paintHeadsUpDisplay(final Graphics g) {
		ClientThread client = parent.getClientThread();
		TroffGameProperties gameProperties = client.getGameProperties();
		TroffGameState gameState = client.getGameState();
		
		int xLeftPos = 0;
		int yUpPos = xLeftPos;
		
		FontMetrics fontMetrics = g.getFontMetrics();
		
		// The baseline sits at the maximum ascent, so the first text line touches the top edge.
		yUpPos += fontMetrics.getMaxAscent();

		g.setColor(Color.LIGHT_GRAY);
		g.drawString(
				gameProperties.getFullPlayerName(this.playerIdx),
				xLeftPos + 5,
				yUpPos);
		
		TroffGameProperties.ModeInfo modeInfo = 
			TroffGameProperties.MODE_INFOS[gameProperties.getPlayerMode(this.playerIdx)];
		String message = parent.getMessages().getText(modeInfo.getKey());
		g.drawString(
				message,
				xLeftPos + preferredSize.width - 5 - fontMetrics.stringWidth(message),
				yUpPos);

		int modeFlags = modeInfo.getModeMask();
		
		// The trace mode lights the trace lamp even when the player is not tracing. The indicator
		// has one slot per step of the shot interval.
		paintHunterHeadsUpDisplay(
				g,
				gameState.nextShotIn(this.playerIdx),
				TroffGameProperties.SHOOTING_FREQUENCY,
				0 != (modeFlags & TroffGameProperties.ModeInfo.PLAYERMODEMASK_HUNTER));
		paintIsTraceHeadsUpDisplay(
				g,
				0 != (modeFlags & TroffGameProperties.ModeInfo.PLAYERMODEMASK_PREY),
				0 != (modeFlags & TroffGameProperties.ModeInfo.PLAYERMODEMASK_TRACE) ||
				gameState.isTracing(this.playerIdx));
		
		if (TroffGameProperties.PLAYERTYPE_HUMAN == gameProperties.getPlayerType(this.playerIdx)) {
			// This is the keyCode text field.
			UserGameActionInput left = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.TURN_LEFT);
			UserGameActionInput right = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.TURN_RIGHT);
			UserGameActionInput center = parent.findUserGameActionInput(this.playerIdx, TroffPlayer.ACTION);
			
			// The key names use a fixed baseline of 30 px below the name line.
			yUpPos = 30;
			g.setColor(Color.LIGHT_GRAY);
			g.drawString(
					left.keyCodeString,
					xLeftPos + 5,
					yUpPos);
			g.drawString(
					right.keyCodeString,
					xLeftPos + preferredSize.width - 5 - fontMetrics.stringWidth(right.keyCodeString),
					yUpPos);
			g.drawString(
					center.keyCodeString,
					xLeftPos + (preferredSize.width - fontMetrics.stringWidth(center.keyCodeString))/2,
					yUpPos);
		}
		
		
	}
	
	/**
	 * Draws the view of the player, the intro and the status message.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		ClientThread clientThread = parent.getClientThread();
		if (null != clientThread) {
			TroffGameProperties gameProperties = clientThread.getGameProperties();
			TroffGameState gameState = clientThread.getGameState();

			// Nothing is painted until a game state exists, not even the intro.
			if (null == gameState) {
				return;
			}
			
			String globalStatusMessage = null;

			if (gameProperties.isAbsoluteView()) {
				// Paint full game view.
				paintAbsoluteView(g);
				if (!gameState.isAlive()) {
					globalStatusMessage = parent.getMessages().getString("Game.GameOver", "Game Over");
				}
			} else {
				// A player index beyond the configured players draws no view and no heads up
				// display. It can still show the intro and messages.
				if (this.playerIdx < gameProperties.getNumberOfPlayers()) {
					int playerView = gameProperties.getPlayerView(playerIdx);
					int viewMode = TroffGameProperties.VIEW_INFOS[playerView].getViewMask();
					if (0 != (viewMode & TroffGameProperties.ViewInfo.VIEW_3D)) {

						paint3DLandscape(g);
					}

					if (0 != (viewMode & TroffGameProperties.ViewInfo.VIEW_RADAR_ABSOLUTE)) {
						paintAbsoluteRadar(g);
					}

					if (0 != (viewMode & TroffGameProperties.ViewInfo.VIEW_RADAR_RELATIVE)) {
						paintRelativeRadar(g);
					}

					if (!gameState.getBoardInfo().getPlayerPosInfo(this.playerIdx).isAlive()) {
						globalStatusMessage = parent.getMessages().getString("Game.GameOver", "Game Over");
					}
					paintHeadsUpDisplay(g);
				}
			}
			// Even when the client is not running we can draw the intro.
			if (clientThread.isIntroRunning()) {
				paintIntro(g);
				// Five strings over 80 ticks give 16 ticks per entry. For example, 40 ticks gives
				// 5*40/80 = 2, "Game.IntroSet". Ticks of 80 or more are clamped to the last index,
				// "Game.IntroReady". The null entries select ticks where no message is shown.
				int tick = 
					(int) MathUtil.bound(
							readySetGoStrings.length * clientThread.getIntroTicks() / ClientThread.INTRO_DRAW_STEPS,
							0L, readySetGoStrings.length-1);
				globalStatusMessage = readySetGoStrings[tick];
				if (null != globalStatusMessage) {
					globalStatusMessage = parent.getMessages().getString(globalStatusMessage);
				}
			}
			
			// Pause is shown only when no other message is pending.
			if (null == globalStatusMessage && !clientThread.isRunning()) {
				globalStatusMessage = parent.getMessages().getString("Game.Paused", "Pause");
			}
			
			// Draw the message, if any.
			if (null != globalStatusMessage) {
				drawCenteredTextBox(g, globalStatusMessage);
			}
		}
	}
	
	/**
	 * Draw text using the given graphics context centered to the screen.
	 * @param g		Graphics to use.
	 * @param text	Text to draw.
	 */
	protected void drawCenteredTextBox(final Graphics g, final String text) {
		FontMetrics fontMetrics = g.getFontMetrics();
		int msgWidth = fontMetrics.stringWidth(text);
		int msgHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		// The box is centred on the preferred size, not the current component size.
		int msgX = (preferredSize.width - msgWidth)/2;
		int msgY = (preferredSize.height - msgHeight)/2;
		g.setColor(Color.darkGray);
		g.fillRect(msgX - 10, msgY - 5, msgWidth + 20, msgHeight + 10);
		g.setColor(Color.white);
		g.draw3DRect(msgX - 10, msgY - 5, msgWidth + 20, msgHeight + 10, true);
		g.drawString(
				text,
				msgX, 
				msgY + fontMetrics.getMaxAscent());
	}
	
	/**
	 * Draw a text of the intro, moving from the middle of the screen towards its final position.
	 * 
	 * @param g			Graphics engine.
	 * @param text		The text to draw.
	 * @param xNum		Numerator of the x-position ratio to the width of screen.
	 * @param xDen		Denominator of the x-position ratio to the width of screen.
	 * @param yNum		Numerator of the y-position ratio to the height of screen.
	 * @param yDen		Denominator of the y-position ratio to the height of screen.
	 * @param maxDelta	Maximum delta from the reference point to finally bring the text to.
	 */
	protected void drawIntroTextAtPosition(
			final Graphics g,
			final String text,
			final int xNum, final int xDen, 
			final int yNum, final int yDen,
			final int maxDelta) {
		FontMetrics fontMetrics = g.getFontMetrics();
		int msgWidth = fontMetrics.stringWidth(text);
		int msgHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		// The middle of the height.
		int yMiddle = preferredSize.height/2;
		// Where the middle shall appear at the end.
		int xOrig = preferredSize.width * xNum/xDen;
		int yOrig = preferredSize.height * yNum/yDen;
		// The top left upper corner
		int delta = yMiddle - maxDelta;
		int msgX = xOrig - msgWidth/2;
		int msgY = yOrig - msgHeight/2;
		
		if (yOrig < yMiddle) {
			// The black copy is drawn 2 px down and right before the white one, so it shows as a
			// shadow. Swapping the order would hide the white text.
			int locY = msgY + fontMetrics.getMaxAscent() - delta; 
			g.setColor(Color.black);
			g.drawString(
					text,
					msgX + 2, 
					locY + 2);
			g.setColor(Color.white);
			g.drawString(
					text,
					msgX, 
					locY);
		}
		if (yOrig >= yMiddle) {
			int locY = msgY + fontMetrics.getMaxAscent() + delta; 
			g.setColor(Color.black);
			g.drawString(
					text,
					msgX + 2, 
					locY + 2);
			g.setColor(Color.white);
			g.drawString(
					text,
					msgX, 
					locY);
		}
	}
}
