package com.garravan.espresso.awt.config.rtk;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Stand-in for the HMI toolkit's text field background renderer: paints a field's background,
 * its selected background and its border.
 */
public interface KvTextFieldBackgroundRendererInterface {
  void drawFieldBackground(Component c, Graphics g, Color color);

  void drawSelectedFieldBackground(Component c, Graphics g, Color color);

  void drawFieldBorder(Component c, Graphics g, Color color);
}
