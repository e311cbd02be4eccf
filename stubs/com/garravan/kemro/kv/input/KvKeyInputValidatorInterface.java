package com.garravan.kemro.kv.input;

/**
 * Stand-in for the HMI's key input validator: validateFirstChar gives a prefix to put before the
 * first character, or null; validateKeyInput accepts or rejects a typed character.
 */
public interface KvKeyInputValidatorInterface {
  String validateFirstChar(char c);

  boolean validateKeyInput(char c, int caretPosition, String text);
}
