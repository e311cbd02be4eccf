/*
 * Tests KvtAlarmController's additional-info and help commands from end to end. Each test adds one
 * message with id 12, 34, 1, then selects it or leaves nothing selected. Commands run on the event
 * thread, and the test inspects the first KvDialog among the application's windows. Content child
 * 0 of that dialog is the info card and child 1 the help card; its first button switches cards. An
 * open dialog is closed through its Close button after each test. The variable and component
 * helpers come from AddMsgInfoPanelTest.
 */
package com.bririvex.alarmmask;

import static com.bririvex.alarmmask.AddMsgInfoPanelTest.capture;
import static com.bririvex.alarmmask.AddMsgInfoPanelTest.fields;
import static com.bririvex.alarmmask.AddMsgInfoPanelTest.find;
import static com.bririvex.alarmmask.AddMsgInfoPanelTest.flush;
import static com.bririvex.alarmmask.AddMsgInfoPanelTest.plc;
import static com.bririvex.alarmmask.AddMsgInfoPanelTest.plcInt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravan.kemro.kv.dialog.KvDialog;
import com.garravan.kemro.kv.help.KvHelpBroker;
import com.garravan.kemro.serviceclient.alarm.KMessage;
import com.garravan.kemro.serviceclient.network.message.MsgId;

import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's controller with BririvexHelpViewer set in the help broker, commands run on the
 * event thread as a click runs them.
 */
class AlarmMaskTest {
  private final static String ADDINFO = "AlarmMask.menu.additionalInfo";
  private final static String HELP = "AlarmMask.menu.help";
  /**
   * A new controller is made for each test, because JUnit creates one test instance per test
   * method.
   */
  private KvtAlarmController m_controller = new KvtAlarmController();

  @BeforeAll
  static void setViewer() {
    // The viewer is set once for the class, so every test goes through the same viewer and
    // whatever dialog it has built.
    KvHelpBroker.getInstance().setHelpViewer(new BririvexHelpViewer());
  }

  @BeforeEach
  void addMessage() {
    // Component 12, message 34, instance 1;
    // additionalInfoOpensTheInfoCardAndRequestsTheSelectedMessage finds these three numbers again
    // in requestId.
    m_controller.addMessage(new KMessage(new MsgId(12, 34, 1)));
  }

  @AfterEach
  void closeDialog() throws Exception {
    // dialog() is null when no command has opened a dialog yet.
    if (dialogOpen()) {
      click("Close");
    }
  }

  private void run(String command) throws Exception {
    // invokeAndWait returns only after the command has run, so the asserts that follow see its
    // effects.
    EventQueue.invokeAndWait(() -> m_controller.executeCommand(command));
  }

  private static KvDialog dialog() {
    for (Window window : Window.getWindows()) {
      if (window instanceof KvDialog) {
        return (KvDialog) window;
      }
    }
    return null;
  }

  private static boolean dialogOpen() {
    return dialog() != null && dialog().isVisible();
  }

  /**
   * The card switch button, previous, next, contents and close.
   */
  private static List<Button> buttons() {
    return find(dialog(), Button.class);
  }

  private static void click(String label) throws Exception {
    for (Button button : buttons()) {
      // Only visible buttons match, so the toggle is skipped once it is hidden. If no button
      // matches, an AssertionError is thrown.
      if (button.getLabel().equals(label) && button.isVisible()) {
        EventQueue.invokeAndWait(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label)));
        return;
      }
    }
    throw new AssertionError("no button " + label);
  }

  private static boolean infoCardShown() {
    // Whichever card is visible tells which one is showing.
    return dialog().getContent().getComponent(0).isVisible();
  }

  private static String helpTopic() {
    // The topic is the text of the first Label inside the help card.
    return find((Container) dialog().getContent().getComponent(1), Label.class).get(0).getText();
  }

  @Test
  void additionalInfoIsEnabledOnlyWithASelection() {
    assertFalse(m_controller.getCommandModel().isCommandEnabled(ADDINFO));
    m_controller.setSelection(0);
    assertTrue(m_controller.getCommandModel().isCommandEnabled(ADDINFO));
    // -1 means no row is selected.
    m_controller.setSelection(-1);
    assertFalse(m_controller.getCommandModel().isCommandEnabled(ADDINFO));
  }

  @Test
  void additionalInfoOpensTheInfoCardAndRequestsTheSelectedMessage() throws Exception {
    plc("reqCnt", 7);
    plc("data.zLocation", "before");
    m_controller.setSelection(0);
    // reqCnt starts at 7 and should read 8 afterwards: one request raises the counter by one and
    // copies the selected id into requestId.
    run(ADDINFO);
    assertTrue(dialogOpen());
    assertTrue(infoCardShown());
    assertEquals("MSG_12_34", helpTopic());
    assertEquals(List.of(12, 34, 1, 8), List.of(plcInt("requestId.componentNr"), plcInt("requestId.messageNr"),
        plcInt("requestId.instanceNr"), plcInt("reqCnt")));
    // The first three fields show the selected id at once, before any answer arrives.
    assertEquals(List.of("12", "34", "1"), fields(dialog()).subList(0, 3));

    plc("data.zLocation", "gripper.st");
    // An answer with component 12 matches the request, so field 4, the source file, takes the new
    // zLocation.
    plc("actId.componentNr", 12);
    flush();
    assertEquals("gripper.st", fields(dialog()).get(4));
  }

  @Test
  void helpOpensTheHelpCardAndTheToggleSwitchesCards() throws Exception {
    m_controller.setSelection(0);
    run(HELP);
    assertFalse(infoCardShown());
    assertEquals("MSG_12_34", helpTopic());
    // Indices 1 to 3 are previous, next and contents. They are enabled on the help card and
    // disabled on the info card.
    assertEquals(List.of(true, true, true), List.of(buttons().get(1).isEnabled(), buttons().get(2).isEnabled(),
        buttons().get(3).isEnabled()));

    click("Additional info");
    assertTrue(infoCardShown());
    // The toggle's label always names the card that is not showing.
    assertEquals("Help", buttons().get(0).getLabel());
    assertEquals(List.of(false, false, false), List.of(buttons().get(1).isEnabled(), buttons().get(2).isEnabled(),
        buttons().get(3).isEnabled()));

    click("Help");
    assertFalse(infoCardShown());
    assertEquals("Additional info", buttons().get(0).getLabel());
  }

  @Test
  void afterEachCommandAPlainHelpShowsTheHelpCardWithoutToggle() throws Exception {
    m_controller.setSelection(0);
    for (String command : List.of(ADDINFO, HELP)) {
      run(command);
      assertTrue(buttons().get(0).isVisible());
      // Calling showHelp on the broker directly, outside the controller, hides the toggle and
      // shows the help card with the given topic. This is checked after each of the two commands.
      EventQueue.invokeAndWait(() -> KvHelpBroker.getInstance().showHelp("AlarmMask"));
      assertFalse(buttons().get(0).isVisible());
      assertFalse(infoCardShown());
      assertEquals("AlarmMask", helpTopic());
    }
  }

  @Test
  void closingTheDialogStopsTheUpdates() throws Exception {
    plc("data.zLocation", "before");
    m_controller.setSelection(0);
    run(ADDINFO);
    click("Close");
    assertFalse(dialogOpen());

    plc("data.zLocation", "after");
    plc("actId.componentNr", 12);
    flush();
    // dialog() still finds the hidden dialog. Its source file keeps "before", so the panel no
    // longer follows the variables.
    assertEquals("before", fields(dialog()).get(4));
  }

  @Test
  void otherCommandsGoOnToTheBaseController() throws Exception {
    // The capture is set up before the command so the base controller's warning is recorded.
    List<String> logged = capture("KvtAlarmController");
    m_controller.setSelection(0);
    run("AlarmMask.menu.other");
    assertEquals(List.of("WARN executeCommand: unknown command AlarmMask.menu.other"), logged);
    assertFalse(dialogOpen());
  }

  @Test
  void nothingSelectedOpensNothing() throws Exception {
    plc("reqCnt", 3);
    run(ADDINFO);
    run(HELP);
    assertFalse(dialogOpen());
    // Without a selection no request is sent, so reqCnt stays at 3.
    assertEquals(3, plcInt("reqCnt"));
  }
}
