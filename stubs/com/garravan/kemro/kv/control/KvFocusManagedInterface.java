package com.garravan.kemro.kv.control;

/**
 * Stand-in for the HMI's focus management contract: a widget edits only while it holds focus
 * management.
 */
public interface KvFocusManagedInterface {
  boolean assignFocusManagement();

  boolean releaseFocusManagement();

  boolean hasFocusManagement();

  boolean isFocusManagementDisabled();
}
