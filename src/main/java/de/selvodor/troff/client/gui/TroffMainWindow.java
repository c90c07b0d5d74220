/*
 * Main Swing window of the game client: it lays out a game canvas with a status label below it,
 * builds the menus, maps keys to player actions and passes the user's choices to a client thread
 * held by the thread bundle. Connecting runs from selectServer through updateServerModelChecked
 * and updateServerModel, which stores the model, starts the bundle, waits for it and logs in, then
 * updateGroupModel joins a group and a game start is requested with the current props. Menu
 * actions that open a dialog first pause the client thread and afterwards restore the run state
 * seen before. The canvas is swapped on the event thread when a game starts, and switchLocale
 * rebuilds the key bindings and drops the cached properties dialog.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Assert;
import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Messages;
import de.selvodor.tools.PlayerColor;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;
import de.selvodor.tools.TextFormatter;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.CheckBoxMenuItemAction;
import de.selvodor.tools.gui.JInfoDialog;
import de.selvodor.tools.gui.PedAction;
import de.selvodor.tools.gui.PedJDialog;
import de.selvodor.tools.gui.PedJMenu;
import de.selvodor.tools.gui.UserGameActionInput;
import de.selvodor.tools.log.Logger;
import de.selvodor.tools.sound.SoundClip;
import de.selvodor.troff.client.logic.ClientThread;
import de.selvodor.troff.client.logic.ThreadBundle;
import de.selvodor.troff.middleware.Environment;
import de.selvodor.troff.middleware.ServerInfo;
import de.selvodor.troff.middleware.ServerSelectionModel;
import de.selvodor.troff.server.logic.Event;
import de.selvodor.troff.server.logic.TroffGameProperties;
import de.selvodor.troff.server.logic.TroffPlayer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TroffMainWindow extends ApplicationMainWindow
{
  private static final long serialVersionUID = 1L;

// actions
  private PedAction selectServerGroupAction = new PedAction("Action.SelectServer",
                                                            this, /* resFolder= */ null, /* visible= */ true);
  private PedAction selectGroupAction = new PedAction("Action.SelectGroup",
                                                      this, /* resFolder= */ null, /* visible= */ true);
  private PedAction sendGroupMessageAction = new PedAction("Action.CreateMessage",
                                                           this, /* resFolder= */ null, /* visible= */ true);
  private PedAction pauseAction = new PedAction("Action.Pause",
                                                this, ResourceFinder.Folder.COMMON, /* visible= */ false);
  private PedAction resumeAction = new PedAction("Action.Resume",
                                                 this, ResourceFinder.Folder.COMMON, /* visible= */ false);
  /**
   * Starts on, is switched off in the constructor for a silent environment, and playSound checks
   * it before each sound.
   */
  private CheckBoxMenuItemAction soundOnOffAction = new CheckBoxMenuItemAction(/* defaultIsOn= */ true,
                                                                                "Action.SoundOnOff",
                                                                                this, ResourceFinder.Folder.COMMON);

// sounds
  private TroffSounds sounds;

  public final Logger logger = Logger.getRootLogger();
  private final Environment environment = new Environment();

  /**
   * Key bindings that keyPressed scans; they are built by switchLocale, which the constructor
   * calls before the window is registered as key listener.
   */
  private UserGameActionInput[] userGameActionInputs;

// dialogs reused during runtime
  private TroffGamePropertiesDialog newGameSelectionDialog;

// runtime
  private ThreadBundle threadBundle = new ThreadBundle(this);
  
  /**
   * Game properties sent to the client thread; an accepted properties dialog replaces this
   * reference with a clone instead of changing the shared object.
   */
  private TroffGameProperties props = new TroffGameProperties();
  private TroffMainCanvas mainCanvas;

  /**
   * Plays event sounds through a ring buffer created with a maximum count of five.
   */
  private SoundClip.RingBuffer currentSounds = new SoundClip.RingBuffer(/* maxCount= */ 5);

  private JLabel statusLabel;
  /**
   * Last status lines passed to setStatusText; while null, updateStatusText leaves the canvas text
   * unchanged.
   */
  private I18NStringWithFillIns[] log = null;  

  /**
   * Sounds and colours are set up before the canvas is created, and switchLocale runs after pack
   * so the bindings exist before key events arrive; finally the default server model is connected,
   * with only server selection left enabled.
   */
  public TroffMainWindow(ApplicationEnvironment applicationEnvironment)
  {
    super(applicationEnvironment);

    logger.setToShowThread(true);
    logger.setLogLevel(4);
    if (getApplicationEnvironment().isSilent())
      soundOnOffAction.setOn(false);

    setResizable(false);
    getContentPane().setLayout(new BorderLayout());

    initSounds();
    initColors();

    JPanel southPart = new JPanel();
    southPart.setLayout(new BorderLayout());

      statusLabel = new JLabel();
      southPart.add(statusLabel, BorderLayout.CENTER);

    mainCanvas = new TroffMainCanvas(/* mainWin= */ this);
    getContentPane().add(mainCanvas, BorderLayout.CENTER);
    getContentPane().add(southPart, BorderLayout.SOUTH);
    setJMenuBar(createMenuBar());
    pack();
    switchLocale(getMessages().getCurrentLocale());
    addKeyListener(/* listener= */ this);
    logger.debug("added " + getClass().getSimpleName() + " as key listener.");

    // A failed connect here shows the error dialog, but construction still completes.
    updateServerModelChecked(new ServerSelectionModel());
    selectServerGroupAction.setEnabled(/* enabled= */ true);
    selectGroupAction.setEnabled(/* enabled= */ false);
  }

  @Override
  public /* abstract */ void pedAbstractActionPerformed(PedAction action, ActionEvent actionEvent)
  {
    // The base class handles the action first; the checks below only add the actions this window
    // declares.
    super.pedAbstractActionPerformed(action, actionEvent);
    if (action == selectServerGroupAction)
      selectServerGroup();
    else if (action == selectGroupAction)
      selectGroup();
    else if (action == sendGroupMessageAction)
      sendGroupMessage();
    else if (action == pauseAction)
      pauseOrResume(/* newRun= */ false);
    else if (action == resumeAction)
      pauseOrResume(/* newRun= */ true);
    else if (action == soundOnOffAction)
    {
      // nothing to do, the state is queried via isSoundOn()
    }
  }

  private JMenuBar createMenuBar()
  {
    JMenuBar menuBar = createJMenuBar();

    JMenu fileMenu = createJMenu("Menu.File");
      createActionItem(fileMenu, selectServerGroupAction);
      createActionItem(fileMenu, selectGroupAction);
      createActionItem(fileMenu, sendGroupMessageAction);
      fileMenu.addSeparator();
      createActionItem(fileMenu, startNewGameAction);
      fileMenu.addSeparator();
      fileMenu.add(createLocalesMenu());
      fileMenu.addSeparator();
      createActionItem(fileMenu, quitAction);
      menuBar.add(fileMenu);

    PedJMenu runMenu = createJMenu("Menu.Run");
      createActionItem(runMenu, pauseAction);
      createActionItem(runMenu, resumeAction);
      createActionItem(runMenu, soundOnOffAction);
      menuBar.add(runMenu);

    PedJMenu helpMenu = createJMenu("Menu.Help");
      createActionItem(helpMenu, helpAction);
      createActionItem(helpMenu, aboutAction);
      menuBar.add(helpMenu);

    // Swing's setHelpMenu is not implemented in common JDKs and throws, so any Throwable is
    // swallowed.
    try
    { menuBar.setHelpMenu(helpMenu); }
    catch (Throwable t)
    { /* ignore it */ }
    menuBar.add(helpMenu);

    return menuBar;
  }

  @Override
  public boolean isRunning()
  {
    return getClientThread().isRunning();
  }

  /**
   * Pauses, shows the message dialog, sends the text only if it was accepted and a client thread
   * exists, then restores the earlier run state.
   */
  protected void sendGroupMessage()
  {
    boolean wasRunning = isRunning();
    pauseOrResume(/* newRun= */ false);
    {
      CreateMessageDialog dialog = new CreateMessageDialog(/* mainWin= */ this);
      dialog.enterDialog();
      if (dialog.wasAcceptedDialogChanges())
      {
        dialog.readUIFieldsIntoProperties();
        String message = dialog.getMessage();
        ClientThread clientThread = getClientThread();
        if (null != clientThread)
          clientThread.requestSendMessage(message);
      }
    }
    pauseOrResume(wasRunning);
  }

  /**
   * The group dialog opens only when selectServer reports that at least one server choice was
   * applied.
   */
  protected void selectServerGroup()
  {
    boolean wasRunning = isRunning();
    pauseOrResume(/* newRun= */ false);
    {
      if (selectServer())
        selectGroup();
    }
    pauseOrResume(wasRunning);
  }

  /**
   * Repeats the server dialog until a connect succeeds or the user cancels; after a failed connect
   * the old model is reconnected and the dialog shows again. For example, OK on an unreachable
   * server shows the error, rolls back, reopens the dialog, and a later Cancel still returns true.
   */
  protected boolean selectServer()
  {
    boolean applied = false;
    ServerSelectionModel model = threadBundle.getServerSelectionModel();
    ServerSelectionDialog dialog = new ServerSelectionDialog(this, model);
    boolean finished = false;
    while (! finished)
    {
      dialog.enterDialog();
      logger.trace("Server selection dialog " + (dialog.wasAcceptedDialogChanges() ? "OK" : "Cancel"));
      if (dialog.wasAcceptedDialogChanges())
      {
        dialog.readUIFieldsIntoProperties();

        // check the new Server!
        finished = updateServerModelChecked(dialog.getModel());

        try { Thread.sleep(100); } catch (InterruptedException exception) { /* ignore it */ }

        if (finished)
          model = threadBundle.getServerSelectionModel(); // new thread has own model object...
        else
          updateServerModelChecked(model); // rollback to old server

        applied = true; // may be applied to new server, even if connection failed
      }
      else
      {
        // cancel
        finished = true;
      }
    }
    return applied;
  }

  /**
   * Builds a modal-style error dialog from the server window's localized title and connect-error
   * text.
   */
  protected PedJDialog createConnectExceptionDialog()
  {
    Messages messages = getMessages();
    String title = messages.getString("ServerSelectionWindow.Title");
    String message = messages.getString("ServerSelectionWindow.ConnectException");
    return new JInfoDialog(this, title, message, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Returns false after showing the connect error dialog. Either way it then joins the default
   * group and, where a client thread was started, requests a game start with the current props.
   */
  protected boolean updateServerModelChecked(ServerSelectionModel model)
  {
    boolean success = true;
    try
    { updateServerModel(model); }
    catch (IOException ioException)
    {
      logger.info("Exception", ioException);
      createConnectExceptionDialog().setVisible(true);
      success = false;
    }

    updateGroupModel(/* model= */ null); // join() the default group

    // now we can start the game, where a client thread was started
    ClientThread clientThread = getClientThread();
    if (null != clientThread)
      clientThread.requestStartGame(props);

    return success;
  }

  /**
   * Polls every 100 ms with no upper bound until the bundle reports it started, then logs in with
   * the chosen client name and player count cast to a byte; a missing thread or model is only
   * logged.
   */
  public void updateServerModel(ServerSelectionModel model) throws IOException
  {
    threadBundle.setServerSelectionModel(model);
    logger.debug(model.toString());
    threadBundle.start();
    while (! threadBundle.isStarted())
      try { Thread.sleep(100); } catch (InterruptedException exception) { /* ignore it */ }

    ClientThread clientThread = getClientThread();
    ServerSelectionModel serverSelectionModel = getServerSelectionModel();
    if (null == clientThread)
      logger.error("Client model is null!");
    else if (null == serverSelectionModel)
      logger.error("Server selection model is null!");
    else
      clientThread.requestLogin(serverSelectionModel.getClientName(), (byte)serverSelectionModel.getNumberOfPlayers());
  }

  /**
   * Logs in again and asks for the server status, then polls every 500 ms until a ServerInfo
   * arrives; that info fills the group list model and the dialog title, and an accepted choice
   * joins the selected group. A client thread and selection model must already exist.
   */
  protected void selectGroup()
  {
    ServerSelectionModel selectionModel = getServerSelectionModel();
    ClientThread clientThread = getClientThread();

    clientThread.requestLogin(selectionModel.getClientName(), (byte)selectionModel.getNumberOfPlayers());
    clientThread.requestServerStatus();// returns info about all groups
    ServerInfo info = null;

    // we must wait for the ServerInfo to be received!
    logger.debug("Waiting for ServerStatus");
    do
    {
      info = clientThread.getServerStatus();
      if (null == info)
        try { Thread.sleep(500); } catch (InterruptedException interruptedException) { /* ignore it */ }
    }
    while (null == info);
    logger.debug("Got ServerStatus");

    Messages messages = getMessages();
    String groupNameHeader = messages.getText("GroupSelectionWindow.GroupsList.Group");
    String numberOfPlayersHeader = messages.getText("GroupSelectionWindow.GroupsList.NumberOfPlayers");

    GroupSelectionModel model = new GroupSelectionModel(info, groupNameHeader, numberOfPlayersHeader);
    GroupSelectionDialog groupSelectionDialog = new GroupSelectionDialog(this, model);

    String serverName = info.getName();
    groupSelectionDialog.setTitle(groupSelectionDialog.getTitle() + serverName);

    groupSelectionDialog.enterDialog();
    logger.debug("Group selection dialog " + (groupSelectionDialog.wasAcceptedDialogChanges() ? "OK" : "Cancel"));
    if (groupSelectionDialog.wasAcceptedDialogChanges())
    {
      groupSelectionDialog.readUIFieldsIntoProperties();

      updateGroupModel(model); // join selected group

      try { Thread.sleep(100); } catch (InterruptedException exception) { /* ignore it */ }
    }
  }

  /**
   * A null model, or one that names no group, joins the group named "default".
   */
  public void updateGroupModel(GroupSelectionModel model)
  {
    ClientThread clientThread = getClientThread();
    if (null == clientThread)
      logger.error("Client model is null!");
    else
    {
      // Example: with no model, or a model whose selection is null, the join request names
      // "default".
      String selectedGroupName = null == model ? null : model.getSelectedGroupName();
      if (null == selectedGroupName)
        selectedGroupName = "default"; // no selection means the default group
      clientThread.requestJoin(selectedGroupName);      
    }
  }

  /**
   * Pauses and reuses the cached properties dialog, adding the server and the client's group to
   * its title when a status was received; an accepted dialog requests the game start with a clone
   * of its model, while a cancel restores the earlier run state.
   */
  @Override
  protected void startNewGame()
  {
    boolean wasRunning = isRunning();
    pauseOrResume(/* newRun= */ false);
    {
      TroffGamePropertiesDialog dialog = getOrCreateNewGameSelectionDialog();
      ServerInfo info = getClientThread().getServerStatus();
      String titlePostfix = "";
      if (null != info)
      {
        I18NStringWithFillIns text = new I18NStringWithFillIns("GamePropertiesWindow.Postfix.Text", null, new String[] { info.getName(), info.getGroupOfClient() });
        titlePostfix = getMessages().getString(text);
      }
      dialog.setTitle(getMessages().getString("GamePropertiesWindow.Title") + titlePostfix);
      dialog.enterDialog(props);
      logger.trace("New game selection dialog " + (newGameSelectionDialog.wasAcceptedDialogChanges() ? "OK" : "Cancel"));
      if (dialog.wasAcceptedDialogChanges())
      {
        dialog.readUIFieldsIntoProperties();

        // get sure we have a new object, because props will be referenced from
        // various threads.
        props = dialog.getModel().clone();

        getClientThread().requestStartGame(props);
      }
      else
        pauseOrResume(wasRunning);
    }
  }

  /**
   * On the event thread, replaces the canvas by a fresh one and packs so the window fits it, then
   * shows the status and repaints.
   */
  public void startNewGame(TroffGameProperties properties)
  {
    SwingUtilities.invokeLater(() -> {
      getContentPane().remove(mainCanvas);
      mainCanvas = new TroffMainCanvas(/* mainWin= */ this);
      getContentPane().add(mainCanvas, BorderLayout.CENTER);
      pack();
      updateStatusText();
      repaint();
    });
  }

  public ServerSelectionModel getServerSelectionModel()
  {
    return threadBundle.getServerSelectionModel();
  }

  public ClientThread getClientThread()
  {
    return threadBundle.getClientThread();
  }

  @Override
  public void buildHelpDocument(TextDocumentBuilder builder)
  {
    builder.setTitle(getMessages().getString("HelpWindow.Title"));

    builder.setHeading("Help");
    builder.beginDocument();

    builder.addContentPart(/* indentChange= */ 2, "Help.Introduction");
    builder.addContentPart(/* indentChange= */ 2, "Help.Operation");
    buildInputDescriptions(builder, userGameActionInputs, /* forPlayersOnly= */ true);
    buildMenuDescriptions(builder, getJMenuBar());
    TroffGamePropertiesDialog dialog = getOrCreateNewGameSelectionDialog();
    buildPropertyDescriptions(builder, dialog);
    buildPropertyDescriptions(builder, /* indent= */ 3, "GameProperties.Players", dialog.getPlayerProperties(), /* forPlayersOnly= */ true);

    builder.endDocument();
  }

  /**
   * Any player action other than a turn left, a turn right or the action falls through with an
   * empty key.
   */
  @Override
  protected String getKeyboardActionDescriptionText(UserGameActionInput input)
  {
    // The empty key remains for any action not matched below and is what the message lookup then
    // receives.
    String key = "";
    switch (input.playerAction)
    {
      case TroffPlayer.TURN_LEFT : key = "GameProperties.PlayerAction.TurnLeft.Text"  ; break;
      case TroffPlayer.ACTION    : key = "GameProperties.PlayerAction.Action.Text"; break;
      case TroffPlayer.TURN_RIGHT: key = "GameProperties.PlayerAction.TurnRight.Text" ; break;
      default :
      {
        Assert.assertTrue(/* shouldNotOccur= */ true);
        break; // Not found
      }
    }
    Messages messages = getMessages();
    return messages.getString(key);
  }

  /**
   * The superclass switch runs first so getMessages returns the new locale's messages, from which
   * each binding's keystroke text is read; players 0 to 3 each get a turn-left, turn-right and
   * action key.
   */
  @Override
  public void switchLocale(Locale locale)
  {
    super.switchLocale(locale);
    Messages messages = getMessages(); // new one!
    userGameActionInputs = new UserGameActionInput[]
    {
        new UserGameActionInput(messages, "Game.Player0L.KeyStroke", KeyEvent.VK_A, 0, TroffPlayer.TURN_LEFT),
        new UserGameActionInput(messages, "Game.Player0R.KeyStroke", KeyEvent.VK_S, 0, TroffPlayer.TURN_RIGHT),
        new UserGameActionInput(messages, "Game.Player0A.KeyStroke", KeyEvent.VK_CAPS_LOCK, 0, TroffPlayer.ACTION),
        new UserGameActionInput(messages, "Game.Player1L.KeyStroke", KeyEvent.VK_LEFT, 1, TroffPlayer.TURN_LEFT),
        new UserGameActionInput(messages, "Game.Player1R.KeyStroke", KeyEvent.VK_RIGHT, 1, TroffPlayer.TURN_RIGHT),
        new UserGameActionInput(messages, "Game.Player1A.KeyStroke", KeyEvent.VK_DOWN, 1, TroffPlayer.ACTION),
        new UserGameActionInput(messages, "Game.Player2L.KeyStroke", KeyEvent.VK_K, 2, TroffPlayer.TURN_LEFT),
        new UserGameActionInput(messages, "Game.Player2R.KeyStroke", KeyEvent.VK_L, 2, TroffPlayer.TURN_RIGHT),
        new UserGameActionInput(messages, "Game.Player2A.KeyStroke", KeyEvent.VK_O, 2, TroffPlayer.ACTION),
        new UserGameActionInput(messages, "Game.Player3L.KeyStroke", KeyEvent.VK_NUMPAD4, 3, TroffPlayer.TURN_LEFT),
        new UserGameActionInput(messages, "Game.Player3R.KeyStroke", KeyEvent.VK_NUMPAD6, 3, TroffPlayer.TURN_RIGHT),
        new UserGameActionInput(messages, "Game.Player3A.KeyStroke", KeyEvent.VK_NUMPAD5, 3, TroffPlayer.ACTION),
    };

    // Dropped so the next use rebuilds the dialog with texts of the new locale.
    newGameSelectionDialog = null;
    updateStatusText();
    repaint();
  }

  /**
   * Only queues a canvas repaint through Swing; nothing is drawn before this returns.
   */
  public void update()
  {
    if (null != mainCanvas)
      mainCanvas.repaint(); // I would prefer an instantaneous, synchronous
                            // repaint() if possible...
  }

  public void setStatusText(I18NStringWithFillIns[] log)
  {
    this.log = log;
    updateStatusText();
  }

  /**
   * Localizes each log entry, joins them with TextFormatter.unwrap and shows the result, using an
   * empty string when unwrap returns null; does nothing until both the canvas and a log exist.
   */
  protected void updateStatusText()
  {
    if ((null != mainCanvas) && (null != log))
    {
      String[] lines = new String[log.length];
      for (int i = 0; i < log.length; ++ i)
        lines[i] = getMessages().getText(log[i]);
      String text = TextFormatter.unwrap(lines);
      mainCanvas.setStatusText(text == null ? "" : text);
    }
  }

  /**
   * Sends the request only when a client thread exists; on a pause, sleep(0) yields so other
   * threads can react to it.
   */
  @Override
  protected void pauseOrResume(boolean newRun)
  {
    ClientThread clientThread = getClientThread();
    if (null != clientThread)
      clientThread.requestPauseOrResumeRun(newRun);

    if ( ! newRun)
      // give other threads a chance to react on the pause request
      try { Thread.sleep(0); } catch (InterruptedException interruptedException) { /* ignore it */ }
  }

  public boolean isSoundOn()
  {
    return soundOnOffAction.isOn();
  }

  /**
   * Looks the clip up by event id and plays it through the ring buffer, with the id as the info
   * text.
   */
  public void playSound(int id)
  {
    if (isSoundOn())
    {
      SoundClip sound = sounds.findSound(id);
      currentSounds.play(sound, /* info= */ "event " + id);
    }
  }

  /**
   * Loads sounds from the application resources and looks up the step sound once during
   * construction, before any game event plays it.
   */
  private void initSounds()
  {
    sounds = new TroffSounds(getApplicationEnvironment().resources());
    sounds.findSound(Event.STEP);
  }

  /**
   * Registers eight player colours with indices 0 to 7, each with a message key and two six-digit
   * hex colour strings.
   */
  private void initColors()
  {
    PlayerColor.init(new PlayerColor[]
    {
      new PlayerColor(0, "GameProperties.Players.Color.0", "FF0000", "800000"),
      new PlayerColor(1, "GameProperties.Players.Color.1", "00FF00", "008000"),
      new PlayerColor(2, "GameProperties.Players.Color.2", "00F0F0", "008080"),
      new PlayerColor(3, "GameProperties.Players.Color.3", "FF00FF", "600060"),
      new PlayerColor(4, "GameProperties.Players.Color.4", "8080FF", "000040"),
      new PlayerColor(5, "GameProperties.Players.Color.5", "F0F000", "404000"),
      new PlayerColor(6, "GameProperties.Players.Color.6", "FF8000", "402000"),
      new PlayerColor(7, "GameProperties.Players.Color.7", "808080", "303030"),
    });
  }

  /**
   * Every binding whose key code matches sends its player action, so a code bound twice fires
   * twice; modifiers are not checked, and the canvas repaints only when some binding matched.
   */
  @Override
  public void keyPressed(KeyEvent e)
  {
    logger.debug("keyPressed: " + e.getKeyCode() + " source=" + e.getSource());
    boolean handled = false;
    ClientThread clientThread = getClientThread();
    for (UserGameActionInput input : userGameActionInputs)
      if (e.getKeyCode() == input.keyCode)
      {
        clientThread.requestGameActionInput(input.playerIdx, input.playerAction);
        handled = true;
      }
    if (handled)
      mainCanvas.repaint();
  }

  public Environment getEnvironment()
  {
    return environment;
  }

  /**
   * Looks up the binding for one player index and action in the current locale's bindings.
   */
  public UserGameActionInput findUserGameActionInput(int playerIdx, int playerAction)
  {
    return UserGameActionInput.find(userGameActionInputs, playerIdx, playerAction);
  }

  /**
   * Created lazily with the current props and kept until switchLocale clears it.
   */
  private TroffGamePropertiesDialog getOrCreateNewGameSelectionDialog()
  {
    if (null == newGameSelectionDialog)
      newGameSelectionDialog = new TroffGamePropertiesDialog(this, props);
    return newGameSelectionDialog;
  }
}
