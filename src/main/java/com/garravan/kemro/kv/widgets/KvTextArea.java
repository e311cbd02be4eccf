/*
 * A text area that paints its own field background through a watermark and runs its own editing
 * mode. Outside editing the caret is hidden, and a typed printable key starts an edit that
 * replaces the text. While editing, keys are filtered and Shift or Ctrl with Enter inserts a
 * newline. Plain Enter commits, and Escape or focus loss writes back the value saved when the edit
 * began. Listeners get "txtFldEnter" and "txtFldEscape" action events, and a lazily made scroll
 * panel is kept in step through updateScrollbars and updateScrollPositions.
 */
package com.garravan.kemro.kv.widgets;

import com.garravan.espresso.awt.config.rtk.KvHideCaretTextEditorRenderer;
import com.garravan.espresso.awt.config.rtk.KvTextFieldBackgroundRendererInterface;
import com.garravan.kemro.kv.control.KvFocusManagedInterface;
import com.garravan.kemro.kv.input.KvKeyInputValidatorInterface;
import com.garravan.kemro.kv.util.KvConstants;
import com.garravan.kemro.kv.util.KvToolkit;
import com.garravan.kemro.kv.widgets.scroll.KvScrollPanel;
import com.garravan.kemro.kv.widgets.scroll.KvScrollingControl;

import espial.awt.ETextArea;
import espial.awt.Watermark;
import espial.awt.config.InputMap;
import espial.awt.config.KEConfig;
import espial.awt.config.TextEditorRenderer;
import espial.awt.editor.EditorFacility;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

public class KvTextArea extends ETextArea implements KvScrollingControl, KvFocusManagedInterface {
  /**
   * Returned by getBackground in place of the AWT value; setBackground changes it only for
   * non-null colors.
   */
  private Color fieldBackground = KvConstants.TEXT_FIELD_BG;
  /**
   * True from assignFocusManagement until releaseFocusManagement; it picks the editing branch of
   * processKeyEvent.
   */
  private boolean managingFocus;

  /**
   * Text saved when an edit starts and written back by restoreValue on Escape or focus loss.
   */
  private String backupValue = "";

  /**
   * Made on focus gain and dropped on focus loss, only in USER_INPUT_MODE 1. While it is null
   * every typed key is accepted, and createKeyInputValidator here always returns null.
   */
  protected KvKeyInputValidatorInterface keyInputValidator;

  private TextEditorRenderer hideCaretTextEditorRenderer = new KvHideCaretTextEditorRenderer();

  /**
   * Lower bound on the line count used by getPreferredSize.
   */
  private int m_preferredRows;

  /**
   * Draws the highlight only while the area is enabled and editable.
   */
  private boolean selected = false;

  private Watermark wMark =  new KvTextAreaWatermark();

  protected KvScrollPanel m_scrollPanel;

  /**
   * Set when Shift or Ctrl is pressed while editing, and cleared on their release or on focus
   * loss; while set, Enter inserts a newline.
   */
  protected boolean m_shiftToggle;

  private KvTextFieldBackgroundRendererInterface bgRenderer;

  /**
   * Its glyph width sizes columns in getPreferredSize.
   */
  protected char standardLetter;

  ActionListener m_actionListener;

  public KvTextArea(boolean wordwrap, int maxinp, char standardLetter, boolean backgroundRendererActive) {
    super(wordwrap, maxinp, standardLetter);

    setFont(KvConstants.DEF_LABEL_FONT);

    setBackgroundRendererActive(backgroundRendererActive);

    setPreferredColumns(0);
    setPreferredRows(0);

    this.standardLetter = standardLetter;
    // The area starts outside editing with the caret hidden.
    hideCaret();

    // In input mode 0 key events are switched off entirely, so the area cannot be edited from the
    // keyboard.
    if (KvConstants.USER_INPUT_MODE == 0) {
      disableEvents(AWTEvent.KEY_EVENT_MASK);
    } else {
      setFocusingEnabled(true);
    }

  }

  public KvTextArea(boolean wordwrap, int maxinp, boolean backgroundRendererActive) {
    this(wordwrap, maxinp, 'N', backgroundRendererActive);
  }

  public KvTextArea(boolean wordwrap, int maxinp) {
    this(wordwrap, maxinp, true);
  }

  public KvTextArea(boolean backgroundRendererActive) {
    this(true, -1, backgroundRendererActive);
  }

  public KvTextArea() {
    this(true);
  }

  public void addActionListener(ActionListener actionlistener) {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, actionlistener);
  }

  /**
   * Enters editing: shows the caret at the end and saves the current text so that Escape or focus
   * loss can restore it.
   */
  public boolean assignFocusManagement() {
    managingFocus = true;
    showCaret();
    backupValue();
    return true;
  }

  protected void backupValue() {
    backupValue = getText();
  }

  protected void clear() {
    setText("");
  }

  protected KvKeyInputValidatorInterface createKeyInputValidator() {
    return null;
  }

  public void disableKeyEvents() {
      disableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public void enableKeyEvents() {
      enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public void fireActionEvent(String command) {
    if (m_actionListener != null) {
      ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
      m_actionListener.actionPerformed(ae);
    }
  }

  public Color getBackground() {
    return fieldBackground;
  }

  public int getPreferredRows() {
    return m_preferredRows;
  }

  /**
   * Width is twice H_TEXT_OFFSET plus either columns times the width of standardLetter, when more
   * than two columns are set, or else the larger of the content width and two letters. For
   * example, 10 columns with an 8-pixel letter give 80 plus the offsets. Height is the font height
   * times the larger of the line count and preferred rows, or times 2 when both are zero or less.
   * For example, 3 lines with a 14-pixel font give 42.
   */
  public Dimension getPreferredSize() {
    Dimension dim = new Dimension((KvConstants.H_TEXT_OFFSET * 2), 0);

    int theLines = this.m_editor.getTotalLines();
    int thePreferredRows = getPreferredRows();

    int maxLines = Math.max(theLines, thePreferredRows);
    int lines = (maxLines > 0) ? maxLines : 2;
    Font fnt = getFont();
    if (fnt != null) {
      FontMetrics fm = getFontMetrics(fnt);
      if (fm != null) {
        if (getPreferredColumns() > 2)
          dim.width += (fm.charWidth(standardLetter) * getPreferredColumns());
        else
          dim.width += Math.max(this.m_editor.getTotalWidth(), fm.charWidth(standardLetter) * 2);

        dim.height = fm.getHeight() * lines;
      }
    }
    return dim;
  }

  /**
   * The panel is made on the first call and reused later, so widget matters only if this overload
   * makes it first.
   */
  public KvScrollPanel getScrollPanel(Object widget) {
    if (m_scrollPanel == null) {
      m_scrollPanel = new KvScrollPanel(this, widget);
    }
    return m_scrollPanel;
  }

  public KvScrollPanel getScrollPanel() {
    if (m_scrollPanel == null) {
      m_scrollPanel = new KvScrollPanel(this);
    }
    return m_scrollPanel;
  }

  /**
   * A renderer set through the setter wins; otherwise the toolkit default is looked up on every
   * call.
   */
  public KvTextFieldBackgroundRendererInterface getTextFieldBackgroundRenderer() {
    KvTextFieldBackgroundRendererInterface renderer = bgRenderer;
    if (renderer == null) {
      renderer = KvToolkit.getRenderingToolkit().getTextFieldBackgoundRenderer();
    }
    return renderer;
  }

  public boolean hasFocusManagement() {
    return managingFocus;
  }

  /**
   * Moves the cursor to the start of its line and installs the renderer that hides the caret.
   */
  public void hideCaret() {
    m_editor.cursorMoveLineHome(false);
    setTextEditorRenderer(hideCaretTextEditorRenderer);

    repaint();
  }

  protected void initRenderer() {
    setWatermark(wMark);

  }

  /**
   * Replaces the text with the prefix and puts the cursor at the line end, so the typed character
   * follows it; a null or empty prefix does nothing.
   */
  protected void insertFirstKeyInputPrefix(String prefix) {
    if (prefix != null && prefix.length() > 0) {
      setText(prefix);
      m_editor.cursorMoveLineEnd(false);
    }
  }

  /**
   * Reports whether a watermark is installed, which setBackgroundRendererActive(false) removes.
   */
  public boolean isBackgroundRendererActive() {
    if (getWatermark() == null)
      return false;
    return true;
  }
  /**
   * Always false here, so processKeyEvent takes the editing branch. A true value would pass keys
   * straight to the superclass and only turn two input-map results into Enter and Escape events.
   */
  public boolean isFocusManagementDisabled() {
    return false;
  }

  protected void keyInputFinished() {
  }

  /**
   * Focus handling applies only in input mode 1. Losing focus while editing throws the edit away
   * and leaves editing.
   */
  protected void processFocusEvent(FocusEvent focusevent) {
    if (KvConstants.USER_INPUT_MODE == 1) {
      if (focusevent.getID() == FocusEvent.FOCUS_LOST) {
        if (hasFocusManagement()) {
          restoreValue();
          releaseFocusManagement();
        }
        keyInputValidator = null;
        m_shiftToggle = false;
      }

      if (focusevent.getID() == FocusEvent.FOCUS_GAINED) {
        keyInputValidator = createKeyInputValidator();
      }
    }

    super.processFocusEvent(focusevent);
  }

  protected void processKeyEvent(KeyEvent keyevent) {
    if (isFocusManagementDisabled()) {
      super.processKeyEvent(keyevent);
      if (!keyevent.isConsumed()) {
        if (keyevent.getID() == KeyEvent.KEY_PRESSED) {

          InputMap theInputMap = KEConfig.getInputMap();
          int mapping = theInputMap.getKeyMapping(keyevent, 1);

          // Only these two mapping results fire events; other keys produce none.
          switch (mapping) {
            case 2:
              fireActionEvent("txtFldEnter");
              break;

            case 3:
              fireActionEvent("txtFldEscape");
              break;

          }
        }
      }
    } else {
      int keyCode = keyevent.getKeyCode();

      // Checked before the editing test, so releasing Shift or Ctrl clears the toggle even outside
      // editing.
      if (keyevent.getID() == KeyEvent.KEY_RELEASED) {
        if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL) {
          //reset this value
          m_shiftToggle = false;
        }
      }
      if (hasFocusManagement()) {

        if (!keyevent.isConsumed()) {
          if (keyevent.getID() == KeyEvent.KEY_PRESSED) {

            if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL) { // Shift || CTRL
              m_shiftToggle = true;
            }

            if (keyCode == KeyEvent.VK_ENTER) { //enter (Shift+Enter == LineSeperator)
              if (m_shiftToggle) {
                // The newline goes straight into the editor, and the event does not reach the
                // superclass.
                m_editor.cursorInsert('\n');
              } else {
                // Plain Enter keeps the edited text and ends editing, so a later focus loss no
                // longer restores the backup.
                keyInputFinished();
                releaseFocusManagement();
                super.processKeyEvent(keyevent);
                fireActionEvent("txtFldEnter");
              }
            } else if (keyCode == KeyEvent.VK_ESCAPE) { //escape
              // Escape restores the saved text but stays in editing, so the caret remains shown.
              restoreValue();
              super.processKeyEvent(keyevent);
              fireActionEvent("txtFldEscape");
            } else if (keyCode == KeyEvent.VK_PAGE_UP) { // page up
              // Moves one line fewer than the visible count; for example, 5 visible lines give 4
              // steps.
              for (int i = 0; i < m_editor.getVisibleLines() - 1; i++)
                m_editor.cursorMoveUp(false);
              return;
            } else if (keyCode == KeyEvent.VK_PAGE_DOWN) { // page down
              for (int i = 0; i < m_editor.getVisibleLines() - 1; i++)
                m_editor.cursorMoveDown(false);
              return;
            } else if (keyCode == KeyEvent.VK_HOME) { // Home
              // Stepping up once per total line reaches the first line from anywhere, so Home and
              // End jump to the start and end of the whole text, not of the line.
              for (int i = 0; i < m_editor.getTotalLines(); i++)
                m_editor.cursorMoveUp(false);
              m_editor.cursorMoveLineHome(false);
              return;
            } else if (keyCode == KeyEvent.VK_END) { // End
              for (int i = 0; i < m_editor.getTotalLines(); i++)
                m_editor.cursorMoveDown(false);
              m_editor.cursorMoveLineEnd(false);
              return;
            } else if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || (keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_DOWN) || keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE) { // arrow keys, backspace and delete
              super.processKeyEvent(keyevent);
            }
          } else if (keyevent.getID() == KeyEvent.KEY_TYPED) {
            if (keyInputValidator != null) {
              // For the first character in an empty field, the validator may give a prefix to
              // insert ahead of it.
              if (getText().length() == 0) {
                String prefix = keyInputValidator.validateFirstChar(keyevent.getKeyChar());
                if (prefix != null)
                  insertFirstKeyInputPrefix(prefix);
              }
              // A rejected character returns here and never reaches the superclass.
              if (!keyInputValidator.validateKeyInput(keyevent.getKeyChar(), m_editor.getCaretPosition(), getText())) {
                return;
              }
            }
            super.processKeyEvent(keyevent);
          }
        }
      } else {
        char keychar = keyevent.getKeyChar();
        if (!keyevent.isConsumed()) {
          // The typed character is compared with the arrow, Enter, Escape, Delete and Backspace key
          // codes, so those keys never start an edit, and nor do the characters of the same value,
          // such as '%' for the left arrow.
          if (keyevent.getID() == KeyEvent.KEY_TYPED && keychar != KeyEvent.VK_LEFT && keychar != KeyEvent.VK_RIGHT && keychar != KeyEvent.VK_UP && keychar != KeyEvent.VK_DOWN && keychar != KeyEvent.VK_ENTER && keychar != KeyEvent.VK_ESCAPE && keychar != KeyEvent.VK_DELETE && keychar != KeyEvent.VK_BACK_SPACE) {
            // The backup is taken before clear, so Escape gives back the old value, not an empty
            // field.
            assignFocusManagement();
            clear();
            if (keyInputValidator != null) {
              String prefix = keyInputValidator.validateFirstChar(keychar);
              if (keyInputValidator.validateFirstChar(keychar) != null) {
                insertFirstKeyInputPrefix(prefix);
              }
            }
            super.processKeyEvent(keyevent);
          } else if (!keyevent.isConsumed() && keyevent.getID() == KeyEvent.KEY_PRESSED) {
            // Outside editing only the arrows, Enter and Escape reach the superclass.
            if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE) { // arrow keys, enter and escape
              super.processKeyEvent(keyevent);
            }
          }
        }
      }
    }
  }

  /**
   * Leaves editing without touching the text, so a later focus loss no longer restores the backup.
   */
  public boolean releaseFocusManagement() {
    managingFocus = false;
    hideCaret();
    return true;
  }

  public void removeActionListener(ActionListener actionlistener) {
    m_actionListener = AWTEventMulticaster.remove(m_actionListener, actionlistener);
  }

  protected void restoreValue() {
    // Scrolls back to the left edge before the saved text is written back.
    m_editor.setLeftX(0);
    setText(backupValue);
  }

  public void setBackground(Color color) {
    // A null color keeps the previous field background but is still passed to the superclass.
    if (color != null)
      fieldBackground = color;

    super.setBackground(color);
  }

  /**
   * Paints background and border by enabled and editable state, and sets the foreground color as
   * it goes. The editor is placed at the text offsets on every paint.
   */
  private class KvTextAreaWatermark implements Watermark {
    public void paint(Component c, Graphics g) {
      Color bg = getBackground();
      Color notEditable = KvConstants.TEXT_FIELD_NOT_EDITABLE_BG;

      KvTextFieldBackgroundRendererInterface tmpBgRenderer = getTextFieldBackgroundRenderer();

      if (isEnabled()) {
        if (isEditable()) {
          tmpBgRenderer.drawFieldBackground(c, g, bg);
          setForeground(KvConstants.COL_FONT);
          if (selected) {
            tmpBgRenderer.drawSelectedFieldBackground(c, g, KvConstants.COL_BG_SELECTED);
            setForeground(KvConstants.COL_FONT_SELECTED);
          }
        } else {
          tmpBgRenderer.drawFieldBackground(c, g, notEditable);
          setForeground(KvConstants.TEXT_FIELD_NOT_EDITABLE_COL);
        }
        tmpBgRenderer.drawFieldBorder(c, g, KvConstants.COL_WIDGET_BORDER);
      } else {
        if (isEditable()) {
          tmpBgRenderer.drawFieldBackground(c, g, bg);
          setForeground(KvConstants.TEXT_FIELD_DISABLED_FONT_COL);
        } else {
          tmpBgRenderer.drawFieldBackground(c, g, notEditable);
          setForeground(KvConstants.TEXT_FIELD_NOT_EDITABLE_COL);
        }
        tmpBgRenderer.drawFieldBorder(c, g, KvConstants.COL_WIDGET_BORDER_DISABLED);
      }
      m_editor.setLocation(KvConstants.H_TEXT_OFFSET, KvConstants.V_TEXT_OFFSET);
    }
  }

  public void setBackgroundRendererActive(boolean backgroundRendererActive) {
    if (backgroundRendererActive)
      initRenderer();
    else
      setWatermark(null);
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // The editor gets the width minus the offset on both sides, clamped at zero; for example, 100
    // with an offset of 4 gives 92.
    width -= (KvConstants.H_TEXT_OFFSET * 2);
    if (width < 0)
      width = 0;
    m_editor.setSize(width, height);
    updateScrollbars(m_editor);
  }

  public void setPreferredRows(int rows) {
    m_preferredRows = rows;
  }

  public void setScrollPanel(KvScrollPanel panel) {
    m_scrollPanel = panel;
  }

  protected void setSelected(boolean b) {
    // Ignored unless SHOW_WIDGETS_SELECTED is set, and repaints only when the state changes.
    if (KvConstants.SHOW_WIDGETS_SELECTED) {
      if (selected != b) {
        selected = b;
        repaint();
      }
    }
  }

  public void setText(String text) {
    super.setText(text);
    invalidate();
    // Validates the parent, or the grandparent when there is one, so that the new preferred size
    // from a changed line count reaches the layout.
    Component theToBeValidated = getParent();
    if (theToBeValidated != null) {
      if (theToBeValidated.getParent() != null) {
        theToBeValidated = theToBeValidated.getParent();
      }
      theToBeValidated.validate();
    }
  }

  public void setTextFieldBackgroundRenderer(KvTextFieldBackgroundRendererInterface bgrndr) {
    bgRenderer = bgrndr;
  }

  public void showCaret() {
    // A null renderer removes the caret-hiding renderer; the cursor then moves to the end of the
    // last line.
    setTextEditorRenderer(null);
    // Position caret at end
    for (int i = 0; i < m_editor.getTotalLines(); i++) {
      m_editor.cursorMoveDown(false);
    }
    m_editor.cursorMoveLineEnd(false);

    repaint();
  }

  public void updateScrollPositions(EditorFacility editor) {
    // Reacts only to its own editor, and only once a scroll panel exists.
    if (editor == m_editor && m_scrollPanel != null) {
      m_scrollPanel.setScrollPosition(editor.getLeftX(), editor.getTopLine());
    }

  }

  public void updateScrollbars(EditorFacility editor) {
    if (editor == m_editor && m_scrollPanel != null) {
      m_scrollPanel.updateAdjustement();
    }
  }
}
