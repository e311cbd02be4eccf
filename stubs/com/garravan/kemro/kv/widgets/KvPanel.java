package com.garravan.kemro.kv.widgets;

import java.awt.Panel;

/**
 * Stand-in for the HMI's panel widget: a plain AWT panel.
 */
public class KvPanel extends Panel {
}
