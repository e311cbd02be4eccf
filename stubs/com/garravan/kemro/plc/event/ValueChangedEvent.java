package com.garravan.kemro.plc.event;

import com.garravan.kemro.plc.variable.KVariable;

import java.util.EventObject;

/**
 * Stand-in for the PLC variable service's change event: names the variable that changed.
 */
public class ValueChangedEvent extends EventObject {
  public ValueChangedEvent(KVariable variable) {
    super(variable);
  }

  public KVariable getVariable() {
    return (KVariable) getSource();
  }
}
