package espial.awt.config;

import java.awt.Graphics;

/**
 * Stand-in for the espial toolkit's text editor renderer: draws the caret of an ETextArea at the
 * given place, in the editor's coordinates.
 */
public interface TextEditorRenderer {
  void drawCaret(Graphics g, int x, int y, int height);
}
