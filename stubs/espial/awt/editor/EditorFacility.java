package espial.awt.editor;

import espial.awt.ETextArea;
import espial.awt.config.TextEditorRenderer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the espial toolkit's text model behind an ETextArea: the text split into lines
 * (wrapped at the editor's width when wordwrap is on), the caret, and the top line and left x,
 * which scroll so that the caret stays in view. Every change is reported to the owning area.
 */
public class EditorFacility {
  private ETextArea m_owner;
  private boolean m_wordwrap;
  private int m_maxinp;
  private String m_text = "";
  private int m_caret;
  /** Start and end index of each line; empty text has no line. */
  private List<int[]> m_lines = new ArrayList<int[]>();
  private int m_x;
  private int m_y;
  private int m_width;
  private int m_height;
  private int m_topLine;
  private int m_leftX;

  public EditorFacility(ETextArea owner, boolean wordwrap, int maxinp) {
    m_owner = owner;
    m_wordwrap = wordwrap;
    m_maxinp = maxinp;
  }

  public String getText() {
    return m_text;
  }

  public void setText(String text) {
    m_text = (text == null) ? "" : text;
    m_caret = 0;
    changed(true);
  }

  public int getCaretPosition() {
    return m_caret;
  }

  public int getTotalLines() {
    return m_lines.size();
  }

  public int getVisibleLines() {
    return m_height / metrics().getHeight();
  }

  public int getTotalWidth() {
    FontMetrics fm = metrics();
    int width = 0;
    for (int i = 0; i < m_lines.size(); i++) {
      width = Math.max(width, fm.stringWidth(lineText(i)));
    }
    return width;
  }

  public int getTopLine() {
    return m_topLine;
  }

  public int getLeftX() {
    return m_leftX;
  }

  public void setLeftX(int x) {
    m_leftX = x;
    changed(false);
  }

  public void setLocation(int x, int y) {
    m_x = x;
    m_y = y;
  }

  public void setSize(int width, int height) {
    if (width != m_width || height != m_height) {
      m_width = width;
      m_height = height;
      changed(true);
    }
  }

  /**
   * maxinp -1 means no limit.
   */
  public void cursorInsert(char c) {
    if (m_maxinp < 0 || m_text.length() < m_maxinp) {
      m_text = m_text.substring(0, m_caret) + c + m_text.substring(m_caret);
      m_caret++;
      changed(true);
    }
  }

  public void cursorDeleteBack() {
    if (m_caret > 0) {
      m_caret--;
      cursorDelete();
    }
  }

  public void cursorDelete() {
    if (m_caret < m_text.length()) {
      m_text = m_text.substring(0, m_caret) + m_text.substring(m_caret + 1);
      changed(true);
    }
  }

  public void cursorMoveLeft(boolean select) {
    moveTo(Math.max(0, m_caret - 1));
  }

  public void cursorMoveRight(boolean select) {
    moveTo(Math.min(m_text.length(), m_caret + 1));
  }

  public void cursorMoveUp(boolean select) {
    moveToLine(caretLine() - 1);
  }

  public void cursorMoveDown(boolean select) {
    moveToLine(caretLine() + 1);
  }

  public void cursorMoveLineHome(boolean select) {
    if (!m_lines.isEmpty()) {
      moveTo(m_lines.get(caretLine())[0]);
    }
  }

  public void cursorMoveLineEnd(boolean select) {
    if (!m_lines.isEmpty()) {
      moveTo(m_lines.get(caretLine())[1]);
    }
  }

  /**
   * Draws the visible lines clipped to the editor's area, then the caret through the renderer.
   */
  public void paint(Graphics g, TextEditorRenderer renderer) {
    Graphics area = g.create(m_x, m_y, m_width, m_height);
    FontMetrics fm = area.getFontMetrics();
    int lineHeight = fm.getHeight();
    for (int i = m_topLine; i < m_lines.size(); i++) {
      area.drawString(lineText(i), -m_leftX, (i - m_topLine) * lineHeight + fm.getAscent());
    }
    renderer.drawCaret(area, caretX() - m_leftX, (caretLine() - m_topLine) * lineHeight, lineHeight);
    area.dispose();
  }

  private FontMetrics metrics() {
    return m_owner.getFontMetrics(m_owner.getFont());
  }

  private String lineText(int line) {
    int[] bounds = m_lines.get(line);
    return m_text.substring(bounds[0], bounds[1]);
  }

  /**
   * The last line starting at or before the caret, so a caret at a wrap point shows on the next
   * line.
   */
  private int caretLine() {
    int line = 0;
    for (int i = 0; i < m_lines.size(); i++) {
      if (m_lines.get(i)[0] <= m_caret) {
        line = i;
      }
    }
    return line;
  }

  private int caretX() {
    if (m_lines.isEmpty()) {
      return 0;
    }
    return metrics().stringWidth(m_text.substring(m_lines.get(caretLine())[0], m_caret));
  }

  /**
   * Keeps the caret's column; a shorter line puts it at that line's end.
   */
  private void moveToLine(int line) {
    if (line >= 0 && line < m_lines.size()) {
      int column = m_caret - m_lines.get(caretLine())[0];
      int[] bounds = m_lines.get(line);
      moveTo(Math.min(bounds[0] + column, bounds[1]));
    }
  }

  private void moveTo(int position) {
    m_caret = position;
    changed(false);
  }

  private void changed(boolean textOrSize) {
    if (textOrSize) {
      layoutLines();
    }
    int line = caretLine();
    int visible = Math.max(1, getVisibleLines());
    m_topLine = Math.max(0, Math.min(m_topLine, m_lines.size() - visible));
    if (line < m_topLine) {
      m_topLine = line;
    } else if (line >= m_topLine + visible) {
      m_topLine = line - visible + 1;
    }
    int x = caretX();
    if (m_width <= 0 || x < m_leftX) {
      m_leftX = (m_width <= 0) ? 0 : x;
    } else if (x > m_leftX + m_width) {
      m_leftX = x - m_width;
    }
    m_owner.updateScrollbars(this);
    m_owner.updateScrollPositions(this);
    m_owner.repaint();
  }

  /**
   * Splits the text at each newline and, with wordwrap and a width other than 0 (unknown), after
   * the last blank that still fits (or after the last character that fits, when there is none).
   */
  private void layoutLines() {
    m_lines.clear();
    FontMetrics fm = metrics();
    int length = m_text.length();
    for (int start = 0; length > 0 && start <= length; ) {
      int newline = m_text.indexOf('\n', start);
      int end = (newline < 0) ? length : newline;
      int from = start;
      do {
        int to = end;
        if (m_wordwrap && m_width != 0 && from < end) {
          to = from + 1;
          while (to < end && fm.stringWidth(m_text.substring(from, to + 1)) <= m_width) {
            to++;
          }
          int blank = m_text.lastIndexOf(' ', to - 1);
          if (to < end && blank > from) {
            to = blank + 1;
          }
        }
        m_lines.add(new int[] {from, to});
        from = to;
      } while (from < end);
      start = end + 1;
    }
  }
}
