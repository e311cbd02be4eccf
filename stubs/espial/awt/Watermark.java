package espial.awt;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Stand-in for the espial toolkit's watermark: painted by ETextArea under its text.
 */
public interface Watermark {
  void paint(Component c, Graphics g);
}
