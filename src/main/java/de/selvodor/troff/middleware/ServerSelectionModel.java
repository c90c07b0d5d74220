package de.selvodor.troff.middleware;

/**
 * data class for server selection.
 * 
 *
 */
public class ServerSelectionModel implements Cloneable {
  
  /**
   * Types of host to connect to client.
   * 
   *
   */
  public enum HostType {
    /** The client is to use a local server. */
    LOCALLY,
    /** The client is to use a port at localhost. */
    PORT_LOCALHOST,
    /** The client is to use the default port 81 of the default host. */
    PORT_EXTERNAL_DEFAULT,
    /** The client is to use an explicitly specified host name and port. */
    PORT_EXTERNAL_OWN,
    /** The client is to use the webapp at this machine. */
    HTTP_LOCALHOST;
    
    /** the key for formatting a HostType. */
    public static final String KEY = "ServerSelectionWindow.ClientPanel.HostType";
  }
  
  public static final int PORTNO_LOCALHOST_DEFAULT = 81;

  public static final String HOSTNAME_LOCALHOST = "localhost";

  public static final String HOSTNAME_EXTERNAL_DEFAULT = "localhost";

  public static final int PORTNO_EXTERNAL_DEFAULT = 81;
  
  public static final String CLIENTNAME_DEFAULT = "unnamed";
  
  public static final String SERVERNAME_DEFAULT = "Server";
  
  public static final String SERVERNAME_LOCAL = "local";

  // --- for server part ---
  /** true: server part is wanted. */
  protected boolean isServer = false;
  /** port on which the server is to provide a connection. */
  protected int serverPortNo = PORTNO_EXTERNAL_DEFAULT;
  /** name of the server. */
  protected String serverName = SERVERNAME_DEFAULT;
  
  // --- for client part ---
  /** type of host to use. */
  protected HostType hostType = HostType.LOCALLY;
  /** host name to use for connecting to a server from a client. */
  protected String hostName = HOSTNAME_EXTERNAL_DEFAULT;
  /** port on hostName for to be used from a client for connecting to a (specific) server. */
  protected int hostPortNo = PORTNO_EXTERNAL_DEFAULT; 
  /** the user name for the client side. */
  protected String clientName = CLIENTNAME_DEFAULT;
  /** the number of players playing at this client's site. */
  protected int numberOfPlayers = 1;
  
  public ServerSelectionModel() {
    // nothing to do
  }
  
  /**
   * No argument is checked. A null hostType makes the switches in getHostName and getHostPortNo
   * throw a NullPointerException.
   */
  public ServerSelectionModel(boolean isServer, int serverPortNo, String serverName, HostType hostType, String hostName, int hostPortNo, String clientName, int numberOfPlayers) {
    this.isServer = isServer;
    this.serverPortNo = serverPortNo;
    this.serverName = serverName;
    setHostType(hostType);
    this.hostName = hostName;
    this.hostPortNo = hostPortNo;
    this.clientName = clientName;
    this.numberOfPlayers = numberOfPlayers;
  }
  
  public boolean isServer() {
    return isServer;
  }

  public void setServer(boolean isServer) {
    this.isServer = isServer;
  }

  public int getServerPortNo() {
    return serverPortNo;
  }

  public void setServerPortNo(int serverPortNo) {
    this.serverPortNo = serverPortNo;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public HostType getHostType() {
    return hostType;
  }

  public void setHostType(HostType hostType) {
    this.hostType = hostType;
  }

  /**
   * In LOCALLY mode no address is used: getHostName yields null and getHostPortNo yields 0.
   */
  public boolean isUsingDirectServer() {
    return hostType == HostType.LOCALLY;
  }

  public String getOwnHostName() {
    return hostName;
  }

  public void setOwnHostName(String hostName) {
    this.hostName = hostName;
  }

  public int getOwnHostPortNo() {
    return hostPortNo;
  }

  public void setOwnHostPortNo(int hostPortNo) {
    this.hostPortNo = hostPortNo;
  }

  /**
   * Returns the host the client should connect to, chosen by hostType. The stored own host name is
   * used only for PORT_EXTERNAL_OWN, and LOCALLY gives null. HTTP_LOCALHOST gives a full URL, not
   * a host name. It goes with port 0 from getHostPortNo, which TroffRoundsManager reads as an HTTP
   * address.
   */
  public String getHostName() {
    String result = null;
    switch (hostType) {
    case PORT_LOCALHOST: result = HOSTNAME_LOCALHOST; break;
    case PORT_EXTERNAL_DEFAULT: result = HOSTNAME_EXTERNAL_DEFAULT; break;
    case PORT_EXTERNAL_OWN: result = hostName; break;
    case HTTP_LOCALHOST: result = "http://localhost:8080/troff/index.jsp"; break;
    default: // nothing to do, result = null
    }
    return result;
  }

  /**
   * PORT_LOCALHOST uses serverPortNo, not hostPortNo, so a client on this machine reaches the
   * server port configured here. LOCALLY and HTTP_LOCALHOST give 0.
   */
  public int getHostPortNo() {
    int result = 0;
    switch (hostType) {
    case PORT_LOCALHOST: result = serverPortNo; break;
    case PORT_EXTERNAL_DEFAULT: result = PORTNO_EXTERNAL_DEFAULT; break;
    case PORT_EXTERNAL_OWN: result = hostPortNo; break;
    default: // nothing to do, result = 0
    }
    return result;
  }

  public String getClientName() {
    return clientName;
  }

  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  public int getNumberOfPlayers() {
    return numberOfPlayers;
  }

  public void setNumberOfPlayers(int numberOfPlayers) {
    this.numberOfPlayers = numberOfPlayers;
  }
  
  /**
   * @return true if we are to set up a (local) server
   */
  public boolean isToStartServer() {
    return true;
  }
  
  /**
   * @return name for standalone or local or selection thereof
   */
  public String getServerNameForNaming() {
    // Gives SERVERNAME_LOCAL unless the server part is wanted, and the configured server name
    // otherwise.
    String result = SERVERNAME_LOCAL; 
    if (isServer()) {
      result = getServerName();
    }
    return result;
  }
  
  /**
   * Shallow copy. All fields are primitives, Strings or an enum, so the copy shares nothing
   * mutable. The catch is never reached, because the class implements Cloneable.
   */
  @Override
  public ServerSelectionModel clone() {
    try {
      return (ServerSelectionModel) super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "((" + isServer + "," + serverPortNo + "," + serverName + ")(" + hostType + "," + hostName + "," + hostPortNo + "," + clientName + "," + numberOfPlayers + "))";
  }

}
