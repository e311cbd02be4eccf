package com.garravan.kemro.kv.dialog;

import com.garravan.kemro.kv.widgets.KvButton;
import com.garravan.kemro.kv.widgets.KvPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Stand-in for the HMI's dialog: a window with a content panel and a row of buttons. It never
 * blocks the caller that opens it.
 */
public class KvDialog extends Dialog {
  private KvPanel m_content = new KvPanel();
  private KvPanel m_buttons = new KvPanel();

  public KvDialog(int type, String title, boolean modal) {
    super((Frame) null, title, false);
    add(m_content, BorderLayout.CENTER);
    add(m_buttons, BorderLayout.SOUTH);
    setSize(640, 420);
  }

  public void addButton(KvButton button) {
    m_buttons.add(button);
  }

  public KvPanel getContent() {
    return m_content;
  }
}
