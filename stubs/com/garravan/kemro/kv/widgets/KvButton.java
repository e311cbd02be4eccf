package com.garravan.kemro.kv.widgets;

import java.awt.Button;

/**
 * Stand-in for the HMI's button widget: an AWT button whose text is its label; a new text lays out
 * its row again.
 */
public class KvButton extends Button {
  public void setText(String text) {
    setLabel(text);
    if (getParent() != null) {
      getParent().validate();
    }
  }
}
