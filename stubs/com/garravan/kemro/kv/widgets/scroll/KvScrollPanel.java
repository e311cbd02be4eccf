package com.garravan.kemro.kv.widgets.scroll;

import com.garravan.kemro.kv.widgets.KvPanel;

import espial.awt.editor.EditorFacility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Stand-in for the HMI's scroll panel, with a vertical bar on the right. Around a plain component
 * the bar moves it within a viewport; around a KvScrollingControl the control fills the panel and
 * the bar follows its top line (setScrollPosition) and its lines (updateAdjustement). The second
 * constructor argument is not used by this stand-in.
 */
public class KvScrollPanel extends KvPanel implements AdjustmentListener {
  private Component m_view;
  private Panel m_viewport;
  private Scrollbar m_vScrollbar = new Scrollbar(Scrollbar.VERTICAL);

  public KvScrollPanel(Component view) {
    this(view, null);
  }

  public KvScrollPanel(Component view, Object widget) {
    m_view = view;
    setLayout(new BorderLayout());
    if (view instanceof KvScrollingControl) {
      add(view, BorderLayout.CENTER);
    } else {
      m_viewport = new Panel(null);
      m_viewport.add(view);
      add(m_viewport, BorderLayout.CENTER);
      m_vScrollbar.addAdjustmentListener(this);
    }
    add(m_vScrollbar, BorderLayout.EAST);
  }

  public Scrollbar getVScrollbar() {
    return m_vScrollbar;
  }

  /**
   * Sizes the view to the viewport's width and at least its height, and the bar to match.
   */
  public void doLayout() {
    super.doLayout();
    if (m_viewport != null) {
      int visible = m_viewport.getHeight();
      int height = Math.max(m_view.getPreferredSize().height, visible);
      m_vScrollbar.setValues(m_vScrollbar.getValue(), visible, 0, height);
      m_view.setBounds(0, -m_vScrollbar.getValue(), m_viewport.getWidth(), height);
    }
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    m_view.setLocation(0, -e.getValue());
  }

  public void setScrollPosition(int x, int y) {
    m_vScrollbar.setValue(y);
  }

  public void updateAdjustement() {
    EditorFacility editor = ((KvScrollingControl) m_view).getEditor();
    int visible = Math.max(1, editor.getVisibleLines());
    m_vScrollbar.setValues(m_vScrollbar.getValue(), visible, 0, Math.max(editor.getTotalLines(), visible));
  }
}
