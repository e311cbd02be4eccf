package com.garravan.espresso.awt.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for the HMI toolkit's vertical flow layout: stacks the visible children top to bottom,
 * each at its preferred height and the container's full width.
 */
public class KvVerticalFlowLayout implements LayoutManager {
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = new Dimension(0, 0);
    for (Component c : parent.getComponents()) {
      if (c.isVisible()) {
        Dimension pref = c.getPreferredSize();
        size.width = Math.max(size.width, pref.width);
        size.height += pref.height;
      }
    }
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int width = parent.getWidth() - insets.left - insets.right;
    int y = insets.top;
    for (Component c : parent.getComponents()) {
      if (c.isVisible()) {
        int height = c.getPreferredSize().height;
        c.setBounds(insets.left, y, width, height);
        y += height;
      }
    }
  }
}
