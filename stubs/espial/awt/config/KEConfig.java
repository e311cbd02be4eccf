package espial.awt.config;

/**
 * Stand-in for the espial toolkit's configuration: holds the one input map.
 */
public class KEConfig {
  private static InputMap s_inputMap = new InputMap();

  public static InputMap getInputMap() {
    return s_inputMap;
  }
}
