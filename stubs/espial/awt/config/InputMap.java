package espial.awt.config;

import java.awt.event.KeyEvent;

/**
 * Stand-in for the espial toolkit's input map: maps a key event to an editor action, 2 for Enter,
 * 3 for Escape and 0 for any other key.
 */
public class InputMap {
  public int getKeyMapping(KeyEvent event, int context) {
    switch (event.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        return 2;
      case KeyEvent.VK_ESCAPE:
        return 3;
      default:
        return 0;
    }
  }
}
