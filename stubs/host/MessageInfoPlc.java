package host;

import com.garravan.kemro.plc.event.ValueChangedEvent;
import com.garravan.kemro.plc.event.ValueChangedListener;
import com.garravan.kemro.plc.service.HmiVariableService;
import com.garravan.kemro.plc.variable.KVariable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Stand-in for the PLC's message-info server behind the variables system.sv_MessageInfo2HMI.*.
 * When reqCnt changes it looks the requested message up in a data file (keys
 * "comp.msg.inst.name under data.", e.g. "12.34.1.zLocation"). For a message it finds it writes
 * every data.* name of the file (the record's value, or empty) and then actId.componentNr = comp;
 * for one it lacks, actId.componentNr = -1. All of it goes through HmiVariableService.
 */
public class MessageInfoPlc implements ValueChangedListener {
  private final static String PREFIX = "system.sv_MessageInfo2HMI.";
  private HmiVariableService m_service = HmiVariableService.getService();
  private Properties m_data = new Properties();
  private TreeSet<String> m_dataNames = new TreeSet<String>();

  public MessageInfoPlc(String dataFile) throws IOException {
    try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
      m_data.load(in);
    }
    for (String key : m_data.stringPropertyNames()) {
      m_dataNames.add(key.split("\\.", 4)[3]);
    }
    Vector group = new Vector();
    group.addElement(HmiVariableService.registerVariable(PREFIX + "reqCnt", this));
    m_service.activateGroup(m_service.addGroup("MessageInfoPlc", group));
  }

  public void valueChanged(ValueChangedEvent valueChangedEvent) {
    int compNr = m_service.getVariable(PREFIX + "requestId.componentNr").getIntValue();
    String record = compNr + "." + m_service.getVariable(PREFIX + "requestId.messageNr").getIntValue()
        + "." + m_service.getVariable(PREFIX + "requestId.instanceNr").getIntValue() + ".";
    boolean found = false;
    for (String key : m_data.stringPropertyNames()) {
      found |= key.startsWith(record);
    }
    if (found) {
      for (String name : m_dataNames) {
        m_service.writeValidValue(m_service.getVariable(PREFIX + "data." + name), m_data.getProperty(record + name, ""), false);
      }
    }
    KVariable actCompNr = m_service.getVariable(PREFIX + "actId.componentNr");
    m_service.writeValidValue(actCompNr, Integer.valueOf(found ? compNr : -1), false);
  }
}
