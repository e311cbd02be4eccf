package com.garravan.kemro.kvs.teach.controller;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the HMI's command model: the controller's command keys, in the order they were
 * first set, and whether each is enabled.
 */
public class KvCommandModel {
  private Map<String, Boolean> m_enabled = new LinkedHashMap<String, Boolean>();

  public void setCommandEnabled(String commandKey, boolean enabled) {
    m_enabled.put(commandKey, Boolean.valueOf(enabled));
  }

  public boolean isCommandEnabled(String commandKey) {
    return Boolean.TRUE.equals(m_enabled.get(commandKey));
  }

  public Set<String> getCommandKeys() {
    return m_enabled.keySet();
  }
}
