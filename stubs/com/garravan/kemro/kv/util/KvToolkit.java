package com.garravan.kemro.kv.util;

import com.garravan.espresso.awt.config.rtk.KvTextFieldBackgroundRendererInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Stand-in for the HMI's rendering toolkit: its text field background renderer fills the field
 * and outlines it.
 */
public class KvToolkit {
  private static KvToolkit s_renderingToolkit = new KvToolkit();

  private KvTextFieldBackgroundRendererInterface m_textFieldBackgroundRenderer =
      new KvTextFieldBackgroundRendererInterface() {
        public void drawFieldBackground(Component c, Graphics g, Color color) {
          g.setColor(color);
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        public void drawSelectedFieldBackground(Component c, Graphics g, Color color) {
          drawFieldBackground(c, g, color);
        }

        public void drawFieldBorder(Component c, Graphics g, Color color) {
          g.setColor(color);
          g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
        }
      };

  public static KvToolkit getRenderingToolkit() {
    return s_renderingToolkit;
  }

  public KvTextFieldBackgroundRendererInterface getTextFieldBackgoundRenderer() {
    return m_textFieldBackgroundRenderer;
  }
}
