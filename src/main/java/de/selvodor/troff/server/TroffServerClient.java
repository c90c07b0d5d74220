package de.selvodor.troff.server;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.ClientInfo;
import de.selvodor.troff.middleware.Connector;
import de.selvodor.troff.middleware.Message;
import de.selvodor.troff.server.logic.TroffGame;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffGameState;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * Wrapper for connection to client.
 *
 */
public class TroffServerClient implements Comparable<TroffServerClient>, Serializable {
  
  /** serial UID */
  private static final long serialVersionUID = 1L;

  /** our logger */
  protected transient Logger logger = TroffServerThread.logger;

  /** communication with client and server */
  protected final transient Connector connector;
  
  /** received text messages */
  protected LinkedList<I18NStringWithFillIns> receivedMessages = new LinkedList<I18NStringWithFillIns>();
  
  /** whether this client is resuming a multi-player game */
  protected boolean isToResume = true;
  
  /** template for arrays */
  @SuppressWarnings("synthetic-access")
  private static final I18NStringWithFillIns[] I18NSTRING_ARRAY_TEMPLATE = new I18NStringWithFillIns[0];

  /**
   * Create.
   * 
   * @param connector  the connector to receive and send client and server messages at.
   */
  public TroffServerClient(Connector connector) {
    // The connector is required because name, client info and sending all go through it.
    super();
    this.connector = connector;
    if (null == connector) {
      throw new IllegalArgumentException("Connector is null");
    }
  }

  /**
   * Retrieve actual client info
   * 
   * @return latest info
   */
  public ClientInfo getClientInfo() {
    return connector.getClientInfo();
  }

  /**
   * @return user name
   */
  public String getName() {
    // The name is the key for equals, hashCode and compareTo. It must not change while this client
    // is held in the TreeSet of TroffRoundsManagerImpl.
    return connector.getClientName();
  }

  /**
   * @return client's number of players, 8 if there is no client info
   */
  public byte getNumberOfPlayers() {
    ClientInfo info = getClientInfo();
    return null == info ? 
            TroffGameProperties.MAX_NUMBER_OF_PLAYERS : 
            info.numberOfPlayers;
  }
  
  /**
   * see whether this client is resuming a multi-player game
   * (read: whether it has permission from its local players),
   * or is pausing it
   * 
   * @param isToResume flag for resumption desire
   */
  public void setToResume(boolean isToResume) {
    this.isToResume = isToResume;
  }
  
  /**
   * @return whether this client is resuming a multi-player game
   */
  public boolean isToResume() {
    return this.isToResume;
  }
  
  /**
   * Send the message to the client.
   * 
   * @param message the message to send
   */
  protected void sendNotification(Message message) {
    // Send failures are only logged at debug level and swallowed, so a caller notifying several
    // clients carries on.
    if (null != connector) {
      try {
        connector.send(message);
      } catch (IOException e) {
        logger.debug("Could not send new " + message.toString() + " to client " + getName(), e);
      }
    }
  }

  /**
   * Store the message and send all received messages to the client.
   * 
   * @param message the message to save
   */
  public void receiveMessage(I18NStringWithFillIns message) {
    // Every call resends the whole stored history, not just the new entry. A null message stores
    // nothing but still triggers the resend.
    if (null != message) {
      receivedMessages.add(message);
    }
    sendNotification(Message.createMessagesRes(getTextMessages()));
  }
  
  /**
   * Notification of a new game state.
   * 
   * @param gameState the new game state
   */
  public void receiveGameState(TroffGameState gameState) {
    sendNotification(Message.createGameStateRes(gameState)); 
  }

  /**
   * Notification of a started game.
   * 
   * @param game the started game
   */
  public void receiveStartGame(TroffGame game) { 
    sendNotification(Message.createStartGameRes(game.getProperties()));
  }
  
  /**
   * Notification of receiving a pause notification.
   * 
   * @param toResume flag for resumption
   */
  public void receivePauseOrResume(boolean toResume) {
    sendNotification(Message.createPauseResumeRes(toResume));
  }
  
  /**
   * Notification of receiving a game action input.
   * 
   * @param playerIdx the player affected
   * @param action the action input
   */
  public void receiveGameActionInput(int playerIdx, int action) {
    sendNotification(Message.createGameActionRes(playerIdx, action));
  }
  
  /**
   * Getter for the received messages.
   * 
   * @return all messages received so far.
   */
  public I18NStringWithFillIns[] getTextMessages() {
    return receivedMessages.toArray(I18NSTRING_ARRAY_TEMPLATE);
  }
  
  /**
   * Uses only the name, consistent with equals. A null name contributes 0.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TroffServerClient other = (TroffServerClient) obj;
    if (getName() == null) {
      if (other.getName() != null)
        return false;
    } else if (!getName().equals(other.getName()))
      return false;
    return true;
  }

  /**
   * Orders by name with null names first. This agrees with equals, which TreeSet needs so that
   * each name is stored once.
   */
  public int compareTo(TroffServerClient o) {
    String name = getName();
    String oname = o.getName();
    int result;
    if (null == name) {
      if (null == oname) {
        result = 0;
      } else {
        result = -1;
      }
    } else if (null == oname) {
      result = 1;
    } else {
      result = name.compareTo(oname);
    }
    return result;
  }
  
}
