/*
 * Stores a board as a grid of 4-bit field values, packed two per byte and column by column, along
 * with each player's position and facing. Values 0 to 2 are free or wall fields, and 8 upwards
 * marks a player, so players 0 to 7 fit into one nibble. Copies are made through init(BoardInfo,
 * int), which clone also uses. marshal and demarshal carry size, packed data and positions, but
 * not the key.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;
import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldDimension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class holds the data of a board:
 * as a rectangular array it knows which field is free, is a wall or is occupied by a player.
 * For walls there is differentiated between removable walls, which are initially set
 * and solid wall, usually the frame of the game field.
 * It also provide the initial front and start position of the players.
 */
public class BoardInfo implements Cloneable, Serializable, Marshallable {
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	public static final byte SOLID_WALL = 0x02;
	public static final byte REMOVABLE_WALL = 0x01;
	public static final byte FREE = 0x00;
	public static final byte PLAYER = 0x08;

	public static boolean isFree(final byte fieldValue) {
		return FREE == fieldValue;
	}

	public static boolean isPlayer(final byte fieldValue) {
		// Any value from PLAYER upwards counts as a player field; playerIdx2fieldValue(3) gives
		// 11, and fieldValue2playerIdx(11) gives 3 back.
		return fieldValue >= PLAYER;
	}

	public static byte fieldValue2playerIdx(final byte fieldValue) {
		return (byte)(fieldValue - PLAYER);
	}

	public static byte playerIdx2fieldValue(final byte playerIdx) {
		return (byte)(PLAYER + playerIdx);
	}

	public static boolean isPlayer(final byte fieldValue, final int playerIdx) {
		return playerIdx == fieldValue2playerIdx(fieldValue);
	}

	/**
	 * Template name given by BoardFactory; toString returns it.
	 */
	String key;
	PlayfieldDimension size;
	/**
	 * Holds the board values. Each field value fits into 4 bit,
	 * that's why these bytes hold the data for two fields.
	 */
	private byte[] board;
	PlayerPosInfo[] playerPosInfos;

	/**
	 * Result holder for calcFieldInfoAt. headDirection stays -1 unless the field holds an alive
	 * player's current position.
	 */
	public static class FieldInfo {
		int x, y;
		byte field;
		boolean isHead;
		int headDirection;
		public int getX() { return x;}
		public int getY() { return y;}
		public byte getField() { return field;}
		public boolean isHead() { return isHead;}
		public int getHeadDirection() { return headDirection;}
	}

	public BoardInfo() {
		size = new PlayfieldDimension(0, 0);
	}

	public BoardInfo(final String key, final int width, final int height, final PlayerPosInfo[] playerPosInfos) {
		init(key, width, height, playerPosInfos);
	}

	public BoardInfo(final BoardInfo source, final int numberOfPlayers) {
		init(source, numberOfPlayers);
	}

	/**
	 * Should be used very carefully!
	 * Only called from constructor or very initially after creation.
	 * Really means inialization, not change or anything like that.
	 */
	public void init(final String key, final int width, final int height, final PlayerPosInfo[] playerPosInfos) {
		this.key = key;
		this.size = new PlayfieldDimension(width, height);
		// Each column takes (height + 1) / 2 bytes, so an odd height leaves the low nibble of each
		// column's last byte unused. A 21x21 board needs 21 * 11 = 231 bytes.
		this.board = new byte[size.getWidth() * ((size.getHeight() + 1) / 2)];
		for (int i = 0; i < size.getWidth(); ++i) {
			for (int j = 0; j < size.getHeight(); ++j) {
				setAt(i, j, FREE);
			}
		}
		// Each entry gets a new PlayerPosInfo built from the caller's one, so the two arrays share
		// no elements.
		this.playerPosInfos = new PlayerPosInfo[playerPosInfos.length];
		clonePlayerPosInfosFrom(playerPosInfos);
	}

	public void init(final BoardInfo source, final int numberOfPlayers) {
		this.key = source.key;
		this.size = source.size.clone();
		this.board = new byte[size.getWidth() * ((size.getHeight() + 1) / 2)];
		for (int i = 0; i < size.getWidth(); ++i) {
			for (int j = 0; j < size.getHeight(); ++j) {
				setAt(i, j, source.getAt(i, j));
			}
		}
		// Keeps only the first numberOfPlayers start positions. 3 players on an eight-position
		// template keep entries 0 to 2, and Integer.MAX_VALUE, as clone uses it, keeps them all.
		this.playerPosInfos = new PlayerPosInfo[Math.min(numberOfPlayers, source.playerPosInfos.length)];
		clonePlayerPosInfosFrom(source.playerPosInfos);
	}

	/**
	 * Clones the source player position info into the internal array.
	 * The source array must be at least as long as the internal one.
	 * @param source
	 */
	protected void clonePlayerPosInfosFrom(final PlayerPosInfo[] source) {
		// Entries already present are overwritten in place through copyFrom, so outside references
		// to them see the new values.
		if (source.length < playerPosInfos.length) {
			throw new IllegalArgumentException("Array size of PlayerPosInfo differ: mine was " + playerPosInfos.length + " but other was " + source.length);
		}
		for (int i = 0; i < playerPosInfos.length; ++i) {
			if (null == playerPosInfos[i]) {
				playerPosInfos[i] = new PlayerPosInfo(source[i]);
			} else {
				playerPosInfos[i].copyFrom(source[i]);
			}
		}
	}

	public String getKey() { return key; }

	public PlayfieldDimension getSize() { return size; }

	/**
	 * With lower set, the field lies in bits 4 to 7, otherwise in bits 0 to 3. The shifted value
	 * is masked because a negative byte is sign-extended when widened.
	 */
	public static byte getNibble(final byte data, final boolean lower) {
		if (lower) {
			return (byte)((data >>> 4) & 0x0F);
		} else {
			return (byte)(data & 0x0F);
		}
	}

	public static byte setNibble(final byte data, final byte nibble, final boolean lower) {
		final byte result;
		if (lower) {
			// Keeps the other nibble and masks the new value to 4 bits, so a value above 15 cannot
			// spill into the neighbouring field.
			result = (byte)((data & 0x0F) | ((nibble & 0x0F) << 4));
		} else {
			result = (byte)((data & 0xF0) | (nibble & 0x0F));
		}
		return result;
	}

	/**
	 * Columns are stored one after another, two rows per byte. Example for height 21, 11 bytes per
	 * column: (2, 5) lies in byte 2 * 11 + 2 = 24.
	 */
	protected int getByteIndex(final int x, final int y) {
		return x * ((size.getHeight() + 1) / 2) + (y >>> 1);
	}

	public byte getAt(final int xPos, final int yPos) {
		final int byteIndex = getByteIndex(xPos, yPos);
		// Even rows use the high nibble and odd rows the low one, so (2, 5) reads bits 0 to 3 of
		// byte 24.
		return getNibble(board[byteIndex], 0 == (yPos & 0x1));
	}

	public void setAt(final int xPos, final int yPos, final byte value) {
		final int byteIndex = getByteIndex(xPos, yPos);
		final byte orig = board[byteIndex];
		board[byteIndex] = setNibble(orig, value, 0 == (yPos & 0x1));
	}

	public PlayerPosInfo[] getPlayerPosInfos() { return playerPosInfos; }

	public int getPlayerPosInfosSize() { return null == playerPosInfos ? 0 : playerPosInfos.length; }

	public PlayerPosInfo getPlayerPosInfo(final int idx) { return null == playerPosInfos ? null : playerPosInfos[idx]; }

	public void setPlayerPosInfo(final int idx, final PlayerPosInfo ppi) {
		PlayerPosInfo ppiIn = playerPosInfos[idx];
		if (null == ppiIn)
			ppiIn = ppi;
		else
			ppiIn.copyFrom(ppi);
	}

	public void setPlayerPosInfo(final int idx, final int x, final int y, final int direction) {
		final PlayerPosInfo ppiIn = playerPosInfos[idx];
		if (null == ppiIn)
			playerPosInfos[idx] = new PlayerPosInfo(x, y, direction);
		else
			ppiIn.setAll(x, y, direction);

	}

	@Override
	public BoardInfo clone() {
		return new BoardInfo(this, Integer.MAX_VALUE);
	}

	@Override
	public String toString() { return key; }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(board);
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + Arrays.hashCode(playerPosInfos);
		result = prime * result + size.hashCode();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final BoardInfo other = (BoardInfo)obj;

		if (!Arrays.equals(board, other.board)) {
			return false;
		}
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		if (!Arrays.deepEquals(this.playerPosInfos, other.playerPosInfos)) {
			return false;
		}
		if (!size.equals(other.size)) {
			return false;
		}
		return true;
	}

	public void calcFieldInfoAt(final int xPos, final int yPos, final FieldInfo fi) {
		if (null == fi) return;
		final byte f = getAt(xPos, yPos);

		fi.x = xPos;
		fi.y = yPos;
		fi.field = f;
		fi.isHead = false;
		fi.headDirection = -1;
		// Checks every position: an alive player standing exactly here marks the field as a head
		// with that player's direction. If two such players match, the later one's direction wins.
		if (f >= 0) {
			for (final PlayerPosInfo p : getPlayerPosInfos()) {
				if (p.isAlive() && p.getXPos() == xPos && p.getYPos() == yPos) {
					fi.isHead = true;
					fi.headDirection = p.getDirection();
				}
			}
		}
	}

	/**
	 * This methods is used for interfaces, where a field info as an object is needed.
	 * In general <i>calcFieldInfoAt(int, int, FieldInfo)</i> should be used instead, because it
	 * does not create the info container every time it is called.
	 * @see #calcFieldInfoAt(int, int, FieldInfo)
	 */
	public FieldInfo calcFieldInfoAt(final int xPos, final int yPos) {
		final FieldInfo fi = new FieldInfo();
		calcFieldInfoAt(xPos, yPos, fi);
		return fi;
	}

	/**
	 * Steps startFrontDistance fields ahead in the player's direction, then frontDistance fields
	 * sideways in the direction calculateTurnRight gives for one step; a negative frontDistance
	 * goes the other way. Before reading, both coordinates are reduced by MathUtil.modulo to the
	 * board width and height. frontFieldInfo, if not null, is filled for the same field.
	 */
	public byte getAtForwardPosition(final int playerIdx, final int startFrontDistance, final int frontDistance, final FieldInfo frontFieldInfo) {
		final PlayerPosInfo ppi = getPlayerPosInfo(playerIdx);
		int xPos = ppi.getXPos(), yPos = ppi.getYPos();
		final int direction = ppi.getDirection();

		final int midXPos = xPos + startFrontDistance * TroffGame.DIRECTIONS[direction][0], midYPos = yPos + startFrontDistance * TroffGame.DIRECTIONS[direction][1];
		final int direction2Side = PlayerPosInfo.calculateTurnRight(direction, 1);

		xPos = midXPos + frontDistance * TroffGame.DIRECTIONS[direction2Side][0];
		yPos = midYPos + frontDistance * TroffGame.DIRECTIONS[direction2Side][1];

		xPos = MathUtil.modulo(xPos, size.getWidth());
		yPos = MathUtil.modulo(yPos, size.getHeight());

		final byte result = getAt(xPos, yPos);
		calcFieldInfoAt(xPos, yPos, frontFieldInfo);
		return result;
	}

	public void marshal(final Marshaller m) {
		m.writeMarshallable(size);
		m.writeVariableLengthByteArray(board);
		m.writeInt(playerPosInfos.length);
		for (final PlayerPosInfo ppi : playerPosInfos) {
			m.writeMarshallable(ppi);
		}
	}

	public Marshallable demarshal(final Marshaller m) {
		// size must already exist, as the no-arg constructor provides, and is filled in place.
		size.demarshal(m);
		final byte[] data = m.readVariableLengthBytesArray();
		final int width = size.getWidth(), height = size.getHeight();
		final int dataLength = null == data ? 0 : data.length;
		// The length must equal width * ((height + 1) / 2), computed as long so a large width
		// cannot overflow; a 41x41 board must arrive with 41 * 21 = 861 bytes. Missing data counts
		// as length 0, which passes only for an empty board.
		if (width < 0 || height < 0 || (long)width * ((height + 1) / 2) != dataLength) {
			throw new IllegalArgumentException("Board data of length " + dataLength + " does not match size " + width + "x" + height);
		}
		this.board = data;
		final int count = m.readInt();
		if (count < 0) {
			throw new IllegalArgumentException("Invalid number of PlayerPosInfo: " + count);
		}
		final List<PlayerPosInfo> infos = new ArrayList<PlayerPosInfo>();
		for (int i = 0; i < count; ++i) {
			infos.add(new PlayerPosInfo(m));
		}
		this.playerPosInfos = infos.toArray(new PlayerPosInfo[infos.size()]);
		return this;
	}
}
