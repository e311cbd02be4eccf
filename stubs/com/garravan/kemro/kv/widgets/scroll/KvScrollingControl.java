package com.garravan.kemro.kv.widgets.scroll;

import espial.awt.editor.EditorFacility;

/**
 * Stand-in for the HMI's scrolling control contract: a widget that scrolls itself; a KvScrollPanel
 * around it keeps its bar on the editor's own position and range.
 */
public interface KvScrollingControl {
  EditorFacility getEditor();
}
