package com.garravan.kemro.kv.widgets.std;

/**
 * Stand-in for the HMI's standard number field. The digit counts only check the real field's
 * input; this stand-in takes no input and shows each value as it is given.
 */
public class KvNumFieldStd extends KvTextFieldStd {
  public void setPreComma(int digits) {
  }

  public void setPostComma(int digits) {
  }

  public void setMinColumns(int columns) {
    if (getPreferredColumns() < columns) {
      setPreferredColumns(columns);
    }
  }
}
