package com.garravan.kemro.kvs.teach.controller;

import com.garravan.kemro.serviceclient.alarm.KMessage;

import org.apache.log4j.Category;

import java.util.Vector;

/**
 * Stand-in for the HMI's alarm mask controller: the active messages, the selection
 * (firstSelection, -1 = none) and the command model. checkMenues runs at construction and on every
 * selection change; its own help command is always enabled.
 */
public class KvtAlarmController {
  protected final static String MENU_HELP = "AlarmMask.menu.help";
  private final static Category CAT = Category.getInstance("KvtAlarmController");
  protected int firstSelection = -1;
  private KvCommandModel m_commandModel = new KvCommandModel();
  private Vector<KMessage> m_messages = new Vector<KMessage>();

  public KvtAlarmController() {
    checkMenues();
  }

  public void addMessage(KMessage message) {
    m_messages.addElement(message);
  }

  public int getMessageCount() {
    return m_messages.size();
  }

  public KMessage getMessageAt(int index) {
    return m_messages.elementAt(index);
  }

  public KvCommandModel getCommandModel() {
    return m_commandModel;
  }

  /**
   * Selects the message at index, or none for -1.
   */
  public void setSelection(int index) {
    firstSelection = index;
    checkMenues();
  }

  protected void checkMenues() {
    m_commandModel.setCommandEnabled(MENU_HELP, true);
  }

  /**
   * The stand-in knows no command of its own beyond help, which subclasses handle; every key that
   * reaches it is logged.
   */
  public void executeCommand(String commandKey) {
    CAT.warn("executeCommand: unknown command " + commandKey);
  }
}
