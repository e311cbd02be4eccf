package com.garravan.kemro.serviceclient.alarm;

import com.garravan.kemro.serviceclient.network.message.MsgId;

/**
 * Stand-in for the HMI's active alarm message; its short id is component and message number,
 * e.g. "12_34".
 */
public class KMessage {
  private MsgId m_msgId;

  public KMessage(MsgId msgId) {
    m_msgId = msgId;
  }

  public MsgId getMsgID() {
    return m_msgId;
  }

  public String getShortMessageID() {
    return m_msgId.m_CompNr + "_" + m_msgId.m_Nr;
  }

  public String toString() {
    return m_msgId.toString();
  }
}
