package com.garravan.kemro.kv.widgets.std;

import com.garravan.kemro.kv.widgets.KvTextArea;

/**
 * Stand-in for the HMI's standard text field: a one-row KvTextArea that shows the value given to
 * setValue.
 */
public class KvTextFieldStd extends KvTextArea {
  public KvTextFieldStd() {
    super(false, -1);
    setPreferredRows(1);
  }

  public void setValue(String value) {
    setText(value);
  }
}
