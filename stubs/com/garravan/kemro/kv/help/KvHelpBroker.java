package com.garravan.kemro.kv.help;

/**
 * Stand-in for the HMI's help broker: the one broker hands each help topic to the viewer the host
 * set.
 */
public class KvHelpBroker {
  private static KvHelpBroker s_instance = new KvHelpBroker();
  private KvHelpViewer m_helpViewer;

  public static KvHelpBroker getInstance() {
    return s_instance;
  }

  public KvHelpViewer getHelpViewer() {
    return m_helpViewer;
  }

  public void setHelpViewer(KvHelpViewer helpViewer) {
    m_helpViewer = helpViewer;
  }

  public void showHelp(String topic) {
    m_helpViewer.showHelp(topic);
  }
}
