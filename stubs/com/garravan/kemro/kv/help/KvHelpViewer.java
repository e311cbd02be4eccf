package com.garravan.kemro.kv.help;

import com.garravan.kemro.kv.dialog.KvDialog;
import com.garravan.kemro.kv.widgets.KvButton;
import com.garravan.kemro.kv.widgets.KvPanel;

import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Stand-in for the HMI's help viewer. showHelp builds the dialog once through createDialog, shows
 * the topic's name in the panel createDialog returned and opens the dialog without waiting for it.
 * Previous and next step through the topics shown, contents shows the contents topic; closing asks
 * getPressedOption first.
 */
public class KvHelpViewer {
  protected final static int OPTION_CLOSE = 0;
  protected KvDialog dlg;
  protected KvButton previousButton = new KvButton();
  protected KvButton nextButton = new KvButton();
  protected KvButton tocButton = new KvButton();
  private Label m_topicLabel = new Label();
  private Vector<String> m_topics = new Vector<String>();
  private int m_topicIndex = -1;

  protected KvPanel createDialog(String title) {
    dlg = new KvDialog(0, title, true);
    return dlg.getContent();
  }

  public boolean getPressedOption(int mode) {
    return true;
  }

  public void showHelp(String topic) {
    if (dlg == null) {
      createDialog("Help").add(m_topicLabel);
      KvButton closeButton = new KvButton();
      previousButton.setText("<");
      nextButton.setText(">");
      tocButton.setText("Contents");
      closeButton.setText("Close");
      previousButton.addActionListener(e -> showTopic(m_topicIndex - 1));
      nextButton.addActionListener(e -> showTopic(m_topicIndex + 1));
      tocButton.addActionListener(e -> addTopic("Contents"));
      closeButton.addActionListener(e -> close());
      dlg.addButton(previousButton);
      dlg.addButton(nextButton);
      dlg.addButton(tocButton);
      dlg.addButton(closeButton);
      dlg.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          close();
        }
      });
    }
    addTopic(topic);
    dlg.setVisible(true);
  }

  private void addTopic(String topic) {
    m_topics.setSize(m_topicIndex + 1);
    m_topics.addElement(topic);
    showTopic(m_topics.size() - 1);
  }

  private void showTopic(int index) {
    if (index >= 0 && index < m_topics.size()) {
      m_topicIndex = index;
      m_topicLabel.setText(m_topics.elementAt(index));
      m_topicLabel.getParent().validate();
    }
  }

  private void close() {
    if (getPressedOption(OPTION_CLOSE)) {
      dlg.setVisible(false);
    }
  }
}
