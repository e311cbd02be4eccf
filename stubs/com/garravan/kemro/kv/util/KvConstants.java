package com.garravan.kemro.kv.util;

import java.awt.Color;
import java.awt.Font;

/**
 * Stand-in for the HMI's widget constants: colours, fonts, text offsets and the input mode.
 */
public class KvConstants {
  public final static Color TEXT_FIELD_BG = Color.white;
  public final static Color TEXT_FIELD_NOT_EDITABLE_BG = new Color(0xE0E0E0);
  public final static Color TEXT_FIELD_NOT_EDITABLE_COL = Color.darkGray;
  public final static Color TEXT_FIELD_DISABLED_FONT_COL = Color.gray;
  public final static Color COL_FONT = Color.black;
  public final static Color COL_FONT_SELECTED = Color.white;
  public final static Color COL_BG_SELECTED = new Color(0x3060C0);
  public final static Color COL_WIDGET_BORDER = Color.darkGray;
  public final static Color COL_WIDGET_BORDER_DISABLED = Color.lightGray;
  public final static Font DEF_LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 14);
  public final static int H_TEXT_OFFSET = 4;
  public final static int V_TEXT_OFFSET = 2;
  public final static boolean SHOW_WIDGETS_SELECTED = true;

  /**
   * 1: keyboard input, 0: no key input. Set by the HMI at start.
   */
  public static int USER_INPUT_MODE = 1;
}
