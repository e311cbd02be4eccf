package com.garravan.kemro.kvs.widgets;

import java.awt.Dimension;
import java.awt.Label;

/**
 * Stand-in for the HMI's label widget: an AWT label; setLabel and setText both set its text. The
 * justification is not drawn by this stand-in.
 */
public class KvsLabel extends Label {
  public void setLabel(String text) {
    setText(text);
  }

  public void setJustification(int justification) {
  }

  public void setPreferredSize(int width, int height) {
    setPreferredSize(new Dimension(width, height));
  }
}
