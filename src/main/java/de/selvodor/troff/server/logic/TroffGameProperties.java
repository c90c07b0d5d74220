/*
 * Holds the settings for a game: board, speed, view flag, player count, and each player's type,
 * view, mode and name. It also keeps static tables of speeds, views and modes, indexed by the
 * stored ids. The speed, view, mode and player-count setters clamp their values into range, and
 * demarshal clamps the indexes it reads. marshal writes all MAX_NUMBER_OF_PLAYERS player entries
 * regardless of the configured count, so the stream layout is fixed. clone copies the player
 * entries deeply.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.Assert;
import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;
import de.selvodor.tools.MathUtil;

import java.io.Serializable;

public class TroffGameProperties implements Cloneable, Serializable, Marshallable {

	private static final long serialVersionUID = 1L;

	public static final int MIN_NUMBER_OF_PLAYERS = 1;

	public static final int MAX_NUMBER_OF_PLAYERS = 8;

	public static final int PLAYERTYPE_HUMAN = 0;

	public static final int PLAYERTYPE_RANDOM = 1;

	public static final int SHOOTING_FREQUENCY = 10;

	/**
	 * Number of fields a shot travels ahead of the shooter in TroffGame.shoot.
	 */
	public static final int SHOOTING_DISTANCE = 5;

	/**
	 * Step delays handed out by TroffGame.getSleepDelay, ordered from slowest to fastest. The
	 * string is a key that toString returns.
	 */
	public static final SpeedInfo[] SPEED_INFOS = {
			new SpeedInfo(1000, "GameProperties.Speed.Slowest"),
			new SpeedInfo(750, "GameProperties.Speed.VerySlow"),
			new SpeedInfo(500, "GameProperties.Speed.Slow"), new SpeedInfo(300, "GameProperties.Speed.Normal"),
			new SpeedInfo(200, "GameProperties.Speed.Fast"), new SpeedInfo(100, "GameProperties.Speed.VeryFast"),
			new SpeedInfo(50, "GameProperties.Speed.Fastest")
	};

	/**
	 * View choices; an entry may combine flags, so 3D plus absolute radar is 1 | 2 = 3.
	 */
	public static final ViewInfo[] VIEW_INFOS = {
			new ViewInfo(ViewInfo.VIEW_3D, "GameProperties.PlayerView.3D"),
			new ViewInfo(ViewInfo.VIEW_RADAR_ABSOLUTE, "GameProperties.PlayerView.Abs"),
			new ViewInfo(ViewInfo.VIEW_RADAR_RELATIVE, "GameProperties.PlayerView.Rel"),
			new ViewInfo(ViewInfo.VIEW_3D | ViewInfo.VIEW_RADAR_ABSOLUTE, "GameProperties.PlayerView.3DAbs"),
			new ViewInfo(ViewInfo.VIEW_3D | ViewInfo.VIEW_RADAR_RELATIVE, "GameProperties.PlayerView.3DRel")
	};

	/**
	 * Indexed by the PLAYERMODE_ ids: 0 trace, 1 prey, 2 hunter and 3 tracing hunter (mask 4 | 2 =
	 * 6). TroffGame.step tests these masks.
	 */
	public static final ModeInfo[] MODE_INFOS = {
			new ModeInfo(ModeInfo.PLAYERMODEMASK_TRACE, "GameProperties.PlayerMode.Trace"),
			new ModeInfo(ModeInfo.PLAYERMODEMASK_PREY, "GameProperties.PlayerMode.Prey"),
			new ModeInfo(ModeInfo.PLAYERMODEMASK_HUNTER, "GameProperties.PlayerMode.Hunter"),
			new ModeInfo((ModeInfo.PLAYERMODEMASK_HUNTER | ModeInfo.PLAYERMODEMASK_TRACE),
					"GameProperties.PlayerMode.TracingHunter")
	};

	/**
	 * Relies on SPEED_INFOS running from slowest to fastest, so the last entry (50) is the
	 * shortest delay.
	 */
	public static final int getShortestDelay() {
		return SPEED_INFOS[SPEED_INFOS.length - 1].getDelay();
	}

	/**
	 * Defaults: board 4, all eight players and speed index 2, which is a delay of 500.
	 */
	private int boardIndex = 4;

	private int numberOfPlayers = 8;

	private int speedIndex = 2;

	private boolean isAbsoluteView = false;

	/**
	 * Always has MAX_NUMBER_OF_PLAYERS entries, independent of numberOfPlayers; the constructor
	 * fills every slot.
	 */
	private TroffPlayerProperties[] playerProperties = new TroffPlayerProperties[MAX_NUMBER_OF_PLAYERS];

	public BoardInfo[] getBoardInfos() {
		return BoardFactory.getBoardInfos();
	}

	public int getBoardIndex() {
		return boardIndex;
	}

	public void setBoardIndex(int boardIndex) {
		this.boardIndex = boardIndex;
	}

	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = MathUtil.bound(numberOfPlayers, MIN_NUMBER_OF_PLAYERS, MAX_NUMBER_OF_PLAYERS);
	}

	public TroffPlayerProperties[] getPlayers() {
		return playerProperties;
	}

	/**
	 * idx is not range checked here; the slots 0 to MAX_NUMBER_OF_PLAYERS - 1 always exist.
	 */
	public int getPlayerType(int idx) {
		return playerProperties[idx].getTypeId();
	}

	public void setPlayerType(int idx, int type) {
		playerProperties[idx].setTypeId(type);
	}

	public int getPlayerView(int idx) {
		return playerProperties[idx].getViewId();
	}

	public void setPlayerView(int idx, int view) {
		// Out-of-range views are clamped; for example, 9 becomes 4, the last VIEW_INFOS index.
		playerProperties[idx].setViewId(MathUtil.bound(view, 0, VIEW_INFOS.length - 1));
	}

	public int getPlayerMode(int idx) {
		return playerProperties[idx].getModeId();
	}

	public void setPlayerMode(int idx, int mode) {
		playerProperties[idx].setModeId(MathUtil.bound(mode, 0, MODE_INFOS.length - 1));
	}

	public String getPlayerName(int idx) {
		return playerProperties[idx].getName();
	}

	public void setPlayerName(int idx, String theName) {
		playerProperties[idx].setName(theName);
	}

	public String getFullPlayerName(int idx) {
		return playerProperties[idx].getFullPlayerName();
	}

	public SpeedInfo[] getSpeedInfos() {
		return SPEED_INFOS;
	}

	public int getSpeedIndex() {
		return speedIndex;
	}

	public void setSpeedIndex(int speedIndex) {
		this.speedIndex = MathUtil.bound(speedIndex, 0, SPEED_INFOS.length - 1);
	}

	public boolean isAbsoluteView() {
		return isAbsoluteView;
	}

	public void setAbsoluteView(boolean isAbsoluteView) {
		this.isAbsoluteView = isAbsoluteView;
	}

	/**
	 * Slot 0 is a human prey with view 2. Every other slot is a random computer player in trace
	 * mode with view ii % 5, so slot 7 gets view 2.
	 */
	public TroffGameProperties() {
		for (int ii = 0; ii < MAX_NUMBER_OF_PLAYERS; ++ii) {
			if (0 == ii) {
				playerProperties[ii] = new TroffPlayerProperties(PLAYERTYPE_HUMAN, 2, ModeInfo.PLAYERMODE_PREY, ii, "Player " + ii, null);
			} else {
				playerProperties[ii] = new TroffPlayerProperties(PLAYERTYPE_RANDOM, ii % VIEW_INFOS.length,
						ModeInfo.PLAYERMODE_TRACE, ii, "Player " + ii, null);
			}
		}
	}

	public void marshal(Marshaller theWriter) {
		theWriter.writeInt(this.boardIndex);
		theWriter.writeInt(this.speedIndex);
		theWriter.writeBoolean(this.isAbsoluteView);
		theWriter.writeInt(this.numberOfPlayers);
		for (int ii = 0; ii < this.playerProperties.length; ++ii) {
			theWriter.writeMarshallable(this.playerProperties[ii]);
		}
	}

	/**
	 * Reads the fields in the order marshal writes them, clamping each index into its table. Each
	 * player entry is read through readMarshallable with the existing object passed in.
	 */
	public Marshallable demarshal(Marshaller theReader) {
		this.boardIndex = MathUtil.bound(theReader.readInt(), 0, getBoardInfos().length - 1);
		this.speedIndex = MathUtil.bound(theReader.readInt(), 0, SPEED_INFOS.length - 1);
		this.isAbsoluteView = theReader.readBoolean();
		this.numberOfPlayers = MathUtil.bound(theReader.readInt(), MIN_NUMBER_OF_PLAYERS, MAX_NUMBER_OF_PLAYERS);
		for (int ii = 0; ii < this.playerProperties.length; ++ii) {
			this.playerProperties[ii] = (TroffPlayerProperties) theReader
					.readMarshallable(this.playerProperties[ii]);
		}
		return this;
	}

	/**
	 * Object.clone makes a shallow copy, after which the player array is replaced with per-entry
	 * clones so the copy can be edited on its own. Since the class implements Cloneable,
	 * CloneNotSupportedException is not expected, and the assert marks that case.
	 */
	public TroffGameProperties clone() {
		TroffGameProperties _clone = null;
		try {
			_clone = (TroffGameProperties) super.clone();
			_clone.playerProperties = new TroffPlayerProperties[playerProperties.length];
			for (int ii = 0; ii < playerProperties.length; ++ii) {
				_clone.playerProperties[ii] = this.playerProperties[ii].clone();
			}
		} catch (CloneNotSupportedException ex) {
			Assert.assertTrue(false);
		}
		return _clone;
	}

	/**
	 * Pairs a bit mask of PLAYERMODEMASK_ flags with a key. The PLAYERMODE_ constants are indexes
	 * into MODE_INFOS, not masks.
	 */
	public static class ModeInfo {

		public static final int PLAYERMODEMASK_PREY = 0x0001;

		public static final int PLAYERMODEMASK_TRACE = 0x0002;

		public static final int PLAYERMODEMASK_HUNTER = 0x0004;

		public static final int PLAYERMODE_TRACE = 0;

		public static final int PLAYERMODE_PREY = 1;

		public static final int PLAYERMODE_HUNTER = 2;

		public static final int PLAYERMODE_TRACING_HUNTER = 3;

		private int modeMask;

		private String key;

		public int getModeMask() {
			return modeMask;
		}

		public String getKey() {
			return key;
		}

		public ModeInfo(int modeMask, String key) {
			this.modeMask = modeMask;
			this.key = key;
		}

		public String toString() {
			return key;
		}
	}

	/**
	 * Pairs a bit mask of VIEW_ flags with a key that toString returns.
	 */
	public static class ViewInfo {

		public static int VIEW_3D = 1;

		public static int VIEW_RADAR_ABSOLUTE = 2;

		public static int VIEW_RADAR_RELATIVE = 4;

		public static int VIEW_3D_MODEL = 8;

		private int viewMask;

		private String key;

		public int getViewMask() {
			return viewMask;
		}

		public String getKey() {
			return key;
		}

		public ViewInfo(int viewMask, String key) {
			this.viewMask = viewMask;
			this.key = key;
		}

		public String toString() {
			return key;
		}
	}

	/**
	 * Pairs a step delay with a key; TroffGame.getSleepDelay returns the delay as is.
	 */
	public static class SpeedInfo {

		private int delay;

		private String key;

		public int getDelay() {
			return delay;
		}

		public String getKey() {
			return key;
		}

		public SpeedInfo(int delay, String key) {
			this.delay = delay;
			this.key = key;
		}

		public String toString() {
			return key;
		}
	}
}
