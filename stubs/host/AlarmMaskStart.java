package host;

import com.bririvex.alarmmask.BririvexHelpViewer;
import com.bririvex.alarmmask.KvtAlarmController;
import com.garravan.kemro.kv.help.KvHelpBroker;
import com.garravan.kemro.serviceclient.alarm.KMessage;
import com.garravan.kemro.serviceclient.network.message.MsgId;

import java.io.IOException;

/**
 * Start class standing in for the HMI loading the plug-in. Arguments: the PLC stand-in's data file,
 * then the active messages as comp.msg.inst each.
 */
public class AlarmMaskStart {
  public static void main(String[] args) throws IOException {
    KvHelpBroker.getInstance().setHelpViewer(new BririvexHelpViewer());
    new MessageInfoPlc(args[0]);
    KvtAlarmController controller = new KvtAlarmController();
    for (int i = 1; i < args.length; i++) {
      String[] id = args[i].split("\\.");
      controller.addMessage(new KMessage(new MsgId(Integer.parseInt(id[0]), Integer.parseInt(id[1]), Integer.parseInt(id[2]))));
    }
    new AlarmMaskWindow(controller).setVisible(true);
  }
}
