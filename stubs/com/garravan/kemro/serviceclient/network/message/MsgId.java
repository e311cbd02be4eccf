package com.garravan.kemro.serviceclient.network.message;

/**
 * Stand-in for the HMI's message id: component, message and instance number.
 */
public class MsgId {
  public int m_CompNr;
  public int m_Nr;
  public int m_InstNr;

  public MsgId(int compNr, int nr, int instNr) {
    m_CompNr = compNr;
    m_Nr = nr;
    m_InstNr = instNr;
  }

  public String toString() {
    return m_CompNr + "." + m_Nr + "." + m_InstNr;
  }
}
