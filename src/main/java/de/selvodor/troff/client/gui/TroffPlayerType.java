package de.selvodor.troff.client.gui;

import de.selvodor.tools.Idable;

public enum TroffPlayerType implements Idable
// makes the enum's available as an Idable, so it is simpler when rendering an editing
// them in a JComboBox...
{
  HUMAN("GameProperties.PlayerType.Human"),
  RANDOM("GameProperties.PlayerType.Random");

  public final String key;

  private TroffPlayerType(String key)
  {
    this.key = key;
  }

  /**
   * The id is the ordinal, so reordering the constants changes every id and combo index.
   */
  @Override
  public int getId()
  {
    return ordinal();
  }

  public boolean isHuman()
  {
    return this == HUMAN;
  }
}
