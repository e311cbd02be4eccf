/*
 * Tests KvTextArea's editing, focus handling, keys, sizing, painting and scroll bar. Synthetic key
 * and focus events are dispatched straight to an area placed in a shown frame with no layout.
 * Action commands fired by the area are collected in order. The sizing, painting and scroll tests
 * use areas that are never added to the frame. Tests that set the static USER_INPUT_MODE rely on
 * closeFrame to put it back to 1.
 */
package com.garravan.kemro.kv.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garravan.espresso.awt.config.rtk.KvTextFieldBackgroundRendererInterface;
import com.garravan.kemro.kv.input.KvKeyInputValidatorInterface;
import com.garravan.kemro.kv.util.KvConstants;
import com.garravan.kemro.kv.util.KvToolkit;
import com.garravan.kemro.kv.widgets.scroll.KvScrollPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The KvTextArea jobs, with key and focus events dispatched to an area in a shown frame.
 */
class KvTextAreaTest {
  private Frame m_frame = new Frame();
  private List<String> m_commands = new ArrayList<String>();

  @BeforeEach
  void showFrame() throws Exception {
    // With no layout manager, the bounds set in show() are kept.
    m_frame.setLayout(null);
    m_frame.setSize(300, 200);
    m_frame.setVisible(true);
    // A late focus change from the window system would reach the area as a real FOCUS_LOST.
    for (int i = 0; i < 500 && !m_frame.isFocused(); i++) {
      // At most 500 polls of 10 ms, about five seconds; after that the test goes on even if the
      // frame never got focus.
      Thread.sleep(10);
    }
    // Lets the events queued by showing the frame run before a test dispatches its own.
    EventQueue.invokeAndWait(() -> { });
  }

  @AfterEach
  void closeFrame() {
    m_frame.dispose();
    // USER_INPUT_MODE is static, so without this reset a 0 set by a test would reach the tests
    // after it.
    KvConstants.USER_INPUT_MODE = 1;
  }

  private KvTextArea show(KvTextArea area, String text) {
    area.setText(text);
    area.addActionListener(e -> m_commands.add(e.getActionCommand()));
    // Exactly two lines high; the page-key and scroll tests depend on this.
    area.setBounds(0, 0, 200, 2 * lineHeight(area));
    m_frame.add(area);
    return area;
  }

  private static int lineHeight(KvTextArea area) {
    return area.getFontMetrics(area.getFont()).getHeight();
  }

  private static void key(KvTextArea area, int id, int keyCode, char keyChar, int modifiers) {
    // dispatchEvent handles the event at once on the calling thread, so the text can be checked
    // right after.
    area.dispatchEvent(new KeyEvent(area, id, 0, modifiers, keyCode, keyChar));
  }

  private static void type(KvTextArea area, String chars) {
    for (char c : chars.toCharArray()) {
      // KeyEvent requires VK_UNDEFINED for KEY_TYPED and throws on any other key code.
      key(area, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c, 0);
    }
  }

  private static void press(KvTextArea area, int keyCode) {
    key(area, KeyEvent.KEY_PRESSED, keyCode, KeyEvent.CHAR_UNDEFINED, 0);
  }

  @Test
  void typingStartsAnEditEnterEndsItEscapeRestores() {
    KvTextArea area = show(new KvTextArea(), "old");
    // The first typed key replaces "old" instead of appending to it, and takes focus management.
    type(area, "ne");
    assertEquals("ne", area.getText());
    assertTrue(area.hasFocusManagement());
    press(area, KeyEvent.VK_ENTER);
    // A newline typed after Enter is not inserted. Enter fired "txtFldEnter" and released focus
    // management.
    type(area, "\n");
    assertEquals("ne", area.getText());
    assertFalse(area.hasFocusManagement());

    type(area, "x");
    // Escape undoes the edit that began with "x", goes back to "ne" and fires "txtFldEscape".
    press(area, KeyEvent.VK_ESCAPE);
    assertEquals("ne", area.getText());
    assertEquals(List.of("txtFldEnter", "txtFldEscape"), m_commands);

    // With the area's own m_actionListener removed, Enter no longer reaches the test's listener,
    // so the count stays at 2.
    area.removeActionListener(area.m_actionListener);
    press(area, KeyEvent.VK_ENTER);
    assertEquals(2, m_commands.size());
  }

  @Test
  void focusLossRestoresOnlyAnEditNotEnded() {
    KvTextArea area = show(new KvTextArea(), "old");
    area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_GAINED));
    type(area, "x");
    // The edit was not ended, so losing focus restores "old".
    area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_LOST));
    assertEquals("old", area.getText());
    assertFalse(area.hasFocusManagement());

    area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_GAINED));
    type(area, "y");
    press(area, KeyEvent.VK_ENTER);
    // Enter has already ended this edit, so losing focus keeps "y".
    area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_LOST));
    assertEquals("y", area.getText());
  }

  @Test
  void shiftEnterInsertsANewlineAndPageHomeEndMoveTheCaret() {
    KvTextArea area = show(new KvTextArea(), "");
    type(area, "a");
    for (char c : "bcd".toCharArray()) {
      key(area, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, 0);
      // Enter with SHIFT_DOWN_MASK inserts a newline and fires no command.
      key(area, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED, KeyEvent.SHIFT_DOWN_MASK);
      key(area, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, 0);
      type(area, String.valueOf(c));
    }
    assertEquals("a\nb\nc\nd", area.getText());
    assertTrue(m_commands.isEmpty());

    // Two visible lines: a page moves one line.
    press(area, KeyEvent.VK_PAGE_UP);
    assertEquals(5, area.getEditor().getCaretPosition());
    press(area, KeyEvent.VK_HOME);
    assertEquals(0, area.getEditor().getCaretPosition());
    press(area, KeyEvent.VK_PAGE_DOWN);
    assertEquals(2, area.getEditor().getCaretPosition());
    press(area, KeyEvent.VK_END);
    assertEquals(7, area.getEditor().getCaretPosition());
  }

  @Test
  void validatorPrefixesTheFirstCharacterAndRejectsOthers() {
    // "5" is the first key, so it gets the "+" prefix and replaces "old". "a" is not a digit and
    // is rejected; "6" is appended, giving "+56".
    KvKeyInputValidatorInterface digits = new KvKeyInputValidatorInterface() {
      public String validateFirstChar(char c) {
        return "+";
      }

      public boolean validateKeyInput(char c, int caretPosition, String text) {
        return Character.isDigit(c);
      }
    };
    KvTextArea area = show(new KvTextArea() {
      protected KvKeyInputValidatorInterface createKeyInputValidator() {
        return digits;
      }
    }, "old");
    // Focus is given before typing, as an edit would get it.
    area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_GAINED));
    type(area, "5a6");
    assertEquals("+56", area.getText());
  }

  @Test
  void inputModeZeroTakesNoKeys() {
    // Mode 0 ignores typed and pressed keys alike: no edit, no focus management, no command.
    KvConstants.USER_INPUT_MODE = 0;
    KvTextArea area = show(new KvTextArea(), "old");
    type(area, "x");
    press(area, KeyEvent.VK_ENTER);
    assertEquals("old", area.getText());
    assertFalse(area.hasFocusManagement());
    assertTrue(m_commands.isEmpty());
  }

  @Test
  void preferredSizeFromColumnsAndRowsOrFromTheContent() {
    KvTextArea area = new KvTextArea();
    FontMetrics fm = area.getFontMetrics(area.getFont());
    // The editor text is inset by H_TEXT_OFFSET on both the left and the right.
    int padding = 2 * KvConstants.H_TEXT_OFFSET;
    // With empty text, the default is two "N" widths wide and two lines high.
    assertEquals(padding + 2 * fm.charWidth('N'), area.getPreferredSize().width);
    assertEquals(2 * fm.getHeight(), area.getPreferredSize().height);

    area.setText("wide line\nx\ny");
    // With text, the width comes from the widest line plus padding, and the height from the number
    // of lines, here 3.
    assertEquals(padding + fm.stringWidth("wide line"), area.getPreferredSize().width);
    assertEquals(3 * fm.getHeight(), area.getPreferredSize().height);

    // Columns and rows that are set take precedence over the text content.
    area.setPreferredColumns(10);
    area.setPreferredRows(5);
    assertEquals(padding + 10 * fm.charWidth('N'), area.getPreferredSize().width);
    assertEquals(5 * fm.getHeight(), area.getPreferredSize().height);

    // Narrower than both offsets: the editor gets width 0 and does not wrap.
    area.setText("abc def");
    area.setBounds(0, 0, padding - 3, 40);
    // Rows 0 falls back to the content: "abc def" stays unwrapped on one line.
    area.setPreferredRows(0);
    assertEquals(fm.getHeight(), area.getPreferredSize().height);
  }

  @Test
  void backgroundBorderAndTextColourFollowTheState() {
    List<Color> painted = new ArrayList<Color>();
    KvTextArea area = new KvTextArea();
    // By default the area uses the very instance held by the toolkit.
    assertSame(KvToolkit.getRenderingToolkit().getTextFieldBackgoundRenderer(), area.getTextFieldBackgroundRenderer());
    area.setTextFieldBackgroundRenderer(new KvTextFieldBackgroundRendererInterface() {
      public void drawFieldBackground(Component c, Graphics g, Color color) {
        painted.add(color);
      }

      public void drawSelectedFieldBackground(Component c, Graphics g, Color color) {
        painted.add(color);
      }

      public void drawFieldBorder(Component c, Graphics g, Color color) {
        painted.add(color);
      }
    });
    paint(area);
    // The background is painted first, then the border; the selected background is not drawn in
    // these states.
    assertEquals(List.of(KvConstants.TEXT_FIELD_BG, KvConstants.COL_WIDGET_BORDER), painted);
    assertEquals(KvConstants.COL_FONT, area.getForeground());

    painted.clear();
    area.setEditable(false);
    paint(area);
    assertEquals(List.of(KvConstants.TEXT_FIELD_NOT_EDITABLE_BG, KvConstants.COL_WIDGET_BORDER), painted);
    assertEquals(KvConstants.TEXT_FIELD_NOT_EDITABLE_COL, area.getForeground());

    painted.clear();
    area.setEditable(true);
    // Disabled but editable: the normal background, with the disabled border and font colours.
    area.setEnabled(false);
    paint(area);
    assertEquals(List.of(KvConstants.TEXT_FIELD_BG, KvConstants.COL_WIDGET_BORDER_DISABLED), painted);
    assertEquals(KvConstants.TEXT_FIELD_DISABLED_FONT_COL, area.getForeground());

    painted.clear();
    // With the renderer inactive, nothing is painted through the renderer.
    area.setBackgroundRendererActive(false);
    paint(area);
    assertTrue(painted.isEmpty());
    assertFalse(area.isBackgroundRendererActive());
  }

  private static void paint(KvTextArea area) {
    // Painting into an image needs no frame on screen.
    Graphics g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
    area.paint(g);
    g.dispose();
  }

  @Test
  void scrollPanelBarFollowsTheCaretAndTheText() {
    KvTextArea area = new KvTextArea();
    // This scroll bar counts lines rather than pixels.
    KvScrollPanel panel = area.getScrollPanel();
    Scrollbar bar = panel.getVScrollbar();
    area.setBounds(0, 0, 200, 2 * lineHeight(area));
    area.setText("1\n2\n3\n4\n5");
    // Five lines, two of them visible, with the top line at 0.
    assertEquals(5, bar.getMaximum());
    assertEquals(2, bar.getVisibleAmount());
    assertEquals(0, bar.getValue());

    area.showCaret();
    assertEquals(3, bar.getValue());
    area.getEditor().cursorMoveUp(false);
    area.getEditor().cursorMoveUp(false);
    assertEquals(2, bar.getValue());
  }
}
