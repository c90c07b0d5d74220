package de.selvodor.troff.middleware;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * This class manages client to server transactions.
 * Its main purpose is to receive messages from client 
 * and send messages to the server and receive the answers.
 */
public class TroffRoundsManager {
  
  /** additional delay for showing an introduction */
  public static final long INTRO_DELAY = 12 * 200;

  /**
   * Milliseconds per receive attempt while polling for a response.
   */
  public static final long DEFAULT_WAIT_TIME = 100;

  public static final boolean IS_RUNNING_DEFAULT = true;
  
  /** the calling instance */
  protected final ClientThread parent;
  /** our logger */
  protected final Logger logger;
  /** table of last messages of types used for server */
  protected HashMap<Byte, Message> map = new HashMap<Byte, Message>();
  /** Connector for message sending & receiving */
  protected final Connector connector;
  
  /**
   * A null hostName builds the connector with neither a socket nor a URL. Port 0 makes hostName be
   * parsed as a URL, as with HTTP_LOCALHOST. Otherwise the Socket constructor connects at once and
   * throws on an unknown host or an I/O failure.
   */
  public TroffRoundsManager(ClientThread parent, String hostName, int port, Logger logger) throws UnknownHostException, IOException {
    super();
    this.parent = parent;
    this.logger = null == logger ? Logger.getRootLogger() : logger;
    Socket socket = null;
    URL httpAddress = null; 
    if (null != hostName) {
      // port 0 means the host name is an HTTP address
      if (0 != port) {
        socket = new Socket(hostName, port);
      } else {
        httpAddress = new URL(hostName);
      }
    }
    connector = new Connector(parent.getEnvironment(), socket, httpAddress, false, logger);
    connector.connect();
  }
  
  /**
   * Simplify getting last message.
   * 
   * @param msgType the desired message type
   * @return the latest message of that type
   */
  public Message getLastMessage(byte msgType) {
    return map.get(msgType);
  }

  protected void addLastMessage(Message message) {
    if (null != message) {
      map.put(message.getMsgType(), message);
    }
  }
  
  protected void clearLastMessage(byte message) {
    map.remove(message);
  }
  
  /**
   * The outgoing message is stored under its own type inside the lock. The network send happens
   * outside it. Send failures are logged and not passed on.
   */
  public void sendMessage(Message message) {
    synchronized (this) {
      addLastMessage(message);
    }
    try {
      send(message);
    } catch (IOException e) {
      logger.error("", e);
    }
  }
  
  /**
   * These getters lock like updateStateForReceivingMessage because the HashMap is not thread-safe.
   * Each returns null until a message of that type is stored, or after it has been cleared.
   */
  public synchronized I18NStringWithFillIns[] getLastReceivedTextMessages() {
    // messages response
    Message textMessage = getLastMessage(Message.getMsgType(Message.MESSAGES, Message.RESPONSE));
    return (null == textMessage) ?
        null :
        textMessage.getGroupMessages();
  }

  public synchronized ServerInfo getLastReceivedServerStatus() {
    // server status response
    Message textMessage = getLastMessage(Message.getMsgType(Message.SERVER_STATUS, Message.RESPONSE));
    return (null == textMessage) ?
        null :
        textMessage.getServerInfo();
  }

  public synchronized TroffGameProperties getLastReceivedStartGame() {
    // start game response
    Message textMessage = getLastMessage(Message.getMsgType(Message.START_GAME, Message.RESPONSE));
    return (null == textMessage) ?
        null :
        textMessage.getProperties();
  }

  public synchronized TroffGameState getLastReceivedGameState() {
    // game state response
    Message textMessage = getLastMessage(Message.getMsgType(Message.GAME_STATE, Message.RESPONSE));
    return (null == textMessage) ?
        null :
        textMessage.getGameState();
  }

  /**
   * Blocks until a matching response arrives, polling every DEFAULT_WAIT_TIME ms, so it never
   * returns if none comes. Every message read on the way is handled too. Only a request can
   * be matched, and a null message returns null at once.
   */
  public Message readMessagesTillResponse(Message message) throws IOException {
    Message response = null;
    if (null != message) {
      while (null == response) {
        Message msg = receive(DEFAULT_WAIT_TIME);
        if (null != msg) {
          handleMessage(msg);
          // a response to the given query
          if (msg.getMsg() == message.getMsg() && msg.getType() == Message.RESPONSE && message.getType() == Message.REQUEST) {
            response = msg;
          }
        }
      }
    }
    return response;
  }
  
  /**
   * Drains the messages already available without waiting. The loop ends at the first null, which
   * handleMessage ignores.
   */
  public void readMessages() throws IOException {
    Message msg = null;
    do {
      msg = receive(0L);
      handleMessage(msg);
    } while(null != msg);
  }
  
  /**
   * State is updated before the parent is notified, so the parent's getters already see this
   * message.
   */
  protected void handleMessage(Message message) {
    if (null != message) {
      updateStateForReceivingMessage(message);
      parent.update(this, message);
    }
  }
  
  /**
   * Update certain members depending on the last message received.
   * 
   * @param message the message received.
   */
  protected synchronized void updateStateForReceivingMessage(Message message) {
    // Stores the message, then removes stored messages of other types that this one makes stale.
    // Any type not listed throws IllegalArgumentException and is not passed to the parent.
    if (null != message) {
      addLastMessage(message);
      switch(message.getMsgType()) {
        case Message.LOGIN | Message.RESPONSE:         clearLastMessage(Message.getMsgType(Message.LOGOUT, Message.RESPONSE)); break;
        case Message.LOGOUT | Message.RESPONSE:        clearLastMessage(Message.getMsgType(Message.LOGIN, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.JOIN, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.LEAVE, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.START_GAME, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.GAME_STATE, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.GAME_ACTION, Message.RESPONSE));
                                                       break;
        case Message.JOIN | Message.RESPONSE:          clearLastMessage(Message.getMsgType(Message.LEAVE, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.LOGOUT, Message.RESPONSE)); break;
        case Message.LEAVE | Message.RESPONSE:         clearLastMessage(Message.getMsgType(Message.JOIN, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.START_GAME, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.GAME_STATE, Message.RESPONSE));
                                                       clearLastMessage(Message.getMsgType(Message.GAME_ACTION, Message.RESPONSE));
                                                       break;
        case Message.START_GAME | Message.RESPONSE:    clearLastMessage(Message.getMsgType(Message.GAME_STATE, Message.RESPONSE)); break;
        case Message.SERVER_STATUS | Message.RESPONSE:
        case Message.MESSAGES | Message.RESPONSE:
        case Message.PAUSE_RESUME | Message.RESPONSE:
        case Message.GAME_STATE | Message.RESPONSE:
        case Message.GAME_ACTION | Message.RESPONSE:
        case Message.SEND_MESSAGE | Message.RESPONSE:  break;
        default:    throw new IllegalArgumentException("I'm a client, not a doctor. Can't deal with message type " + message.getMsgType());
      }
    }
  }
  
  public Connector getConnector() {
    return connector;
  }
  
  public void disconnect() {
    if (null != connector) {
      connector.disconnect();
    } else {
      logger.error("Connector is null!");
    }
  }

  /**
   * Send the message via the connector.
   * 
   * @param message  the message to be sent
   * @throws IOException  if thrown by the socket itself.
   */
  protected void send(Message message) throws IOException {
    if (null != connector) {
      connector.send(message);
    } else {
      logger.error("Connector is null!");
    }
  }
  
  /**
   * Receive a message; once. This is no Blocking method, 
   * but returns null if no message can be retrieved. 
   * 
   * @param wait  the time in ms to wait for a message
   * @return the message received (null if it timed out)
   */
  protected Message receive(long wait) throws IOException {
    return connector.receiveWaiting(wait);
  }

}
