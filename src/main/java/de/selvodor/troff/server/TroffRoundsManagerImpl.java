package de.selvodor.troff.server;

import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.log.Logger;
import de.selvodor.troff.middleware.ClientInfo;
import de.selvodor.troff.middleware.Connector;
import de.selvodor.troff.middleware.GroupInfo;
import de.selvodor.troff.middleware.Message;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.logic.TroffGame;
import de.selvodor.troff.server.logic.TroffGameProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Server side rounds manager handling clients and their groups.
 * There is some special behaviour that is defined according to the concrete client and set of clients.
 * 
 */
public class TroffRoundsManagerImpl implements Serializable{
  
  /** serial UID */
  private static final long serialVersionUID = 1L;
  
  /** default or pool group */
  public static final String DEFAULT_GROUP_NAME = "default";
  
  /** template for arrays */
  @SuppressWarnings("synthetic-access")
  static final TroffServerGroup[] GROUP_ARRAY_TEMPLATE = new TroffServerGroup[0];
  
  /** template for arrays */
  @SuppressWarnings("synthetic-access")
  static final TroffServerClient[] CLIENT_ARRAY_TEMPLATE = new TroffServerClient[0];
  
  /** logger to be used */
  transient Logger logger = TroffServerThread.logger;
  
  /** The list of client groups; this includes the lonesomes. */
  protected LinkedList<TroffServerGroup> clientGroups = new LinkedList<TroffServerGroup>(); // use list because it will keep its order
  
  /** set of clients */
  protected TreeSet<TroffServerClient> clients = new TreeSet<TroffServerClient>();
  
  /** name of server */
  protected String name = ServerSelectionModel.SERVERNAME_DEFAULT;
  
  /**
   * The default group is always first and is never removed by leave. So getAllClientGroups()[0] in
   * getOrJoinClientGroup always exists.
   */
  public TroffRoundsManagerImpl() {
    clientGroups.add(new TroffServerGroup(this, DEFAULT_GROUP_NAME));
  }
  
  /**
   * Realizes the game according to the message received.
   * 
   * @param connector the connector of the client
   * @param message the message to evaluate
   * @return the response message, may be null
   */
  public synchronized Message handleMessage(Connector connector, Message message) {
    // Serialized per server. Start game, pause/resume, game action and group message return no
    // response, nor does game state for a client whose group has no game, or who is in no group.
    // Pause/resume alone throws when the sender's client is unknown. An unknown type throws.
    Message response = null;
    if (null != message) {
      switch (message.getMsgType()) {
      // A new wrapper is created per login. Clients are equal by name, so a login with a name
      // taken on another connector returns false and the set keeps the earlier entry with its old
      // connector; a repeated login on the same connector succeeds.
      case Message.LOGIN:                  response = Message.createLoginRes(message.getName(), (byte) message.getPlayerIdx(), loginConnector(connector) || connector == getClientByConnector(connector).connector); break;
      case Message.LOGOUT:                 response = Message.createLogoutRes(logoutClientName(connector.getClientName())); break;
      case Message.JOIN:                   { String groupName = message.getName();
                                             response = Message.createJoinRes(groupName, joinClientName(connector.getClientName(), groupName)); } break;
      case Message.LEAVE:                  leaveClientName(connector.getClientName()); 
                                             response = Message.createLeaveRes(); break;
      case Message.SERVER_STATUS:          response = Message.createServerStatusRes(getState(getClientByConnector(connector))); break;
      case Message.MESSAGES:               response = Message.createMessagesRes(getTextMessages(connector.getClientName()));break;
      case Message.START_GAME:             startGame(getClientByConnector(connector), message.getProperties()); break;
      case Message.PAUSE_RESUME:           { String clientName = connector.getClientName();
                                             TroffServerClient client = getClientByName(clientName);
                                             if (null != client) {
                                               pauseOrResumeGame(client, message.isToResume());
                                             } else {
                                               throw new IllegalArgumentException("No client found named " + clientName + " for connector " + connector);
                                             }
                                             break;
                                           }
      case Message.GAME_STATE:             { TroffServerGroup group = getClientGroupByClient(getClientByConnector(connector));
                                             TroffGame game = null == group ? null : group.getGame();
                                             if (null != game) response = Message.createGameStateRes(game.getGameState()); } break;
      case Message.GAME_ACTION:            gameActionInput(getClientByConnector(connector), message.getPlayerIdx(), message.getAction()); break;
      case Message.SEND_MESSAGE:           receiveGroupMessage(getClientByConnector(connector), message.getText()); break;
      default: throw new IllegalArgumentException("I'm a server, not a doctor. Can't deal with message type " + message.getMsgType());
      }
      logger.debug(message.toString() + " --> " + (null == response ? "n/a" : response.toString()));
    }
    return response;
  }
  
  /**
   * Logs the client in first, which does nothing if it is already present. A client is kept in at
   * most one group: joining its current group returns true unchanged, and joining another leaves
   * the old one first. A null group returns false.
   */
  public synchronized boolean join(TroffServerClient client, TroffServerGroup wanted) {
    boolean result = false;
    loginClient(client);
    if (null != wanted) {
      TroffServerGroup existing = getClientGroupByClient(client);
      if (null == existing) {
        result = wanted.join(client);
      } else if (wanted == existing) {
        result = true; // no way joining the same group
      } else {
        leave(client);
        result = wanted.join(client);
      } 
    } else {
      result = false;
    }
    return result;
  }

  /**
   * A group left empty is removed unless it is the default group, which stays even when empty.
   */
  public synchronized void leave(TroffServerClient client) {
    TroffServerGroup clientGroup = getClientGroupByClient(client);
    if (null != clientGroup) {
      clientGroup.leave(client);
      TroffServerClient[] members = clientGroup.getClients();
      if ((null == members || members.length == 0) && !DEFAULT_GROUP_NAME.equals(clientGroup.getName())) {
        clientGroups.remove(clientGroup);
      }
    }
  }
  
  /**
   * Start a new game with host client. If the client is in no group,
   * it joins the first group.
   * 
   * @param client the hosting client
   * @param properties properties of the new game
   */
  private synchronized void startGame(TroffServerClient client, TroffGameProperties properties) {
    // A client in no group is first put into the default group.
    TroffServerGroup clientGroup = getOrJoinClientGroup(client);
    if (null != clientGroup) {
      clientGroup.startGame(properties);
    }
  }
  
  /**
   * Input of game action from a client.
   * 
   * @param client client interacting
   * @param playerIdx index of player affected
   * @param action type of action
   */
  private void gameActionInput(TroffServerClient client, int playerIdx, int action) {
    TroffServerGroup clientGroup = getOrJoinClientGroup(client);
    if (null != clientGroup) {
      clientGroup.suggestUserGameAction(playerIdx, action);
    }
  }
  
  /**
   * Receive new text message from client.
   * 
   * @param client sender
   * @param text text of message
   * @see TroffServerGroup#receiveMessage(I18NStringWithFillIns)
   */
  private void receiveGroupMessage(TroffServerClient client, String text) {
    TroffServerGroup clientGroup = getOrJoinClientGroup(client);
    if (null != clientGroup) {
      // Fill-in order: %0 null, %1 server name, %2 client name, %3 text.
      clientGroup.receiveMessage(new I18NStringWithFillIns("Game.Message.Message", "%0 %1 %2: %3", new String[]{null, getName(), client.getName(), text}));
    }
  }

  /**
   * Input of pause notification from a client.
   * 
   * @param client client interacting
   * @param toResume true if resumption, otherwise pause
   * @return true if successful change from pause to resume
   */
  private boolean pauseOrResumeGame(TroffServerClient client, boolean toResume) {
    TroffServerGroup group = getOrJoinClientGroup(client);
    // if client is unknown, just let us pretend success
    boolean result = true;
    if (null != group) {
      result = group.pauseOrResumeGame(client, toResume);
    }
    return result;
  }
  
  private boolean loginConnector(Connector connector) {
    return loginClient(new TroffServerClient(connector));
  }
  
  /**
   * The state is read after logout, so the returned ServerInfo names no group for this client.
   */
  private ServerInfo logoutClientName(String clientName) {
    TroffServerClient client = getClientByName(clientName);
    logoutClient(client);
    return getState(client);
  }
  
  /**
   * Returns true only for a name not yet in the set, because the TreeSet compares by name. Only a
   * new client gets the login message.
   */
  public boolean loginClient(TroffServerClient client) {
    boolean result = false;
    if (null != client) {
      result = clients.add(client);
      if (result) {
        client.receiveMessage(new I18NStringWithFillIns("Game.Message.Login", "%0: +%1", new String[]{getName(), client.getName()}));
        logger.debug("Client " + client.getName() + " connected to server " + getName());
      } else {
        logger.debug("Client " + client.getName() + " re-connected to Server " + getName());
      }
    } else {
      logger.error("Login with null client!");
    }
    return result;
  }
  
  /**
   * Leaves its group before removal, so no group keeps a logged-out client. The logout message is
   * still sent to the client itself.
   */
  public void logoutClient(TroffServerClient client) {
    leave(client);
    if (null != client) {
      clients.remove(client);
      client.receiveMessage(new I18NStringWithFillIns("Game.Message.Logout", "%0: -%1", new String[]{getName(), client.getName()}));
      logger.debug("Client " + client.getName() + " disconnected from Server " + getName());
    }
  }
  
  private boolean joinClientName(String clientName, String groupName) {
    return joinClient(getClientByName(clientName), groupName);
  }
  
  /**
   * An unknown group name creates a new group, appended after the existing ones.
   */
  private synchronized boolean joinClient(TroffServerClient client, String groupName) {
    TroffServerGroup clientGroup = getClientGroupByName(groupName);
    if (null == clientGroup) {
      clientGroup = new TroffServerGroup(this, groupName);
      clientGroups.add(clientGroup);
    }
    return join(client, clientGroup);
  }
  
  private void leaveClientName(String clientName) {
    leave(getClientByName(clientName));
  }

  private I18NStringWithFillIns[] getTextMessages(String clientName) {
    TroffServerClient client = getClientByName(clientName);
    I18NStringWithFillIns[] result = null;
    if (null != client) {
      result = client.getTextMessages();
    } else {
      logger.debug("No client named " + clientName);
    }
    return result;
  }
  
  private TroffServerClient getClientByConnector(Connector connector) {
    return getClientByName(connector.getClientName());
  }
  
  /**
   * Linear scan by name. A null name matches a client whose name is null.
   */
  private TroffServerClient getClientByName(String name){
    TroffServerClient result = null;
    for (TroffServerClient troffServerClient : clients) {
      if (null != troffServerClient) {
        String troffServerClientName = troffServerClient.getName();
        if (null != troffServerClientName) {
          if (troffServerClientName.equals(name)) {
            result = troffServerClient;
            break;
          }
        } else if (null == name) {
          result = troffServerClient;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Lists every group in list order with its members. Throws IllegalStateException if any member
   * has no ClientInfo. The group name is null when the client belongs to no group.
   */
  private ServerInfo getState(TroffServerClient client) {
    TroffServerGroup[] groups = getAllClientGroups();
    ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
    for (int idx = 0; idx < groups.length; idx++) {
      ArrayList<ClientInfo> clientInfos = new ArrayList<ClientInfo>();
      TroffServerClient[] groupClients = groups[idx].getClients();
      for (int cidx = 0; cidx < groupClients.length; cidx++) {
        if (null != groupClients[cidx].getClientInfo()) {
          clientInfos.add(groupClients[cidx].getClientInfo());
        } else {
          throw new IllegalStateException("ClientInfo is null for client " + groupClients[cidx] + " in group " + groups[idx]);
        }
      }
      groupInfos.add(new GroupInfo(groups[idx].getName(), clientInfos));
    }
    TroffServerGroup clientGroup = getClientGroupByClient(client);
    String clientGroupName = (null == clientGroup ? null : clientGroup.getName());
    return new ServerInfo(getName(), groupInfos, clientGroupName);
  }
  
  /**
   * Exact, case-sensitive match on the group name.
   */
  private TroffServerGroup getClientGroupByName(String groupName) {
    TroffServerGroup result = null;
    for (TroffServerGroup clientGroup : clientGroups) {
      if (clientGroup.getName().equals(groupName)) {
        result = clientGroup;
        break;
      }
    }
    return result;
  }
  
  @SuppressWarnings("unused")
  private String showState() {
    StringBuffer sb = new StringBuffer();
    sb.append(getName());
    sb.append("\n");
    for (TroffServerGroup clientGroup : clientGroups) {
      sb.append("  ");
      sb.append(clientGroup.getName());
      sb.append("\n");
      for (TroffServerClient troffServerClient : clientGroup.getClients()) {
        sb.append("    ");
        sb.append(troffServerClient.getName());
        sb.append("\n");
      }
    }
    return sb.toString();
  }
  
  @SuppressWarnings("unused")
  private TroffGameProperties getGameProperties(TroffServerClient client) {
    TroffGameProperties result = null;
    TroffServerGroup clientGroup = getOrJoinClientGroup(client);
    if (null != clientGroup) {
      TroffGame game = clientGroup.getGame();
      if (null != game) {
        result = game.getProperties();
      }
    }
    return result;
  }
  
  /**
   * Never returns null: a groupless client is joined to the first group, which is the default
   * group. The result of join is ignored.
   */
  private TroffServerGroup getOrJoinClientGroup(TroffServerClient client) {
    TroffServerGroup clientGroup = getClientGroupByClient(client);
    if (null == clientGroup) {
      clientGroup = getAllClientGroups()[0];
      join(client, clientGroup);
    }
    return clientGroup;
  }

  /**
   * Returns the first group containing the client. join keeps this to at most one.
   */
  private TroffServerGroup getClientGroupByClient(TroffServerClient client) {
    TroffServerGroup result = null;
    for (TroffServerGroup clientGroup : clientGroups) {
      if (clientGroup.contains(client)) {
        result = clientGroup;
        break;
      }
    }
    return result;
  }
  
  /**
   * The zero-length template makes toArray allocate a fresh array on each call.
   */
  public TroffServerGroup[] getAllClientGroups() {
    return clientGroups.toArray(GROUP_ARRAY_TEMPLATE);
  }
  
  public TroffServerClient[] getAllClients() {
    return clients.toArray(CLIENT_ARRAY_TEMPLATE);
  }

  /*
   * getters and setters
   */
  
  /**
   * @return the name
   */
  String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }
  
}
