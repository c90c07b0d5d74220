/*
 * An immutable protocol message whose first byte packs a request or response flag in the high bit
 * and the message kind in the low seven bits. Static factories fill only the fields each kind uses
 * and leave the rest null, 0 or false. Several fields are read under more than one name, depending
 * on the kind. marshal writes every field in a fixed order, and demarshal, called on the instance
 * from createMessageFactory, reads that order into a new instance.
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.util.ArrayList;

public class Message implements Marshallable {
	
	/**
	 * High bit of the type byte, set for responses and clear for requests.
	 */
	public static final byte TYPE_MASK = (byte)-128; /* 0b10000000 = -128 */
	public static final byte REQUEST   = (byte)0; /* 0b00000000 =    0 =  0 */
	public static final byte RESPONSE  = TYPE_MASK; /* 0b10000000 = -128 */
	/**
	 * toString uses index 0 for requests and 1 for responses.
	 */
	public static final String TYPE_NAMES[] = {
		"Req", "Res"
	};

	/**
	 * The low seven bits select the kind, so values 0 to 127 fit; MSG_NAMES covers 0 to 10.
	 */
	public static final byte MSG_MASK = (byte)127; /* 0b01111111 = 127 */
	public static final byte LOGIN = (byte)0; /* 0b00000000 =   0 =  0 */
	public static final byte LOGOUT = (byte)1; /* 0b00000001 =   1 =  1 */
	public static final byte JOIN = (byte)2; /* 0b00000010 =   2 =  2 */
	public static final byte LEAVE = (byte)3; /* 0b00000011 =   3 =  3 */
	public static final byte SERVER_STATUS = (byte)4; /* 0b00000100 =   4 =  4 */
	public static final byte MESSAGES = (byte)5; /* 0b00000101 =   5 =  5 */
	public static final byte START_GAME = (byte)6; /* 0b00000110 =   6 =  6 */
	public static final byte PAUSE_RESUME = (byte)7; /* 0b00000111 =   7 =  7 */
	public static final byte GAME_STATE = (byte)8; /* 0b00001000 =   8 =  8 */
	public static final byte GAME_ACTION = (byte)9; /* 0b00001001 =   9 =  9 */
	public static final byte SEND_MESSAGE = (byte)10; /* 0b00001010 =  10 = 10 */
	public static final String MSG_NAMES[] = {
		"Login", "Logout", "Join", "Leave", "ServerStatus", "Messages", "StartGame", "PauseResume", "GameState", "GameAction", "SendMessage"
	};
	
	protected final byte msgtype;
	protected final String name;
	protected final int playerIdx;
	protected final int action;
	protected final boolean isOn;
	protected final ServerInfo serverInfo;
	protected final TroffGameProperties properties;
	protected final I18NStringWithFillIns[] messages;
	protected final TroffGameState gameState;

	/**
	 * ORs the kind and the flag. Example: JOIN (2) with RESPONSE (-128) gives 0b10000010, stored
	 * as byte -126, while JOIN with REQUEST stays 2.
	 */
	public static byte getMsgType(final byte msg, final byte type) {
		return (byte)(msg | type);
	}
	
	/**
	 * Both masks ORed give -1, with all bits set; this instance only serves as the object whose
	 * demarshal builds real messages.
	 */
	public static Message createMessageFactory() {
		return new Message(getMsgType(TYPE_MASK, MSG_MASK), null, 0, 0, false,
							null, null, null, null);
	}
	
	public static Message createLeaveReq() {
		return createNoParamMessage(LEAVE, REQUEST);
	}
	
	public static Message createLogoutReq() {
		return createNoParamMessage(LOGOUT, REQUEST);
	}
	
	public static Message createServerStatusReq() {
		return createNoParamMessage(SERVER_STATUS, REQUEST);
	}
	
	public static Message createGameStateReq() {
		return createNoParamMessage(GAME_STATE, REQUEST);
	}
	
	public static Message createLeaveRes() {
		return createNoParamMessage(LEAVE, RESPONSE);
	}
	
	protected static Message createNoParamMessage(final byte msg, final byte type) {
		return new Message(getMsgType(msg, type), null, 0, 0, false,
				null, null, null, null);
	}

	public static Message createJoinReq(final String groupname) {
		return createStringParamMessage(JOIN, REQUEST, groupname); //Jemand joint einer Gruppe
	}
	
	public static Message createSendMessageReq(final String message) {
		return createStringParamMessage(SEND_MESSAGE, REQUEST, message);
	}
	
	protected static Message createStringParamMessage(final byte msg, final byte type, final String text) {
		return new Message(getMsgType(msg, type), text, 0, 0, false,
				null, null, null, null);
	}

	/**
	 * The player count travels in the playerIdx field, which getNumberOfPlayers reads back as a
	 * byte.
	 */
	public static Message createLoginReq(final String clientname, final byte playernumber) { //Jemand loggt sich in den Server ein
		return new Message(getMsgType(LOGIN, REQUEST), clientname, playernumber, 0,
				false, null, null, null, null);
	}
	/**
	 * Success travels in isOn and is read through wasSuccess, which Connector checks to drop its
	 * client info after a failed login.
	 */
	public static Message createLoginRes(final String clientname, final byte playernumber, final boolean success) { //Jemand loggt sich in den Server ein
		return new Message(getMsgType(LOGIN, RESPONSE), clientname, playernumber, 0,
				success, null, null, null, null);
	}
	public static Message createJoinRes(final String groupname, final boolean success) {
		return new Message(getMsgType(JOIN, RESPONSE), groupname, 0, 0,
				success, null, null, null, null);
	}

	public static Message createGameActionReq(final int playerIdx,
			final int action) {
		return createGameActionMessage(GAME_ACTION, REQUEST, playerIdx, action);
	}
	
	public static Message createGameActionRes(final int playerIdx,
			final int action) {
		return createGameActionMessage(GAME_ACTION, RESPONSE, playerIdx, action);
	}

	protected static Message createGameActionMessage(final byte msg, final byte type,
			final int playerIdx, final int action) {
		return new Message(getMsgType(msg, type), null, playerIdx, action, false,
				null, null, null, null);
	}

	public static Message createPauseResumeReq(final boolean pause) {
		return createPauseResumeMessage(PAUSE_RESUME, REQUEST, pause);
	}

	public static Message createPauseResumeRes(final boolean pause) {
		return createPauseResumeMessage(PAUSE_RESUME, RESPONSE, pause);
	}

	protected static Message createPauseResumeMessage(final byte msg, final byte type,
			final boolean pause) {
		// The flag passed in is stored in isOn and read back through isToResume or isRunning.
		return new Message(getMsgType(msg, type), null, 0, 0, pause,
				null, null, null, null);
	}

	public static Message createLogoutRes(final ServerInfo serverInfo) {
		return createServerInfoResponseMessage(LOGOUT, RESPONSE, serverInfo);
	}

	public static Message createServerStatusRes(final ServerInfo serverInfo) {
		return createServerInfoResponseMessage(SERVER_STATUS, RESPONSE, serverInfo);
	}

	protected static Message createServerInfoResponseMessage(final byte msg, final byte type,
			final ServerInfo serverInfo) {
		return new Message(getMsgType(msg, type), null, 0, 0, false,
				serverInfo, null, null, null);
	}

	public static Message createStartGameReq(final TroffGameProperties properties) {
		return createStartGameMessage(START_GAME, REQUEST, properties);
	}
	
	public static Message createStartGameRes(final TroffGameProperties properties) {
		return createStartGameMessage(START_GAME, RESPONSE, properties);
	}

	protected static Message createStartGameMessage(final byte msg, final byte type, final TroffGameProperties properties) {
		return new Message(getMsgType(msg, type), null, 0, 0, false,
				null, properties, null, null);
	}

	public static Message createMessagesRes(final I18NStringWithFillIns[] messages) {
		return new Message(getMsgType(MESSAGES, RESPONSE), null, 0, 0, false,
				null, null, messages, null);
	}

	public static Message createGameStateRes(final TroffGameState gameState) {
		return new Message(getMsgType(GAME_STATE, RESPONSE), null, 0, 0, false,
				null, null, null, gameState);
	}

	protected Message(final byte msgtype, final String name, final int playerIdx,
						final int action, final boolean isOn,
						final ServerInfo serverInfo,
						final TroffGameProperties properties,
						final I18NStringWithFillIns[] messages,
						final TroffGameState gameState) {
		this.msgtype = msgtype;
		this.name = name;
		this.playerIdx = playerIdx;
		this.action = action;
		this.isOn = isOn;
		this.serverInfo = serverInfo;
		this.properties = properties;
		this.messages = messages;
		this.gameState = gameState;
	}

	@Override
	public void marshal(Marshaller theWriter) {
		// The order must match demarshal exactly, since the stream carries no field names.
		theWriter.writeByte(msgtype);
		theWriter.writeString(name);
		theWriter.writeInt(playerIdx);
		theWriter.writeInt(action);
		theWriter.writeBoolean(isOn);
		theWriter.writeNullOrMarshallable(serverInfo);
		theWriter.writeNullOrMarshallable(properties);
		theWriter.writeMarshallableArray(messages);
		theWriter.writeNullOrMarshallable(gameState);
	}

	@Override
	public final Marshallable demarshal(Marshaller theReader) {
		// Java evaluates arguments left to right, so the reads happen in marshal's order. Each
		// optional part is read by passing a fresh ServerInfo, TroffGameProperties or
		// TroffGameState to readNullOrMarshallable.
		return new Message(theReader.readByte(), theReader.readString(), theReader.readInt(), theReader.readInt(), theReader.readBoolean(), 
				(ServerInfo)theReader.readNullOrMarshallable(new ServerInfo(null, null, null)),
				(TroffGameProperties)theReader.readNullOrMarshallable(new TroffGameProperties()),
				readMessages(theReader), 
				(TroffGameState)theReader.readNullOrMarshallable(new TroffGameState(0))
		);
	}

	/**
	 * Reads a count, then for each entry a null indicator, followed by the entry itself when it is
	 * not null; null slots stay null in the result.
	 */
	private I18NStringWithFillIns[] readMessages(final Marshaller theReader) {
		final int len = theReader.readInt();
		// A count of -1 is read as a null array, while 0 gives an empty array.
		if (-1 == len) {
			return null;
		}

		// Any other negative count is rejected before any entry is read.
		if (len < 0) {
			throw new IllegalArgumentException("Invalid number of messages: " + len);
		}

		final ArrayList<I18NStringWithFillIns> result = new ArrayList<I18NStringWithFillIns>();
		for (int i = 0; i < len; ++i) {
			final I18NStringWithFillIns message;
			if (theReader.readNullIndicator()) {
				message = null;
			} else {
				message = new I18NStringWithFillIns(theReader);
			}
			result.add(message);
		}
		return result.toArray(new I18NStringWithFillIns[result.size()]);
	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		// The kind is masked to 0..127, so only the upper bound needs a check; an unnamed kind
		// such as 12 prints as "12". The type flag puts "Req" or "Res" straight after it, for
		// example "Message(JoinRes".
		buf.append(getClass().getSimpleName() + "(" + (getMsg() < MSG_NAMES.length ? MSG_NAMES[getMsg()] : "" + getMsg()) + TYPE_NAMES[getType()==REQUEST?0:1]);
		buf.append("," + playerIdx);
		buf.append("," + action);
		buf.append("," + isOn);
		if (null != name) {
			buf.append("," + name);
		}
		if (null != serverInfo) {
			buf.append(",ServerInfo(" + serverInfo.getName() + ", " + serverInfo.getNumberOfPlayers() + ")");
		}
		if (null != properties) {
			buf.append("," + properties);
		}
		if (null != messages) {
			buf.append("," + messages);
		}
		if (null != gameState) {
			buf.append(",GameState(" + gameState.getStep() + ", " + gameState.isAlive() + ")");
		}
		buf.append(")");
		return buf.toString();
	}

	public byte getMsgType() {
		return msgtype;
	}

	public byte getType() {
		// Example: type byte -126 masked with -128 gives -128, which equals RESPONSE.
		return (byte)(msgtype & TYPE_MASK);
	}

	public byte getMsg() {
		// Example: -126 masked with 127 gives 2, the JOIN kind.
		return (byte)(msgtype & MSG_MASK);
	}

	/**
	 * Reads the same field as getName; for join and send-message messages it holds the group name
	 * or the text.
	 */
	public String getText() {
		return name;
	}

	public String getName() {
		return name;
	}

	public byte getNumberOfPlayers() {
		// The cast keeps the low eight bits; login factories store a byte count here, so for them
		// nothing is lost.
		return (byte)playerIdx;
	}
	
	public int getPlayerIdx() {
		return playerIdx;
	}
	
	public int getAction() {
		return action;
	}

	/**
	 * wasSuccess, isToResume and isRunning all read the single isOn flag; which name applies
	 * depends on the message kind.
	 */
	public boolean wasSuccess() {
		return isOn;
	}

	public boolean isToResume() {
		return isOn;
	}

	public boolean isRunning() {
		return isOn;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public TroffGameProperties getProperties() {
		return properties;
	}

	public I18NStringWithFillIns[] getGroupMessages() {
		return messages;
	}

	public TroffGameState getGameState() {
		return gameState;
	}

}
