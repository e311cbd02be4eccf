package com.garravan.kemro.plc.event;

/**
 * Stand-in for the PLC variable service's listener: told when a variable's value changed.
 */
public interface ValueChangedListener {
  void valueChanged(ValueChangedEvent valueChangedEvent);
}
