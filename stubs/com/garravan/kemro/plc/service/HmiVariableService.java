package com.garravan.kemro.plc.service;

import com.garravan.kemro.plc.event.ValueChangedListener;
import com.garravan.kemro.plc.variable.KVariable;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Stand-in for the HMI's PLC variable service; the variables are held in memory by name. A write
 * reaches a variable's listeners only while a group holding it is active, and always later, on the
 * AWT event thread, as the PLC's cyclic update would. activateGroup sends each of the group's
 * variables its current value once, at once when called on the event thread; deactivateGroup stops
 * the updates, also those already on their way; an id that names no group is ignored.
 */
public class HmiVariableService {
  private static HmiVariableService s_service = new HmiVariableService();
  private Map<String, KVariable> m_variables = new HashMap<String, KVariable>();
  private Map<Integer, Vector> m_groups = new HashMap<Integer, Vector>();
  private Set<Integer> m_activeGroups = new HashSet<Integer>();

  public static HmiVariableService getService() {
    return s_service;
  }

  public static KVariable registerVariable(String name, ValueChangedListener listener) {
    KVariable variable = s_service.getVariable(name);
    variable.addValueChangedListener(listener);
    return variable;
  }

  public synchronized KVariable getVariable(String name) {
    return m_variables.computeIfAbsent(name, key -> new KVariable());
  }

  public synchronized Integer addGroup(String name, Vector variables) {
    Integer id = Integer.valueOf(m_groups.size() + 1);
    m_groups.put(id, new Vector(variables));
    return id;
  }

  public void activateGroup(Integer id) {
    Vector group;
    synchronized (this) {
      group = m_groups.get(id);
      if (group == null) {
        return;
      }
      m_activeGroups.add(id);
    }
    for (Object variable : group) {
      if (EventQueue.isDispatchThread()) {
        ((KVariable) variable).fireValueChanged();
      } else {
        post((KVariable) variable);
      }
    }
  }

  public synchronized void deactivateGroup(Integer id) {
    m_activeGroups.remove(id);
  }

  public void writeValidValue(KVariable variable, Object value, boolean wait) {
    variable.setValue(value);
    post(variable);
  }

  private synchronized boolean isActive(KVariable variable) {
    for (Integer id : m_activeGroups) {
      if (m_groups.get(id).contains(variable)) {
        return true;
      }
    }
    return false;
  }

  private void post(final KVariable variable) {
    if (isActive(variable)) {
      EventQueue.invokeLater(() -> {
        if (isActive(variable)) {
          variable.fireValueChanged();
        }
      });
    }
  }
}
