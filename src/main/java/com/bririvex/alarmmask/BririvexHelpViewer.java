/*
 * Shows message help in a dialog with two cards, the ordinary help page and a scrolling
 * AddMsgInfoPanel, and one button that flips between them. Call setAdditionalInfo before showHelp.
 * It stores the message id and the card to open first. showHelp then shows the button only when an
 * id is set, activates the panel, shows the chosen card and asks the panel for that message's
 * extra information. getPressedOption deactivates the panel before handing back to the base
 * viewer.
 */
package com.bririvex.alarmmask;

import com.garravan.kemro.kv.dialog.KvDialog;
import com.garravan.kemro.kv.help.KvHelpViewer;
import com.garravan.kemro.kv.widgets.KvButton;
import com.garravan.kemro.kv.widgets.KvPanel;
import com.garravan.kemro.kv.widgets.scroll.KvScrollPanel;
import com.garravan.kemro.serviceclient.network.message.MsgId;
import com.garravan.util.KResourceManager;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BririvexHelpViewer extends KvHelpViewer {
  public final static String HELP_VIEW = "HELP";
  public final static String INFO_VIEW = "INFO";
  private final static String VAR_FILE = "userTx";
  private AddMsgInfoPanel addInfo;
  private KvButton btn;
  private KvPanel content;
  private CardLayout cardLayout = new CardLayout();
  private MsgId msgId;
  private KvScrollPanel scrollPane;
  private String startView;
  private String textHelpBtn;
  private String textInfoBtn;
  private String view;

  public BririvexHelpViewer() {
    super();
    msgId = null;
    content = null;
    view = HELP_VIEW;
    startView = HELP_VIEW;
    btn = null;
    textInfoBtn = null;
    textHelpBtn = null;
    scrollPane = null;

    addInfo = new AddMsgInfoPanel();
    scrollPane = new KvScrollPanel(addInfo, false);

    btn = new KvButton();
    btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The == test relies on view holding one of the two constants themselves. Any other string
        // that startView passed in flips to HELP_VIEW.
        view = (view == HELP_VIEW) ? INFO_VIEW : HELP_VIEW;
        show(view);
      }
    });
  }

  /**
   * Builds a card-layout dialog with the INFO card holding the scroll pane and an empty HELP card.
   * That HELP card is the panel returned.
   */
  protected KvPanel createDialog(String title) {
    dlg = new KvDialog(0, title, true);
    dlg.addButton(btn);
    content = dlg.getContent();
    content.setLayout(cardLayout);

    content.add(INFO_VIEW, scrollPane);
    KvPanel helpPane = new KvPanel();
    content.add(HELP_VIEW, helpPane);

    return helpPane;
  }

  public boolean getPressedOption(int mode) {
    addInfo.deactivatePanel();
    return super.getPressedOption(mode);
  }

  public void setAdditionalInfo(MsgId msgId, String startView) {
    this.msgId = msgId;
    this.startView = startView;
  }

  /**
   * The base viewer's previous, next and contents buttons work only on the help card, so show
   * turns them off on the info card.
   */
  private void setButtonsEnabled(boolean e) {
    previousButton.setEnabled(e);
    nextButton.setEnabled(e);
    tocButton.setEnabled(e);
  }

  private void show(String view) {
    // Texts are looked up on every switch from the userTx resource, keyed by this class's name.
    textInfoBtn = KResourceManager.getTextString(BririvexHelpViewer.class.getName(), VAR_FILE, "AlarmMask.menu.additionalInfo");
    textHelpBtn = KResourceManager.getTextString(BririvexHelpViewer.class.getName(), VAR_FILE, "AlarmMask.menu.help");

    boolean isHelpView = view.equals(HELP_VIEW);
    // On the help card the button offers the additional-info text, and on the info card it offers
    // the help text.
    btn.setText(isHelpView ? textInfoBtn : textHelpBtn);

    setButtonsEnabled(isHelpView);
    cardLayout.show(content, view);
  }

  public void showHelp(String fullpath) {
    // The view is reset to startView on every call, so a toggle made during the last display does
    // not carry over.
    view = startView;
    if (msgId != null)
      addInfo.activatePanel();
    // Without a message id the button is hidden, so the info card cannot be reached.
    btn.setVisible(msgId != null);
    super.showHelp(fullpath);
    show(view);
    if (msgId != null)
      addInfo.requestAdditionalInfo(msgId);
  }
}
