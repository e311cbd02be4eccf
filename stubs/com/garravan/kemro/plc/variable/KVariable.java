package com.garravan.kemro.plc.variable;

import com.garravan.kemro.plc.event.ValueChangedEvent;
import com.garravan.kemro.plc.event.ValueChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a PLC variable: its last written value and its listeners. Before the first write
 * getIntValue gives 0 and getStringValue null.
 */
public class KVariable {
  private volatile Object m_value;
  private List<ValueChangedListener> m_listeners = new CopyOnWriteArrayList<ValueChangedListener>();

  public int getIntValue() {
    Object value = m_value;
    if (value == null) {
      return 0;
    }
    return (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
  }

  public String getStringValue() {
    Object value = m_value;
    return (value == null) ? null : value.toString();
  }

  public void setValue(Object value) {
    m_value = value;
  }

  public void addValueChangedListener(ValueChangedListener listener) {
    if (!m_listeners.contains(listener)) {
      m_listeners.add(listener);
    }
  }

  public void fireValueChanged() {
    ValueChangedEvent event = new ValueChangedEvent(this);
    for (ValueChangedListener listener : m_listeners) {
      listener.valueChanged(event);
    }
  }
}
