/*
 * Tests the additional-message-info panel against the HMI variable service. The test stands in for
 * the controller by writing the system.sv_MessageInfo2HMI variables, then checks the panel's text
 * fields and info rows. Before each test, all twenty additionalData label and info pairs are
 * cleared, the panel is packed into a frame and it is activated on the event thread; after each
 * test it is deactivated and the frame disposed. Each check follows a flush. The static helpers
 * are also used by AlarmMaskTest.
 */
package com.bririvex.alarmmask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravan.kemro.kv.widgets.KvTextArea;
import com.garravan.kemro.kv.widgets.std.KvTextFieldStd;
import com.garravan.kemro.kvs.widgets.KvsLabel;
import com.garravan.kemro.plc.service.HmiVariableService;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * AddMsgInfoPanel on the variable service, the test playing the PLC by writing the
 * sv_MessageInfo2HMI variables.
 */
class AddMsgInfoPanelTest {
  private final static String PREFIX = "system.sv_MessageInfo2HMI.";
  /**
   * JUnit builds a new instance for each test, so each test adds its own appender to the logger
   * and its list holds only messages logged from then on.
   */
  private List<String> m_errors = capture("AddMsgInfoPanel");
  private AddMsgInfoPanel m_panel;
  private Frame m_frame = new Frame();

  @BeforeEach
  void openPanel() throws Exception {
    // The variable service is reached through a static getter, so values written by an earlier
    // test would still be there; indices 1 to 20 are cleared before the panel is built.
    for (int i = 1; i <= 20; i++) {
      plc("data.additionalData[" + i + "].zLabel", "");
      plc("data.additionalData[" + i + "].zInfo", "");
    }
    m_panel = new AddMsgInfoPanel();
    m_frame.add(m_panel);
    // Packing gives the rows real heights, which rows() needs for its getHeight() > 0 check.
    m_frame.pack();
    // invokeAndWait blocks until activatePanel has finished on the event thread.
    EventQueue.invokeAndWait(m_panel::activatePanel);
  }

  @AfterEach
  void closePanel() {
    m_panel.deactivatePanel();
    m_frame.dispose();
  }

  static void plc(String name, Object value) {
    HmiVariableService service = HmiVariableService.getService();
    // For example, "data.diMsgNr" addresses "system.sv_MessageInfo2HMI.data.diMsgNr".
    service.writeValidValue(service.getVariable(PREFIX + name), value, false);
  }

  static int plcInt(String name) {
    return HmiVariableService.getService().getVariable(PREFIX + name).getIntValue();
  }

  /**
   * Waits until the change events posted so far have reached the panel.
   */
  static void flush() throws Exception {
    // The event queue is first in, first out, so this empty task runs only after every event
    // posted before it. invokeAndWait throws if called from the event thread, so flush must run on
    // the test thread.
    EventQueue.invokeAndWait(() -> { });
  }

  /**
   * Depth first in getComponents order, so a parent comes before its children and the result runs
   * top to bottom. The container passed in is not itself tested.
   */
  static <T extends Component> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      // Matches that are also containers are searched as well, so nested matches are returned too.
      if (c instanceof Container) {
        found.addAll(find((Container) c, type));
      }
    }
    return found;
  }

  /**
   * Component, message, instance, device, source file, step and program, in that order.
   */
  static List<String> fields(Container container) {
    List<String> texts = new ArrayList<String>();
    for (KvTextFieldStd field : find(container, KvTextFieldStd.class)) {
      texts.add(field.getText());
    }
    return texts;
  }

  /**
   * "label=info" for each info row shown and laid out, top to bottom.
   */
  static List<String> rows(Container container) {
    List<String> rows = new ArrayList<String>();
    for (KvTextArea info : find(container, KvTextArea.class)) {
      Container row = info.getParent();
      // The exact-class check leaves out subclasses of KvTextArea. The visibility and height
      // checks leave out hidden rows and rows that have not been laid out. A row's label is taken
      // to be its first child.
      if (info.getClass() == KvTextArea.class && row.isVisible() && row.getHeight() > 0) {
        rows.add(((KvsLabel) row.getComponent(0)).getText() + "=" + info.getText());
      }
    }
    return rows;
  }

  static List<String> capture(String category) {
    List<String> messages = new ArrayList<String>();
    Logger.getLogger(category).addAppender(new AppenderSkeleton() {
      protected void append(LoggingEvent event) {
        // Recorded as level then message, such as "WARN executeCommand: unknown command
        // AlarmMask.menu.other".
        messages.add(event.getLevel() + " " + event.getRenderedMessage());
      }

      public void close() {
      }

      public boolean requiresLayout() {
        return false;
      }
    });
    return messages;
  }

  @Test
  void answerFillsFieldsAndFilledRowsAndMinusOneShowsNoInformation() throws Exception {
    plc("data.diCompNr", 12);
    plc("data.diMsgNr", 34);
    plc("data.diMsgCount", 1);
    plc("data.diInstanceNr", 9);
    plc("data.diDeviceCount", 3);
    plc("data.zLocation", "gripper.st");
    plc("data.zPrgName", "PickAndPlace");
    plc("data.diLineNr", 42);
    plc("data.additionalData[4].zLabel", "Limit");
    plc("data.additionalData[4].zInfo", "300 mm");
    plc("data.additionalData[2].zLabel", "Note");
    plc("data.additionalData[1].zLabel", "Axis");
    plc("data.additionalData[1].zInfo", "A2");
    // Writing actId.componentNr as 12, the same as diCompNr, is what the panel takes as the
    // answer. Rows come back in index order, 1 before 4, although 4 was written first. Row 2 has a
    // label but no info, and it is not listed.
    plc("actId.componentNr", 12);
    flush();
    assertEquals(List.of("12", "34", "1", "3", "gripper.st", "42", "PickAndPlace"), fields(m_panel));
    assertEquals(List.of("Axis=A2", "Limit=300 mm"), rows(m_panel));

    // With -1, the third field shows diInstanceNr's 9 instead of diMsgCount's 1. Device and step
    // become empty, source file and program read "no information", and every row is gone.
    plc("actId.componentNr", -1);
    flush();
    assertEquals(List.of("12", "34", "9", "", "no information", "", "no information"), fields(m_panel));
    assertEquals(List.of(), rows(m_panel));
    assertEquals(List.of(), m_errors);
  }

  @Test
  void aLabelShowsOrHidesItsRowAnInfoSetsItsTextAnIdItsOwnField() throws Exception {
    // No actId write is made here: a label change alone shows the row with empty info, and an
    // empty label hides it again.
    plc("data.additionalData[3].zLabel", "Speed");
    flush();
    assertEquals(List.of("Speed="), rows(m_panel));
    plc("data.additionalData[3].zInfo", "2 m/s");
    flush();
    assertEquals(List.of("Speed=2 m/s"), rows(m_panel));
    plc("data.additionalData[3].zLabel", "");
    flush();
    assertEquals(List.of(), rows(m_panel));

    // The identity variables each update their own field without an answer.
    plc("data.diCompNr", 5);
    plc("data.diMsgNr", 6);
    plc("data.diMsgCount", 7);
    flush();
    assertEquals(List.of("5", "6", "7"), fields(m_panel).subList(0, 3));
  }

  @Test
  void bundleTextsReplaceTheDefaultsAtConstructionAndAtEachActivation() throws Exception {
    List<String> expected = List.of("Additional info", "Component:", "Message:", "Instance:", "Device:",
        "Source file:", "Program:", "Step/line:");
    // These are the first eight labels in component order: the heading, then one label per field.
    List<KvsLabel> labels = find(m_panel, KvsLabel.class).subList(0, 8);
    for (int i = 0; i < 8; i++) {
      assertEquals(expected.get(i), labels.get(i).getText());
      // The labels are overwritten so that the second activation can be seen to restore the bundle
      // texts.
      labels.get(i).setText("changed");
    }
    m_panel.deactivatePanel();
    EventQueue.invokeAndWait(m_panel::activatePanel);
    for (int i = 0; i < 8; i++) {
      assertEquals(expected.get(i), labels.get(i).getText());
    }
    assertTrue(m_errors.isEmpty(), m_errors.toString());
  }
}
