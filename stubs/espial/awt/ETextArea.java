package espial.awt;

import espial.awt.config.TextEditorRenderer;
import espial.awt.editor.EditorFacility;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the espial toolkit's lightweight text area. The text lives in an EditorFacility;
 * paint draws the watermark, then the text lines, then the caret through the TextEditorRenderer
 * (null: the default one, which draws the caret). processKeyEvent does the editing and then hands
 * the event on to the key listeners.
 */
public class ETextArea extends Component {
  private final static TextEditorRenderer DEFAULT_RENDERER = new TextEditorRenderer() {
    public void drawCaret(Graphics g, int x, int y, int height) {
      g.drawLine(x, y, x, y + height - 1);
    }
  };

  protected EditorFacility m_editor;
  private boolean m_editable = true;
  private int m_preferredColumns;
  private Watermark m_watermark;
  private TextEditorRenderer m_renderer;

  public ETextArea(boolean wordwrap, int maxinp, char standardLetter) {
    m_editor = new EditorFacility(this, wordwrap, maxinp);
    setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
    enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
  }

  public EditorFacility getEditor() {
    return m_editor;
  }

  public String getText() {
    return m_editor.getText();
  }

  public void setText(String text) {
    m_editor.setText(text);
  }

  public int getPreferredColumns() {
    return m_preferredColumns;
  }

  public void setPreferredColumns(int columns) {
    m_preferredColumns = columns;
  }

  public boolean isEditable() {
    return m_editable;
  }

  public void setEditable(boolean editable) {
    m_editable = editable;
  }

  public void setFocusingEnabled(boolean enabled) {
    setFocusable(enabled);
  }

  public Watermark getWatermark() {
    return m_watermark;
  }

  public void setWatermark(Watermark watermark) {
    m_watermark = watermark;
    repaint();
  }

  public void setTextEditorRenderer(TextEditorRenderer renderer) {
    m_renderer = renderer;
  }

  /**
   * Called by the editor after it scrolled; subclasses keep their scrollbars in step.
   */
  public void updateScrollPositions(EditorFacility editor) {
  }

  /**
   * Called by the editor after its text, size or caret changed.
   */
  public void updateScrollbars(EditorFacility editor) {
  }

  public void paint(Graphics g) {
    if (m_watermark != null) {
      m_watermark.paint(this, g);
    }
    g.setFont(getFont());
    g.setColor(getForeground());
    m_editor.paint(g, (m_renderer == null) ? DEFAULT_RENDERER : m_renderer);
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      requestFocus();
    }
    super.processMouseEvent(e);
  }

  /**
   * A typed printable character goes in at the caret; arrows move it; Backspace and Delete
   * remove. Control characters such as Enter's are left to the subclass.
   */
  protected void processKeyEvent(KeyEvent e) {
    if (m_editable && !e.isConsumed()) {
      if (e.getID() == KeyEvent.KEY_TYPED && !Character.isISOControl(e.getKeyChar())) {
        m_editor.cursorInsert(e.getKeyChar());
      } else if (e.getID() == KeyEvent.KEY_PRESSED) {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_LEFT:
            m_editor.cursorMoveLeft(false);
            break;
          case KeyEvent.VK_RIGHT:
            m_editor.cursorMoveRight(false);
            break;
          case KeyEvent.VK_UP:
            m_editor.cursorMoveUp(false);
            break;
          case KeyEvent.VK_DOWN:
            m_editor.cursorMoveDown(false);
            break;
          case KeyEvent.VK_BACK_SPACE:
            m_editor.cursorDeleteBack();
            break;
          case KeyEvent.VK_DELETE:
            m_editor.cursorDelete();
            break;
        }
      }
    }
    super.processKeyEvent(e);
  }
}
