/*
 * Shows the extra details a controller supplies for one selected message: its id numbers, source
 * file, program name and step, and up to twenty label/info pairs. requestAdditionalInfo writes the
 * chosen id into request variables and raises a request counter. The answer arrives as value
 * changes on the registered variables, and valueChanged copies these into the display fields. The
 * registered variables form one group. Its handle m_commId is created once in the constructor and
 * then switched on and off by activatePanel and deactivatePanel. The twenty entry rows are built
 * once, hidden, and afterwards only shown, hidden, relabelled and re-ordered, never recreated.
 */
package com.bririvex.alarmmask;

import org.apache.log4j.Category;
import com.garravan.espresso.awt.layout.KvVerticalFlowLayout;
import com.garravan.kemro.kv.widgets.KvPanel;
import com.garravan.kemro.kv.widgets.KvTextArea;
import com.garravan.kemro.kv.widgets.scroll.KvScrollPanel;
import com.garravan.kemro.kv.widgets.std.KvNumFieldStd;
import com.garravan.kemro.kv.widgets.std.KvTextFieldStd;
import com.garravan.kemro.kvs.widgets.KvsLabel;
import com.garravan.kemro.plc.event.ValueChangedEvent;
import com.garravan.kemro.plc.event.ValueChangedListener;
import com.garravan.kemro.plc.service.HmiVariableService;
import com.garravan.kemro.plc.variable.KVariable;
import com.garravan.kemro.serviceclient.network.message.MsgId;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Listens to its own registered variables. Each event is matched by reference against the held
 * KVariable fields, so those fields must be the very objects registerVariable returned.
 */
public class AddMsgInfoPanel extends KvPanel implements ValueChangedListener
{

  /**
   * One row of the additional-data list: a label on the left and a one-row text area beside it.
   * Row i shows the data of additionalData[i + 1].
   */
  private class VarPanel extends KvPanel 
  {
    private AddMsgInfoPanel owner;
    private KvsLabel textLabel;
    private KvTextArea infoLabel;

    /**
     * The label goes WEST at a preferred size of 150 by 21, and the info area takes CENTER, so it
     * absorbs any extra width of the row.
     */
    public VarPanel(AddMsgInfoPanel owner, String label, String info) 
    {
      super();
      this.owner = owner;
      textLabel = new KvsLabel();
      infoLabel = new KvTextArea(true, -1, false) ;
      setLayout(new BorderLayout());
      textLabel.setJustification(7);
      textLabel.setText(label);
      textLabel.setPreferredSize(150,21);
      infoLabel.setText(info);
      infoLabel.setPreferredRows(1);
      infoLabel.setSize(400,21);
      this.add(textLabel, BorderLayout.WEST);
      this.add(infoLabel, BorderLayout.CENTER);
    }

    public void setInfoText(String info) 
    {
      infoLabel.setText(info);
      infoLabel.repaint();
    }

    public void setLabelText(String label) 
    {
      textLabel.setText(label);
      textLabel.repaint();
    }
  }
  /**
   * Logger for every caught exception in this class. It is assigned first in the constructor so
   * that the constructor's catch can use it.
   */
  private Category CAT;
  private BorderLayout borderLayout1 = new BorderLayout();
  private KvPanel m_panelNorth = new KvPanel();
  private KvVerticalFlowLayout verticalFlowLayout1 = new KvVerticalFlowLayout();
  private KvPanel m_panelProgram = new KvPanel();
  private KvPanel m_panelFile = new KvPanel();
  private KvPanel m_panelComponent = new KvPanel();
  private KvPanel m_panelSubTitle = new KvPanel();
  private KvsLabel m_labAddInfo = new KvsLabel();
  private GridLayout gridLayout1 = new GridLayout();
  private KvPanel m_panelComp = new KvPanel();
  private KvPanel m_panelDevice = new KvPanel();
  private KvPanel m_panelInstance = new KvPanel();
  private KvPanel m_panelMessage = new KvPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private KvsLabel m_labComponent = new KvsLabel();
  private KvNumFieldStd m_nfComponent = new KvNumFieldStd();
  private BorderLayout borderLayout3 = new BorderLayout();
  private KvNumFieldStd m_nfMessage = new KvNumFieldStd();
  private KvsLabel m_labMessage = new KvsLabel();
  private BorderLayout borderLayout4 = new BorderLayout();
  private BorderLayout borderLayout5 = new BorderLayout();
  private KvsLabel m_labInstance = new KvsLabel();
  private KvsLabel m_labDevice = new KvsLabel();
  private KvNumFieldStd m_nfInstance = new KvNumFieldStd();
  private KvNumFieldStd m_nfDevice = new KvNumFieldStd();
  private BorderLayout borderLayout6 = new BorderLayout();
  private KvTextFieldStd m_tfLocation = new KvTextFieldStd();
  private KvsLabel m_labLocation = new KvsLabel();
  private BorderLayout borderLayout7 = new BorderLayout();
  private KvsLabel m_labProgram = new KvsLabel();
  private KvPanel m_panelStep = new KvPanel();
  private BorderLayout borderLayout8 = new BorderLayout();
  private KvsLabel m_labStep = new KvsLabel();
  private KvTextFieldStd m_tfProgram = new KvTextFieldStd();
  private KvNumFieldStd m_nfStep = new KvNumFieldStd();
  private KvScrollPanel m_scrollPanelAddInfo;
  private KvPanel m_panelAddInfos = new KvPanel();
  private KvVerticalFlowLayout verticalFlowLayout2 = new KvVerticalFlowLayout();
  /**
   * Handle of the variable group, passed to activateGroup and deactivateGroup. It stays null if
   * initVariables fails before addGroup.
   */
  private Integer m_commId = null;
  private KVariable m_varReqIdCompNr;
  private KVariable m_varReqIdMsgNr;
  private KVariable m_varReqIdInstNr;
  private KVariable m_varActIdCompNr;
  private KVariable m_varCompNr;
  private KVariable m_varMsgNr;
  private KVariable m_varInstanceNr;
  private KVariable m_varDeviceNr;
  private KVariable m_varLocation;
  private KVariable m_varProgName;
  private KVariable m_varProgStep;
  private KVariable m_varMsgCount;
  /**
   * m_varInfo[i] and m_varLabel[i] feed row m_addInfoPanels[i]. All three arrays have
   * NR_OF_INFO_ENTRIES elements.
   */
  private KVariable[] m_varInfo;
  private KVariable[] m_varLabel;
  /**
   * Raised by one on every call of requestAdditionalInfo, after the three request id parts are
   * written.
   */
  private KVariable m_varReqCnt; 
  private VarPanel[] m_addInfoPanels=null;
  /**
   * Base name passed to ResourceBundle.getBundle, resolved against the default locale each time
   * changeLocale runs.
   */
  private String RESOURCE_FILE = "additionalMsgInfoPanel";
  /**
   * Sizes the row array and both variable arrays and bounds every loop over them.
   */
  private int NR_OF_INFO_ENTRIES=20;
  /**
   * Default text, used until changeLocale loads labNoInfoText from the bundle.
   */
  private String m_labNoInfoText="keine Information";
  
  public AddMsgInfoPanel()
  {
       
    try
    {
      // The order of these calls matters. CAT is set first so that the catch can log. jbInit
      // creates m_panelAddInfos and the scroll panel that the row code uses. The rows must exist
      // before initVariables registers this panel as listener, so that events arriving from then
      // on find them. changeLocale then replaces the built-in labels. An exception skips the
      // remaining steps and is only logged.
      CAT = Category.getInstance("AddMsgInfoPanel");
      jbInit();
      initAddInfoPanel();
      initVariables();
      changeLocale();
    }
    catch(Exception exception)
    {
      CAT.error("Constructor: ", exception);
    }
  }

  public void activatePanel()
  {
    // The localized texts are reloaded on every activation, so a change of default locale shows
    // the next time the panel is activated.
    changeLocale();
    HmiVariableService.getService().activateGroup(m_commId);
  }

  private void changeLocale() 
  {
    // Overwrites the German defaults from jbInit with bundle strings. A missing bundle or key is
    // logged and ends the method: labels already set keep the new text, and the rest, including
    // m_labNoInfoText, keep their previous value.
    try 
    {
      ResourceBundle localResource = ResourceBundle.getBundle(RESOURCE_FILE);
      m_labAddInfo.setText(localResource.getString("dlgTitleAdditionalInfo"));
      m_labComponent.setText(localResource.getString("labComponentNr"));
      m_labMessage.setText(localResource.getString("labMessageNr"));
      m_labInstance.setText(localResource.getString("labInstanceNr"));
      m_labDevice.setText(localResource.getString("labDeviceNr"));
      m_labLocation.setText(localResource.getString("labLocation"));
      m_labProgram.setText(localResource.getString("labProgramName"));
      m_labStep.setText(localResource.getString("labProgramStep"));
      // This text is not shown right away. valueChanged writes it into the location and program
      // fields when actId turns -1.
      m_labNoInfoText = localResource.getString("labNoInfoText");
    } catch (Exception ex) 
    {
      CAT.error("changeLocale: ", ex);
    }
  }

  public void deactivatePanel()
  {
    // Counterpart of activatePanel, using the same group handle.
    HmiVariableService.getService().deactivateGroup(m_commId);
  }

  private void initAddInfoPanel()
  {
    // All rows are created up front, hidden, and added in index order. Later code only toggles
    // their visibility and text, and reorganizeAddInfoPanel re-adds the visible ones.
    m_addInfoPanels = new VarPanel[NR_OF_INFO_ENTRIES];
    for (int i=0;i<NR_OF_INFO_ENTRIES;i++)
    {
      // The dummy texts are replaced by the first label or info change for that row.
      m_addInfoPanels[i] = new VarPanel(this,"dummy","dummy");
      m_addInfoPanels[i].setVisible(false);
      m_panelAddInfos.add(m_addInfoPanels[i]);
    }
  }

   private void initVariables()
   {
    try
    {
      // Collects every variable this panel listens to: nine single values plus one label and one
      // info per entry, 9 + 2 × 20 = 49 in all. They can then be switched on and off as one group.
      Vector addInfoVariables = new Vector();

      HmiVariableService serviceClient = HmiVariableService.getService();

      // The request variables are only written, by requestAdditionalInfo. They are fetched without
      // a listener and left out of the group, so writing them does not come back through
      // valueChanged here.
      m_varReqIdCompNr = serviceClient.getVariable("system.sv_MessageInfo2HMI.requestId.componentNr");
      m_varReqIdMsgNr = serviceClient.getVariable("system.sv_MessageInfo2HMI.requestId.messageNr");
      m_varReqIdInstNr = serviceClient.getVariable("system.sv_MessageInfo2HMI.requestId.instanceNr");
      m_varReqCnt = serviceClient.getVariable("system.sv_MessageInfo2HMI.reqCnt");

      // Each registerVariable call passes this, so changes come back through valueChanged.
      m_varActIdCompNr = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.actId.componentNr", this );
      addInfoVariables.addElement(m_varActIdCompNr);
      m_varCompNr = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diCompNr", this);
      addInfoVariables.addElement(m_varCompNr);
      m_varMsgNr = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diMsgNr", this);
      addInfoVariables.addElement(m_varMsgNr);
      m_varInstanceNr = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diInstanceNr", this);
      addInfoVariables.addElement(m_varInstanceNr);
      m_varMsgCount =
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diMsgCount", this);
      addInfoVariables.addElement(m_varMsgCount);
      m_varDeviceNr = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diDeviceCount", this);
      addInfoVariables.addElement(m_varDeviceNr);
      m_varLocation = 
         HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.zLocation", this);
      addInfoVariables.addElement(m_varLocation);
      m_varProgName = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.zPrgName", this);
      addInfoVariables.addElement(m_varProgName);
      m_varProgStep = 
        HmiVariableService.registerVariable("system.sv_MessageInfo2HMI.data.diLineNr", this);
      addInfoVariables.addElement(m_varProgStep);
      m_varLabel = new KVariable[NR_OF_INFO_ENTRIES];
      m_varInfo = new KVariable[NR_OF_INFO_ENTRIES];
      for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
      {
        // Array indices on the variable side start at 1, so Java index i maps to additionalData[i
        // + 1]. For example, row 0 reads additionalData[1] and row 19 reads additionalData[20].
        m_varLabel[i] =
          HmiVariableService.registerVariable(
            "system.sv_MessageInfo2HMI.data.additionalData[" + (i + 1) + "].zLabel",
            this);
        m_varInfo[i] =
          HmiVariableService.registerVariable(
            "system.sv_MessageInfo2HMI.data.additionalData[" + (i + 1) + "].zInfo",
            this);
        addInfoVariables.addElement(m_varLabel[i]);
        addInfoVariables.addElement(m_varInfo[i]);
      }
      // The returned handle is the only link to the group afterwards.
      m_commId = serviceClient.addGroup("AddMsgInfoVarGroup", addInfoVariables);
    }
    catch (Exception ex)
    {
      // Any variable not assigned before the exception stays null, and so does m_commId.
      CAT.error("initVariables: ", ex);
    }
  }

  private void jbInit() throws Exception
  {
    // Builds a north area (title, a four-column row of id numbers, source file row, program row)
    // above a scroll panel that holds the entry rows.
    this.setLayout(borderLayout1);
    m_panelNorth.setLayout(verticalFlowLayout1);
    m_labAddInfo.setFont(new Font("Dialog", Font.BOLD, 18));
    m_labAddInfo.setJustification(32);
    m_labAddInfo.setLabel("Zusatzinfo");
    m_panelComponent.setLayout(gridLayout1);
    gridLayout1.setColumns(4);
    gridLayout1.setHgap(10);
    m_panelComp.setLayout(borderLayout2);
    m_labComponent.setJustification(32);
    m_labComponent.setLabel("Komponente:");
    m_labComponent.setPreferredSize(new Dimension(100, 21));
    // Five digits before the decimal point and none after, so each number field holds a whole
    // number of up to five digits.
    m_nfComponent.setPreComma(5);
    m_nfComponent.setPostComma(0);
    m_nfComponent.setEditable(true);
    // Disabled, so the field serves for display. Its values are set through setValue by this
    // class.
    m_nfComponent.setEnabled(false);
    m_nfComponent.setPreferredColumns(5);
    m_panelMessage.setLayout(borderLayout3);
    m_nfMessage.setPreComma(5);
    m_nfMessage.setPostComma(0);
    m_nfMessage.setEditable(true);
    m_nfMessage.setEnabled(false);
    m_nfMessage.setMinColumns(4);
    m_nfMessage.setPreferredColumns(5);
    m_labMessage.setJustification(32);
    m_labMessage.setLabel("Meldung:");
    m_panelInstance.setLayout(borderLayout4);
    m_panelDevice.setLayout(borderLayout5);
    m_labInstance.setJustification(32);
    m_labInstance.setLabel("Instanz:");
    m_labDevice.setJustification(32);
    m_labDevice.setLabel("Gerät:");
    m_nfInstance.setPreComma(5);
    m_nfInstance.setPostComma(0);
    m_nfInstance.setEditable(true);
    m_nfInstance.setEnabled(false);
    m_nfInstance.setPreferredColumns(5);
    m_nfDevice.setPreComma(5);
    m_nfDevice.setPostComma(0);
    m_nfDevice.setEditable(true);
    m_nfDevice.setEnabled(false);
    m_nfDevice.setPreferredColumns(5);
    m_panelFile.setLayout(borderLayout6);
    m_tfLocation.setText("m_tfLocation");
    m_tfLocation.setEditable(true);
    m_tfLocation.setEnabled(false);
    m_labLocation.setJustification(32);
    m_labLocation.setLabel("Sourcedatei:");
    m_labLocation.setPreferredSize(new Dimension(100, 21));
    m_panelProgram.setLayout(borderLayout7);
    m_labProgram.setJustification(32);
    m_labProgram.setLabel("Programm:");
    m_labProgram.setPreferredSize(new Dimension(100, 21));
    m_panelStep.setLayout(borderLayout8);
    m_labStep.setJustification(32);
    m_labStep.setLabel("Step/Zeile:");
    m_tfProgram.setText("m_tfProgram");
    m_tfProgram.setEditable(true);
    m_tfProgram.setEnabled(false);
    m_nfStep.setPreComma(5);
    m_nfStep.setPostComma(0);
    m_nfStep.setEditable(true);
    m_nfStep.setEnabled(false);
    m_nfStep.setFocusingEnabled(true);
    m_nfStep.setPreferredColumns(5);
    this.setPreferredSize(new Dimension(300, 135));
    m_panelAddInfos.setLayout(verticalFlowLayout2);
    this.add(m_panelNorth, java.awt.BorderLayout.NORTH);
    m_panelNorth.add(m_panelSubTitle, null);
    m_panelNorth.add(m_panelComponent, null);
    m_panelNorth.add(m_panelFile, null);
    m_panelNorth.add(m_panelProgram, null);
    m_panelSubTitle.add(m_labAddInfo, java.awt.BorderLayout.NORTH);
    m_panelComponent.add(m_panelComp, null);
    m_panelComponent.add(m_panelMessage, null);
    m_panelComponent.add(m_panelInstance, null);
    m_panelComponent.add(m_panelDevice, null);
    m_panelComp.add(m_labComponent, java.awt.BorderLayout.CENTER);
    m_panelComp.add(m_nfComponent, java.awt.BorderLayout.EAST);
    m_panelMessage.add(m_nfMessage, java.awt.BorderLayout.EAST);
    m_panelMessage.add(m_labMessage, java.awt.BorderLayout.CENTER);
    m_panelInstance.add(m_labInstance, java.awt.BorderLayout.CENTER);
    m_panelInstance.add(m_nfInstance, java.awt.BorderLayout.EAST);
    m_panelDevice.add(m_labDevice, java.awt.BorderLayout.CENTER);
    m_panelDevice.add(m_nfDevice, java.awt.BorderLayout.EAST);
    m_panelFile.add(m_tfLocation, java.awt.BorderLayout.CENTER);
    m_panelFile.add(m_labLocation, java.awt.BorderLayout.WEST);
    m_panelProgram.add(m_labProgram, java.awt.BorderLayout.WEST);
    // The step panel sits EAST of the program name, which fills the remaining width in CENTER.
    m_panelProgram.add(m_panelStep, java.awt.BorderLayout.EAST);
    m_panelStep.add(m_labStep, java.awt.BorderLayout.WEST);
    m_panelProgram.add(m_tfProgram, java.awt.BorderLayout.CENTER);
    m_scrollPanelAddInfo = new KvScrollPanel(m_panelAddInfos, false);
    // The scroll panel moves 26 units per arrow step and 312 units, twelve such steps, per block.
    m_scrollPanelAddInfo.getVScrollbar().setUnitIncrement(26);
    m_scrollPanelAddInfo.getVScrollbar().setBlockIncrement(312);
    this.add(m_scrollPanelAddInfo, java.awt.BorderLayout.CENTER);
    // m_nfStep is added last but goes to CENTER of the step panel, next to its WEST label.
    m_panelStep.add(m_nfStep, java.awt.BorderLayout.CENTER);
  }


  /**
   * Rebuilds the info list so that only the visible entries are laid out.
   */
  private void reorganizeAddInfoPanel() 
  {
    // Hidden rows are not lost: they stay in m_addInfoPanels and return on the next call once
    // visible again. Re-adding by index keeps the rows in array order, and validate recomputes the
    // scroll extent after the change.
    m_panelAddInfos.removeAll();
    for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
    {
      if (m_addInfoPanels[i].isVisible()) 
      {
        m_panelAddInfos.add(m_addInfoPanels[i]);
      }
    }
    m_scrollPanelAddInfo.validate();
    m_scrollPanelAddInfo.repaint();
  }

  public void requestAdditionalInfo(MsgId selId)
  {
    // Sends a request for the details of selId. Any failure is logged, and the remaining writes
    // and field updates are skipped.
    try
    {
      HmiVariableService.getService().writeValidValue(m_varReqIdCompNr,new Integer(selId.m_CompNr), false);
      HmiVariableService.getService().writeValidValue(m_varReqIdMsgNr,new Integer(selId.m_Nr), false);
      HmiVariableService.getService().writeValidValue(m_varReqIdInstNr,new Integer(selId.m_InstNr), false);
      // The counter is written after the three id parts, so the id is already in place when the
      // counter changes. It is a read-modify-write: a current value of 7 is written back as 8.
      HmiVariableService.getService().writeValidValue(m_varReqCnt,new Integer(m_varReqCnt.getIntValue()+1), false);

      // The id fields are filled from selId at once, without waiting for the answer. Later
      // component and message number events overwrite them.
      m_nfComponent.setValue(""+selId.m_CompNr);
      m_nfMessage.setValue(""+selId.m_Nr);
      m_nfInstance.setValue(""+selId.m_InstNr);
    } catch (Exception ex) 
    {
      CAT.error("requestAdditionalInfo: ", ex);
    }
  }

  public void valueChanged(ValueChangedEvent valueChangedEvent) 
  {
    try 
    {
      // Every single-value branch sets its own field from the event, then refreshes the other
      // detail fields from their current variable values and recomputes which rows are visible.
      // The display therefore matches the variables whatever order the updates arrive in.
      KVariable varChanged = valueChangedEvent.getVariable();
      if (varChanged == m_varActIdCompNr) 
      {
        int actIdxCompNr = varChanged.getIntValue();
        // A value of -1 puts the panel into the no-information state. Device and step are cleared,
        // location and program get m_labNoInfoText, and all rows are hidden. The component and
        // message fields are left as they were.
        if (actIdxCompNr == -1) 
        {
          // In this state the instance field shows diInstanceNr. In the other branch it shows
          // diMsgCount instead.
          m_nfInstance.setValue(m_varInstanceNr.getStringValue());
          m_nfInstance.repaint();
          m_nfDevice.setValue("");
          m_nfDevice.repaint();
          m_tfLocation.setValue(m_labNoInfoText);
          m_tfLocation.repaint();
          m_tfProgram.setValue(m_labNoInfoText);
          m_tfProgram.repaint();
          m_nfStep.setValue("");
          m_nfStep.repaint();
          for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
          {
            m_addInfoPanels[i].setVisible(false);
          }
          reorganizeAddInfoPanel();
        } else 
        {
          // Any actId other than -1 refreshes every detail field from the current data variables.
          m_nfInstance.setValue(m_varMsgCount.getStringValue());
          m_nfInstance.repaint();
          m_nfDevice.setValue(m_varDeviceNr.getStringValue());
          m_nfDevice.repaint();
          m_tfLocation.setValue(m_varLocation.getStringValue());
          m_tfLocation.repaint();
          m_tfProgram.setValue(m_varProgName.getStringValue());
          m_tfProgram.repaint();
          m_nfStep.setValue(m_varProgStep.getStringValue());
          m_nfStep.repaint();
          // A row is shown only when its info text is non-null and non-empty. For example, if only
          // additionalData[3].zInfo holds text, only row 2 is shown. The label text plays no part
          // in visibility here.
          for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
          {
            String labelInfo = m_varInfo[i].getStringValue();
            if (labelInfo != null && !labelInfo.equals("")) 
            {
              m_addInfoPanels[i].setVisible(true);
            } else 
            {
              m_addInfoPanels[i].setVisible(false);
            }
          }
          reorganizeAddInfoPanel();
        }
      } else if (varChanged == m_varCompNr) 
      {
        // The component number comes from the event itself. The other fields are re-read so they
        // match the same answer.
        m_nfComponent.setValue(varChanged.getStringValue());
        m_nfComponent.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varMsgNr) 
      {
        m_nfMessage.setValue(varChanged.getStringValue());
        m_nfMessage.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0; i < NR_OF_INFO_ENTRIES; i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varMsgCount)
      {
        // The message count goes into the instance field, as in the non -1 actId branch.
        m_nfInstance.setValue(varChanged.getStringValue());
        m_nfInstance.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0;i < NR_OF_INFO_ENTRIES;i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varDeviceNr) 
      {
        // The device field shows the value of the diDeviceCount variable.
        m_nfDevice.setValue(varChanged.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0;i < NR_OF_INFO_ENTRIES;i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varLocation)
      {
        m_tfLocation.setValue(varChanged.getStringValue());
        m_tfLocation.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0;i < NR_OF_INFO_ENTRIES;i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varProgName) 
      {
        m_tfProgram.setValue(varChanged.getStringValue());
        m_tfProgram.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_nfStep.setValue(m_varProgStep.getStringValue());
        m_nfStep.repaint();
        for (int i = 0;i < NR_OF_INFO_ENTRIES;i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else if (varChanged == m_varProgStep) 
      {
        m_nfStep.setValue(varChanged.getStringValue());
        m_nfStep.repaint();
        m_nfDevice.setValue(m_varDeviceNr.getStringValue());
        m_nfDevice.repaint();
        m_tfLocation.setValue(m_varLocation.getStringValue());
        m_tfLocation.repaint();
        m_tfProgram.setValue(m_varProgName.getStringValue());
        m_tfProgram.repaint();
        for (int i = 0;i < NR_OF_INFO_ENTRIES;i++) 
        {
          String labelInfo = m_varInfo[i].getStringValue();
          if (labelInfo != null && !labelInfo.equals("")) 
          {
            m_addInfoPanels[i].setVisible(true);
          } else 
          {
            m_addInfoPanels[i].setVisible(false);
          }
        }
        reorganizeAddInfoPanel();
      } else 
      {
        // Guards against arrays left null when initVariables failed before creating them.
        if (m_varLabel != null && m_varInfo != null)
        {
          for (int i = 0; i < NR_OF_INFO_ENTRIES;i++) 
          {
            if (varChanged == m_varLabel[i]) 
            {
              // A label change decides visibility by the label text, unlike the bulk refresh
              // above, which goes by the info text. The label is set even when it is empty or
              // null.
              String labelInfo = varChanged.getStringValue();
              if (labelInfo != null && !labelInfo.equals("")) 
              {
                m_addInfoPanels[i].setVisible(true);
              } else 
              {
                m_addInfoPanels[i].setVisible(false);
              }
              m_addInfoPanels[i].setLabelText(labelInfo);
              reorganizeAddInfoPanel();
            } else if (varChanged == m_varInfo[i]) 
            {
              // An info change only updates the row's text. Visibility waits for the next label
              // change or bulk refresh, so only validate and repaint run here, without
              // reorganizing.
              m_addInfoPanels[i].setInfoText(varChanged.getStringValue());
              m_scrollPanelAddInfo.validate();
              m_scrollPanelAddInfo.repaint();
            }
          } 
        } 
      }
    } catch (Exception ex) 
    {
      // An exception, such as one from a null variable, ends the handling of this event. It is
      // logged, and fields already updated keep their new values.
      CAT.error("valueChanged:", ex); 
    }
  }
     
       
}
