package de.selvodor.troff.client.gui;

import de.selvodor.tools.Idable;
import de.selvodor.troff.server.logic.TroffGameProperties;

public class TroffPlayerView implements Idable
// makes the enum's available as an Idable, so it is simpler when rendering
// menus of them in a JComboBox...
{
  /**
   * Built lazily, with one instance per VIEW_INFOS entry.
   */
  private static TroffPlayerView[] instances;

  public static TroffPlayerView[] instances()
  {
    if (null == instances)
    {
      TroffGameProperties.ViewInfo[] viewInfos = TroffGameProperties.VIEW_INFOS;
      TroffPlayerView[] newInstances = new TroffPlayerView[viewInfos.length];
      // Each id equals its array index, so a view's id selects its VIEW_INFOS entry.
      for (int i = 0; i < viewInfos.length; ++ i)
        newInstances[i] = new TroffPlayerView(i);
      instances = newInstances;
    }
    return instances;
  }

  public final int id;

  private TroffPlayerView(int id)
  {
    this.id = id;
  }

  @Override
  public int getId()
  {
    return id;
  }

  @Override
  public String toString()
  {
    return getClass().getName() + "(" + id + ")";
  }
}
