package host;

import com.garravan.kemro.kv.help.KvHelpBroker;
import com.garravan.kemro.kvs.teach.controller.KvtAlarmController;
import com.garravan.util.KResourceManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HMI's alarm mask window: lists the controller's active messages; selecting one
 * sets the controller's selection. One button per command of the command model, labelled from
 * the userTx texts and enabled as the model says, runs executeCommand. The help key stands for the
 * pendant's own help key, which asks the help broker for the mask's help without a message.
 */
public class AlarmMaskWindow extends Frame {
  private KvtAlarmController m_controller;
  private List m_messageList = new List();
  private Map<String, Button> m_commandButtons = new LinkedHashMap<String, Button>();

  public AlarmMaskWindow(KvtAlarmController controller) {
    super("Alarm mask");
    m_controller = controller;
    for (int i = 0; i < controller.getMessageCount(); i++) {
      m_messageList.add(controller.getMessageAt(i).toString());
    }
    m_messageList.addItemListener(e -> {
      m_controller.setSelection(m_messageList.getSelectedIndex());
      updateButtons();
    });
    Panel buttons = new Panel();
    for (String key : controller.getCommandModel().getCommandKeys()) {
      Button button = new Button(KResourceManager.getTextString(getClass().getName(), "userTx", key));
      button.addActionListener(e -> m_controller.executeCommand(key));
      buttons.add(button);
      m_commandButtons.put(key, button);
    }
    Button helpKey = new Button("Help key");
    helpKey.addActionListener(e -> KvHelpBroker.getInstance().showHelp("AlarmMask"));
    buttons.add(helpKey);
    add(m_messageList, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    updateButtons();
    setSize(480, 300);
  }

  private void updateButtons() {
    for (Map.Entry<String, Button> entry : m_commandButtons.entrySet()) {
      entry.getValue().setEnabled(m_controller.getCommandModel().isCommandEnabled(entry.getKey()));
    }
  }
}
