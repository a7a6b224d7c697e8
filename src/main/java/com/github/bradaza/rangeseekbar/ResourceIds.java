/*
 * Pairs a table of attribute ids for the ranged seek bar view with named positions into that
 * table, so each attribute's value can be looked up by index.
 */
package com.github.bradaza.rangeseekbar;

public final class ResourceIds {

  public static final class SeekBarRangedViewAttrs {
    /**
     * Each constant is the position of its attribute in the SeekBarRangedView array, so max at 4
     * selects the fifth id; indexes run 0 to 11 in name order.
     */
    public static final int SeekBarRangedView_backgroundColor = 0;
    public static final int SeekBarRangedView_backgroundHeight = 1;
    public static final int SeekBarRangedView_currentMax = 2;
    public static final int SeekBarRangedView_currentMin = 3;
    public static final int SeekBarRangedView_max = 4;
    public static final int SeekBarRangedView_min = 5;
    public static final int SeekBarRangedView_progressColor = 6;
    public static final int SeekBarRangedView_progressHeight = 7;
    public static final int SeekBarRangedView_rounded = 8;
    public static final int SeekBarRangedView_thumbNormalResource = 9;
    public static final int SeekBarRangedView_thumbPressedResource = 10;
    public static final int SeekBarRangedView_thumbsResource = 11;

    /**
     * Ids listed in the same order as the index constants above; inserting or reordering an entry
     * shifts every later index.
     */
    public static final int[] SeekBarRangedView = new int[]{
        2130968634,
        2130968635,
        2130968724,
        2130968725,
        2130968916,
        2130968922,
        2130968962,
        2130968963,
        2130969006,
        2130969077,
        2130969078,
        2130969082
    };
  }
}
