/*
 * Integer ids for bindable properties; DataBinderMapperImpl maps each id back to this name.
 */
package org.prilelix.managedsettings;

public class BR {
  public static final int _all = 0;

  public static final int icon = 1;

  public static final int mainViewModel = 2;

  public static final int settingsTitle = 3;

  public static final int subtitle = 4;
}
