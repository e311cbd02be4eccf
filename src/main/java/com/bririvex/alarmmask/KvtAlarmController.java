/*
 * Adds two alarm-list commands, additional info and help, for the first selected message. Both
 * commands give the message id to the shared help viewer and open the help topic "MSG_" plus the
 * short message id. They then reset the viewer to no id and the help card, so a later help call
 * from elsewhere shows no info button. The additional-info command opens on the info card, and the
 * help command opens on the help card. Both casts expect the broker's viewer to be a
 * BririvexHelpViewer.
 */
package com.bririvex.alarmmask;

import com.garravan.kemro.kv.help.KvHelpBroker;
import com.garravan.kemro.serviceclient.alarm.KMessage;

public class KvtAlarmController extends com.garravan.kemro.kvs.teach.controller.KvtAlarmController {
  protected final static String MENU_ADDINFO = "AlarmMask.menu.additionalInfo";

  protected void checkMenues() {
    super.checkMenues();
    // The additional-info command stays disabled while no message is selected, that is while
    // firstSelection is negative.
    getCommandModel().setCommandEnabled(MENU_ADDINFO, firstSelection >= 0);
  }

  public void executeCommand(String commandKey) {
    if (commandKey.equals(MENU_ADDINFO)) {
      if (firstSelection >= 0) {
        KMessage m = getMessageAt(firstSelection);
        ((BririvexHelpViewer) KvHelpBroker.getInstance().getHelpViewer()).setAdditionalInfo(m.getMsgID(), BririvexHelpViewer.INFO_VIEW);
        KvHelpBroker.getInstance().showHelp("MSG_" + m.getShortMessageID());
        ((BririvexHelpViewer) KvHelpBroker.getInstance().getHelpViewer()).setAdditionalInfo(null, BririvexHelpViewer.HELP_VIEW);
      }
    } else if (commandKey.equals("AlarmMask.menu.help")) {
      if (firstSelection >= 0) {
        KMessage m = getMessageAt(firstSelection);
        if (m != null) {
          ((BririvexHelpViewer) KvHelpBroker.getInstance().getHelpViewer())
              .setAdditionalInfo(m.getMsgID(), BririvexHelpViewer.HELP_VIEW);
          KvHelpBroker.getInstance().showHelp("MSG_" + m.getShortMessageID());
          ((BririvexHelpViewer) KvHelpBroker.getInstance().getHelpViewer()).setAdditionalInfo(null, BririvexHelpViewer.HELP_VIEW);
        }
      }
    } else
      super.executeCommand(commandKey);
  }

}
