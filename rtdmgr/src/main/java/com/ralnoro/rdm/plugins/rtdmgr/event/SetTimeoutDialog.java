/*
 * A modal dialog edits one event definition's timeout, with a checkbox that turns the timeout on
 * or off and a text field that holds its value. The constructor builds the panels once. Then edit
 * or getPanel points the dialog at an event and calls setupUI, which lays the panels out again and
 * loads them from that event. Pressing OK copies the input into the event and writes it to the
 * repository, and the dialog closes only if both steps succeed, while Cancel closes without
 * changes. getIsOk reports afterwards whether a save happened, and getPanel instead returns the
 * content pane with no name row or buttons.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SetTimeoutDialog extends JDialog {

  private GridBagLayout gridbag = new GridBagLayout();

  private GridBagConstraints cons = new GridBagConstraints();

  private JPanel enablePanel, namePanel, valuePanel;

  protected JButton m_btnOk = new JButton(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.ok.txt")); //$NON-NLS-1$

  protected JButton m_btnCancel = new JButton(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.cancel.txt")); //$NON-NLS-1$

  protected JButton m_btnHelp = new JButton(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.help.txt")); //$NON-NLS-1$

  /**
   * Set to true by getPanel; nothing in this class sets it back to false.
   */
  protected boolean noButton = false;

  /** The repository on which this dialog is based */
  protected RDMRepositoryInterface m_rep;

  /** The EventDefinition being worked on */
  protected EventDefinition m_event;

  /** The content pane of this dialog */
  protected Container m_contentPane;

  /**
   * Set true only by commitExitAction after the repository put succeeds; nothing resets it, so it
   * stays true for later edits of the same dialog.
   */
  protected boolean isOk = false;

  public SetTimeoutDialog(Component parent, RDMRepositoryInterface rep, EventDefinition event) {
    m_rep = rep;
    m_event = event;
    m_contentPane = this.getContentPane();
    // initialize reads m_event's name for the name label, so event must not be null here.
    initialize();
  }

  private void initialize() {
    namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel nameLabel = new JLabel(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.name.txt")); //$NON-NLS-1$
    nameLabel.setPreferredSize(new Dimension(80, 25));
    m_eventName = new JLabel(m_event.getName());
    namePanel.add(nameLabel);
    namePanel.add(m_eventName);

    valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel valueLabel = new JLabel(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.value.txt")); //$NON-NLS-1$
    valueLabel.setPreferredSize(new Dimension(80, 25));
    valuePanel.add(valueLabel);

    m_timeoutValue = new JTextField(40);
    valuePanel.add(m_timeoutValue);

    enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    enablePanel.add(m_enable);
    // Keeps the field usable only while the box is ticked; setupUIFromEvent applies the same rule
    // when loading.
    m_enable.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (m_enable.isSelected()) {
          m_timeoutValue.setEditable(true);
          m_timeoutValue.setEnabled(true);
        } else {
          m_timeoutValue.setEditable(false);
          m_timeoutValue.setEnabled(false);
        }
      }
    });

    // Being modal, setVisible(true) blocks the caller until the dialog is hidden.
    setModal(true);
  }

  private void setupUI() {
    gridbag = new GridBagLayout();
    cons = new GridBagConstraints();
    m_contentPane.setLayout(gridbag);
    // Clearing the pane lets setupUI run again on each edit or getPanel call without stacking
    // duplicate rows.
    m_contentPane.removeAll();

    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.insets = new Insets(0, 5, 0, 5);
    cons.gridwidth = 1;
    // Embedded through getPanel, the host dialog shows the name and its own buttons.
    if (!noButton) {
      gridbag.setConstraints(namePanel, cons);
      m_contentPane.add(namePanel);
    }

    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 0;
    cons.gridy = 1;
    cons.insets = new Insets(0, 5, 0, 5);
    cons.gridwidth = 1;
    gridbag.setConstraints(enablePanel, cons);
    m_contentPane.add(enablePanel);

    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridx = 0;
    cons.gridy = 2;
    cons.insets = new Insets(0, 5, 0, 5);
    cons.gridwidth = 1;
    gridbag.setConstraints(valuePanel, cons);
    m_contentPane.add(valuePanel);

    cons.gridy = 3;
    // Row 3, anchored bottom-right, belongs to the button box; addExitButtons reuses these
    // constraints from cons.
    cons.anchor = GridBagConstraints.SOUTHEAST;
    if (!noButton) addExitButtons();

    pack();
    setResizable(false);

    // defaults
    setupUIFromEvent();
  }

  /**
   * Fills the controls from m_event; the field is usable only while the timeout is enabled.
   */
  protected void setupUIFromEvent() {
    // The stored timeout is shown even while disabled, and after a save with the box cleared that
    // value is 0.
    m_timeoutValue.setText(Long.toString(m_event.getTimeout()));
    m_enable.setSelected(m_event.isTimeoutEnabled());
    if (!m_enable.isSelected()) {
      m_timeoutValue.setEditable(false);
      m_timeoutValue.setEnabled(false);
    } else {
      m_timeoutValue.setEditable(true);
      m_timeoutValue.setEnabled(true);
    }
  }

  protected void addExitButtons() {
    // place the buttons in a box:
    Box boxExitButtons = new Box(BoxLayout.X_AXIS);
    boxExitButtons.add(Box.createGlue());
    boxExitButtons.add(m_btnOk);
    boxExitButtons.add(Box.createHorizontalStrut(4));
    boxExitButtons.add(m_btnCancel);
    boxExitButtons.add(Box.createHorizontalStrut(4));
    boxExitButtons.add(m_btnHelp);

    boxExitButtons.setBorder(new EmptyBorder(2, 2, 2, 2));

    // The buttons outlive each layout, so their listeners are added by the first one only.
    if (m_btnOk.getActionListeners().length == 0) m_btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Called when a button is pushed
        if (m_btnOk.isFocusOwner()) {
          m_exitButtonPressed = m_btnOk.getText(); // determine which button
          // was pressed
          if (commitExitAction()) {
            setVisible(false);
          } else m_exitButtonPressed = m_btnCancel.getText();
        }
      }
    });

    // Cancel records its own text, so commitExitAction skips saving and returns true, which hides
    // the dialog with isOk unchanged.
    if (m_btnCancel.getActionListeners().length == 0) m_btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Called when a button is pushed
        m_exitButtonPressed = m_btnCancel.getText();// determine which button
        // was pressed
        if (commitExitAction()) setVisible(false);

      }
    });

    if (m_btnHelp.getActionListeners().length == 0) m_btnHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Workspace.getWorkspace().showHelp("rtdmgr", "event_timeout_dlg", SetTimeoutDialog.this, //$NON-NLS-1$ //$NON-NLS-2$
                HelpClassLoader.getInstance(SetTimeoutDialog.this.getClass()));
      }
    });

    gridbag.setConstraints(boxExitButtons, cons);
    m_contentPane.add(boxExitButtons);

  }

  /**
   * Returns false after showing an error. The field must hold a non-negative long even when the
   * box is cleared: "30" ticked stores 30, "30" cleared stores 0, and "-5", "abc" or an empty
   * field are rejected.
   */
  boolean copyInputToEvent() {
    boolean copied = true;
    try {
      long value = Long.parseLong(m_timeoutValue.getText());
      // Sends negative values down the same error path as unparsable text.
      if (value < 0) throw new Exception();
      if (m_enable.isSelected()) {
        m_event.setTimeout(value);
      } else {
        m_event.setTimeout(0);
      }
    } catch (Exception e) {
      String message = MessageFormat.format(
              RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.invalidValue.Error.fmt.txt"), //$NON-NLS-1$
              m_timeoutValue.getText(), m_event.getName());
      MessageUtil.displayMessage(
              message, RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.invalidValue.Error.title.txt"), //$NON-NLS-1$
              JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
      copied = false;
      return copied;
    }

    // A rejected value never reaches a setter, because parsing and the sign check come first, so
    // m_event stays unchanged on failure.
    m_event.setTimeoutEnabled(m_enable.isSelected());

    return copied;
  }

  /**
   * Return stored exit status
   */
  public boolean getIsOk() {
    return isOk;
  }

  private void resetUI() {
  }

  public boolean actionApproved() {
    // The marker starts as the Cancel text, so this is false until OK is pressed.
    return (m_exitButtonPressed == m_btnOk.getText());
  }

  @SuppressWarnings("deprecation")
  protected boolean commitExitAction() {
    // Returns whether the dialog may close. Without an OK press it returns true at once. With OK
    // it needs valid input and a successful put, and only then sets isOk.
    boolean retValue = true;

    if (actionApproved()) {
      if (copyInputToEvent()) {
        try {
          m_rep.put(m_event);
        } catch (Exception e) {
          MessageUtil.displayMessage(
                  MessageFormat.format(
                          RDMPluginResource.getLocalizedMessage("Event.Action.Timeout.activatefailedrepository.fmt.txt"), //$NON-NLS-1$
                          m_event.getName(), m_event.getType()), JOptionPane.ERROR_MESSAGE,
                  JOptionPane.DEFAULT_OPTION);
          // By now copyInputToEvent has already changed m_event in memory, even though the put
          // failed.
          return false;
        }

        isOk = true;
        return true;
      } else return false;
    }
    return retValue;
  }

  public void edit(EventDefinition event) {
    // The name label keeps the name that initialize read from the constructor's event; edit does
    // not update it.
    m_event = event;

    setTitle(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.title.fmt.txt", m_event.getName()));

    setupUI();

    m_btnHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      }
    });

    resetUI();
  }

  /**
   * Returns the content pane for use in another container; no button here writes the event or sets
   * isOk.
   */
  public Container getPanel(EventDefinition event) {
    m_event = event;

    noButton = true;

    setupUI();

    return m_contentPane;
  }

  private JLabel m_eventName = null;

  /**
   * Holds the text of the last exit button pressed; field initializers run in order, so
   * m_btnCancel already exists here.
   */
  private String m_exitButtonPressed = m_btnCancel.getText();

  private JTextField m_timeoutValue = null;

  /**
   * Created with the other field initializers, before the constructor body runs, so initialize can
   * use it.
   */
  private JCheckBox m_enable = new JCheckBox(RDMPluginResource.getLocalizedMessage("SetTimeoutDialog.enable.txt"));
}
