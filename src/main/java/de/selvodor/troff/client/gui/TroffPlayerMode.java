package de.selvodor.troff.client.gui;

import de.selvodor.tools.Idable;
import de.selvodor.troff.server.logic.TroffGameProperties;

public class TroffPlayerMode implements Idable
// makes the enum's available as an Idable, so it is simpler when rendering
// menus of them in a JComboBox...
{
  /**
   * Built lazily, with one instance per MODE_INFOS entry.
   */
  private static TroffPlayerMode[] instances;

  public static TroffPlayerMode[] instances()
  {
    if (null == instances)
    {
      TroffGameProperties.ModeInfo[] modeInfos = TroffGameProperties.MODE_INFOS;
      TroffPlayerMode[] newInstances = new TroffPlayerMode[modeInfos.length];
      // Each id equals its array index, which the renderer relies on.
      for (int i = 0; i < modeInfos.length; ++ i)
        newInstances[i] = new TroffPlayerMode(i);
      instances = newInstances;
    }
    return instances;
  }

  public final int id;

  private TroffPlayerMode(int id)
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
