package com.garravan.espresso.awt.config.rtk;

import espial.awt.config.TextEditorRenderer;

import java.awt.Graphics;

/**
 * Stand-in for the HMI toolkit's renderer that hides the caret: it draws none.
 */
public class KvHideCaretTextEditorRenderer implements TextEditorRenderer {
  public void drawCaret(Graphics g, int x, int y, int height) {
  }
}
