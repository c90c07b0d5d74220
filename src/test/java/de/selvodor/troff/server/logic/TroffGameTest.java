/*
 * Tests the game rules by building games of human players, calling getSleepDelay once and then
 * calling execStep one step at a time. Positions, board fields and the event list are read after
 * the steps. Players go straight unless suggestUserGameAction, called before a step, turns them or
 * makes them act. The tests also set positions and fields on the board directly to set up
 * collisions and shots. Events are compared as one string of type@x,y entries in their order.
 */
package de.selvodor.troff.server.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.selvodor.tools.Marshaller;
import de.selvodor.troff.server.TroffServerGroup;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The game rules, stepped as the game thread steps them, with human players that go straight
 * unless told otherwise.
 */
class TroffGameTest
{
	private static final int TRACE = TroffGameProperties.ModeInfo.PLAYERMODE_TRACE;
	private static final int PREY = TroffGameProperties.ModeInfo.PLAYERMODE_PREY;
	private static final int HUNTER = TroffGameProperties.ModeInfo.PLAYERMODE_HUNTER;
	private static final int TRACING_HUNTER = TroffGameProperties.ModeInfo.PLAYERMODE_TRACING_HUNTER;

	/** A game of human players with the modes, after its intro. */
	private static TroffGame game(final int board, final int... modes)
	{
		final TroffGameProperties props = new TroffGameProperties();
		props.setBoardIndex(board);
		// The number of players is the number of modes given, one mode per player index.
		props.setNumberOfPlayers(modes.length);
		for (int i = 0; i < modes.length; ++i)
		{
			props.setPlayerType(i, TroffGameProperties.PLAYERTYPE_HUMAN);
			props.setPlayerMode(i, modes[i]);
		}
		final TroffGame game = new TroffGame(props, new TroffServerGroup(null, "test"));
		// getSleepDelay is called once before any step; from here the helper's doc takes the game
		// to be after its intro.
		game.getSleepDelay();
		return game;
	}

	private static void steps(final TroffGame game, final int count)
	{
		for (int i = 0; i < count; ++i)
			game.execStep();
	}

	private static String events(final TroffGame game)
	{
		// Each event becomes type@x,y, such as "6@5,0", and the events are joined in list order
		// with spaces.
		return game.getGameState().getEvents().stream().map(e -> e.getType() + "@" + e.getXPos() + "," + e.getYPos())
				.collect(Collectors.joining(" "));
	}

	@Test
	void playerMovesAheadAndWrapsAroundTheBoard()
	{
		// board 4 is a 20x20 torus; player 0 starts at (5,4) facing north
		final TroffGame game = game(4, PREY);
		steps(game, 1);
		// One step north takes y from 4 to 3.
		assertEquals(3, game.getPlayer(0).getY());
		// The head field holds the value of player 0.
		assertEquals(BoardInfo.playerIdx2fieldValue((byte) 0), game.getBoardInfo().getAt(5, 3));
		steps(game, 4);
		// Four more steps take y through 2, 1 and 0 and then wrap it to 19.
		assertEquals(19, game.getPlayer(0).getY());
		game.suggestUserGameAction(0, TroffPlayer.TURN_RIGHT);
		steps(game, 1);
		assertEquals(TroffGame.EAST, game.getPlayer(0).getDirection());
		// A right turn from north gives east, so x goes from 5 to 6.
		assertEquals(6, game.getPlayer(0).getX());
		assertTrue(game.getGameState().isAlive());
	}

	@Test
	void runningIntoASolidWallKillsAndEndsAOnePlayerGame()
	{
		// board 0 is bordered: row 20 and column 20 are solid walls; player 0 starts at (5,9) facing north
		final TroffGame game = game(0, PREY);
		// Nine steps take y from 9 to 0 with the player still alive.
		steps(game, 9);
		assertTrue(game.getPlayer(0).isAlive());
		steps(game, 1);
		assertFalse(game.getPlayer(0).isAlive());
		// Every list in these tests starts with event 0 at (-1,-1). The death is then reported as
		// event 6 at (5,0), the last field the player reached.
		assertEquals("0@-1,-1 6@5,0", events(game));
		assertFalse(game.getGameState().isAlive());
	}

	@Test
	void runningIntoATraceKillsAndGameEndsWithOneLeft()
	{
		final TroffGame game = game(4, TRACE, PREY, PREY);
		steps(game, 1);
		// the trace left at (5,4); player 1 is put beside it, facing west
		game.getBoardInfo().getPlayerPosInfo(1).setAll(6, 4, TroffGame.WEST);
		// Player 1, moving west from (6,4), runs into the trace at (5,4).
		steps(game, 1);
		assertFalse(game.getPlayer(1).isAlive());
		// Two players are still alive, so the game goes on.
		assertTrue(game.getGameState().isAlive());
		// Killing player 2 by hand leaves one alive, and the next step ends the game.
		game.getPlayer(2).setAlive(false);
		steps(game, 1);
		assertFalse(game.getGameState().isAlive());
	}

	@Test
	void modesDecideTheTrace()
	{
		// TRACE and TRACING_HUNTER are expected to leave the value 8 on the start field (5,4),
		// while PREY and HUNTER leave 0 there.
		final byte[] expected = { 8, 0, 0, 8 };
		final int[] modes = { TRACE, PREY, HUNTER, TRACING_HUNTER };
		for (int i = 0; i < modes.length; ++i)
		{
			final TroffGame game = game(4, modes[i]);
			steps(game, 1);
			assertEquals(expected[i], game.getBoardInfo().getAt(5, 4), "mode " + modes[i]);
		}
		final TroffGame prey = game(4, PREY);
		// ACTION makes a prey leave the same trace value, and the state then reports it as
		// tracing.
		prey.suggestUserGameAction(0, TroffPlayer.ACTION);
		steps(prey, 1);
		assertEquals(8, prey.getBoardInfo().getAt(5, 4));
		assertTrue(prey.getGameState().isTracing(0));
	}

	/** A hunter at (5,15) facing north after nine steps, shooting in step ten at what is placed ahead. */
	private static TroffGame shootAfter(final Consumer<TroffGame> placeTarget)
	{
		final TroffGame game = game(4, HUNTER, PREY);
		game.suggestUserGameAction(1, TroffPlayer.TURN_RIGHT);
		// Nine steps wrap the hunter from y 4 through 0 to 15, which gives the (5,15) start of the
		// shot.
		steps(game, 9);
		placeTarget.accept(game);
		game.suggestUserGameAction(0, TroffPlayer.ACTION);
		steps(game, 1);
		return game;
	}

	private static TroffGame shootAt(final int distance, final byte field)
	{
		// The field is placed distance rows north of (5,15); a distance of 2, for example, gives
		// (5,13).
		return shootAfter(game -> game.getBoardInfo().setAt(5, 15 - distance, field));
	}

	@Test
	void shotsKillClearWallsStopAtSolidWallsAndWaitForTheCoolDown()
	{
		final TroffGame removable = shootAt(2, BoardInfo.REMOVABLE_WALL);
		// A removable wall gives event 3 at its field and is cleared to 0.
		assertEquals("0@-1,-1 2@5,15 3@5,13", events(removable));
		assertEquals(0, removable.getBoardInfo().getAt(5, 13));

		final TroffGame solid = shootAt(2, BoardInfo.SOLID_WALL);
		// A solid wall gives event 4 and stays in place.
		assertEquals("0@-1,-1 2@5,15 4@5,13", events(solid));
		assertEquals(BoardInfo.SOLID_WALL, solid.getBoardInfo().getAt(5, 13));

		// With nothing placed in the way, the shot ends with event 5 at (5,10).
		assertEquals("0@-1,-1 2@5,15 5@5,10", events(shootAt(0, BoardInfo.FREE)));

		final TroffGame early = game(4, HUNTER);
		steps(early, 3);
		early.suggestUserGameAction(0, TroffPlayer.ACTION);
		steps(early, 1);
		assertEquals("0@-1,-1 1@5,1", events(early));
		// Acting on the fourth step gives only event 1 at (5,1), with no event 2 after it, and
		// nextShotIn reports 6.
		assertEquals(6, early.getGameState().nextShotIn(0));
	}

	@Test
	void shotAtAPlayersHeadKillsThatPlayer()
	{
		final TroffGame game = shootAfter(target -> {
			target.getBoardInfo().getPlayerPosInfo(1).setAll(5, 12, TroffGame.WEST);
			// Both the position record and the board field are set, so that board and player agree
			// on a head at (5,12).
			target.setAt(5, 12, BoardInfo.playerIdx2fieldValue((byte) 1));
		});
		assertFalse(game.getPlayer(1).isAlive());
		assertEquals("0@-1,-1 2@5,15 6@5,12", events(game));
		// The hit gives event 6 at (5,12), and with only the hunter left the game ends.
		assertFalse(game.getGameState().isAlive());
	}

	@Test
	void boardWhoseFieldsDoNotFitItsSizeIsRefused()
	{
		final Marshaller wrong = new Marshaller();
		wrong.writeMarshallable(new de.selvodor.tools.PlayfieldDimension(4, 4));
		// A 4x4 dimension needs 16 field bytes, but only 3 are written, so reading the board must
		// throw.
		wrong.writeVariableLengthByteArray(new byte[3]);
		assertThrows(IllegalArgumentException.class, () -> wrong.readMarshallable(new BoardInfo()));
	}
}
