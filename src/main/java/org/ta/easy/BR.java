package org.ta.easy;

/**
 * Ids of the bindable properties and layout variables. 0 stands for "every property" in change
 * notifications; 1 is the isGoogle variable of the main map layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int isGoogle = 1;
}
