/*
 * Lets the user enter one value for a global variable, checks it against the variable's data type
 * and keeps the accepted value for the caller. Both constructors copy the given values and build
 * the editor through initializePanel. Boolean variables with exactly one value get a false/true
 * combo box; every other case gets a text field, plus a calendar button for datetime variables.
 * onOK compiles the entry with GlobalVariableCompiler and, only when that succeeds, replaces the
 * copied list with the single new value. Callers read isCancel and getValues after the dialog
 * closes.
 */
package com.ralnoro.rdm.plugins.rtdmgr.globalvariable;

import com.ralnoro.analytics.ph.common.exp.LiteralDate;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.swing.visuals.CalendarDialog;
import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog for setting global variable values.
 */
public class SetValueDialog extends WAStandardDialog {

   private static final Logger _logger = Logger.getLogger(SetValueDialog.class);
    private GridBagLayout gridbag = new GridBagLayout();
    private GridBagConstraints cons = new GridBagConstraints();

    /**
     * Holds the label and the one editor chosen in initializePanel; the constructors place it in
     * the center of mainPanel.
     */
    private JPanel valuePanel;
    /**
     * Text editor. It is always created, but added to valuePanel only when the combo box is not.
     */
    private JTextField m_value;
    /**
     * Boolean editor. onOK treats it as the active editor exactly when it has a parent, which is
     * when initializePanel added it.
     */
    private JComboBox b_value;
    private JButton timeButton;

    private GlobalVariableDefinition _gvdef;

    protected Container m_contentPane;
    /**
     * The dialog's own copy of the values. After a successful OK it holds exactly one entry.
     */
    private List _values;
    /**
     * Set to true by onCancel and never reset.
     */
    private boolean cancel=false;
    WAPanel mainPanel;

    public SetValueDialog(Workspace parent, GlobalVariableDefinition gvdef,List values) {

        super(parent, true);

        _gvdef=gvdef;

        // Copies the list so edits stay inside the dialog until the caller reads getValues. A null
        // values list makes addAll throw.
        _values=new ArrayList();
        _values.addAll(values);
        mainPanel=new WAPanel();
        mainPanel.setLayout(new BorderLayout());
        // Must run after _gvdef and _values are set, because it picks the editor from the type and
        // the value count. It must also run before valuePanel is added on the next line, because
        // it creates that panel.
        initializePanel();
        mainPanel.add(valuePanel,BorderLayout.CENTER);
        // This constructor puts the variable's name in the title. The one taking a dialog parent
        // uses a fixed title instead.
        setTitle(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.fmt.txt", _gvdef.getName()));
        setResizable(false);
        mainPanel.setMinimumSize(this.getPreferredSize());

        setMainPanel(mainPanel);
        setHelpProduct("rtdmgr");
        setHelpTopic("globalvar_r_name_dlg");
    }

    /**
     * Same setup as the workspace constructor, for a dialog opened from another dialog; only the
     * parent and the title differ.
     */
    public SetValueDialog(WAStandardDialog parent, GlobalVariableDefinition gvdef,List values) {

        super(parent, true);

        _gvdef=gvdef;

        _values=new ArrayList();
        _values.addAll(values);
        mainPanel=new WAPanel();
        mainPanel.setLayout(new BorderLayout());
        initializePanel();
        mainPanel.add(valuePanel,BorderLayout.CENTER);
        setTitle(RDMPluginResource.getLocalizedMessage("SetValueDialog.title.txt"));
        setResizable(false);
        mainPanel.setMinimumSize(this.getPreferredSize());

        setMainPanel(mainPanel);

        setHelpProduct("rtdmgr");
        setHelpTopic("globalvar_r_name_dlg");
    }

    public List getValues()
    {
        return _values;
    }
    public ClassLoader getHelpClassLoader()
    {
        // The help product and topic set in the constructors are looked up through the loader tied
        // to this class.
        return HelpClassLoader.getInstance(this.getClass());
    }

    /**
     * Builds valuePanel from the definition's type and the number of current values. Example: a
     * BOOLEAN variable with the values ["true"] gets the combo box, while the same variable with
     * two values, or with none, gets the text field.
     */
    private void initializePanel() {
        valuePanel=new JPanel();

        JLabel valueLabel=new JLabel(RDMPluginResource.getLocalizedMessage("SetValueDialog.value.txt"));
   valueLabel.setPreferredSize(new Dimension(80,25));

        m_value=new JTextField(30);
        String []b_values=new String[]{"false","true"};
        b_value=new JComboBox(b_values);
        valuePanel.add(valueLabel);

        if(_gvdef.getType()==DataTypes.BOOLEAN&&_values.size()==1)
            valuePanel.add(b_value);
        else
            valuePanel.add(m_value);
        // The text field is filled from the first value even when the combo box is shown. Values
        // must be strings here, or the cast fails.
        if(_values.size()>0)
            m_value.setText((String)_values.get(0));
        else
             m_value.setText("");

        // Datetime variables get a button that opens a calendar, so the user can pick a moment
        // instead of typing the literal.
        if(_gvdef.getType()==DataTypes.DATETIME)
        {

            timeButton=new JButton(RDMPluginResource.getImageIcon("SetValueDialog.Time.image"));
            timeButton.setToolTipText(RDMPluginResource.getLocalizedMessage("SetValuePanel.Time.tooltip.txt"));
            timeButton.setPreferredSize(new Dimension(20,20));
            valuePanel.add(timeButton);

            // A new calendar dialog is built on every press, so nothing from an earlier pick
            // carries over except the text already in the field.
            timeButton.addMouseListener(new MouseAdapter() {
                                                public void mousePressed(MouseEvent e) {

                                                     final CalendarDialog calendar = new CalendarDialog(
                                                       SetValueDialog.this,
                                                       RDMPluginResource.getLocalizedMessage("SetValuePanel.Time.tooltip.txt"));

                                                    calendar.getPanel().addPropertyChangeListener( new PropertyChangeListener()
                                                    {
                                                        public void propertyChange( PropertyChangeEvent e) {
                                                           // The calendar panel reports size changes under this
                                                           // name, and repacking its window lets the window
                                                           // grow or shrink to fit. The window is null until
                                                           // the panel has been placed in one.
                                                           if ( e.getPropertyName().equals("sizeChanged"))
                                                           {
                                                              Window parentWindow =(Window)((JPanel)e.getSource()).getTopLevelAncestor();
                                                             if (parentWindow != null)
                                                                 {
                                                                    parentWindow.pack();
                                                                }
                                                            }
                                                          }
                                                   });


                                                  // Any failure while setting up the calendar,
                                                  // including a literal in the field that cannot be
                                                  // parsed, shows an error message, and the calendar
                                                  // is not shown.
                                                  try
                                                  {

                                                    calendar.getPanel().showOKButton( true );
                                                    calendar.getPanel().showTimeButton( true );
                                                    calendar.getPanel().enableTimeButton( true );
                                                    calendar.getPanel().setShowSeconds (true);
                                                    calendar.pack();

                                                     // A blank field leaves the calendar on its own
                                                     // starting date. Otherwise the current literal is
                                                     // parsed so the calendar opens on that moment.
                                                     if(m_value.getText().trim().length()>0)
                                                   {

                                                      Calendar date=LiteralDate.parseDateLiteral(null,m_value.getText());
                                                       GregorianCalendar gDate=new GregorianCalendar();
                                                    // The calendar shows local time: it gets the stored GMT
                                                    // date and time as its local date and time. The OK
                                                    // handler turns them back into GMT.
                                                    gDate.setTime(sameDateAndTime(date, date.getTimeZone(), gDate.getTimeZone()).getTime());

                                                     calendar.getPanel().setSelectedDate( gDate );
                                                      calendar.getPanel().setCurrentDate( gDate );

                                                   }

                                           calendar.getPanel().getOKButton().addActionListener(new ActionListener() {

                                                    public void actionPerformed(ActionEvent e)
                                                    {
                                          // Runs when the calendar's OK button is pressed. The
                                          // result only reaches m_value and is checked later by
                                          // onOK. Example: a local pick of 14:30:00 is written as
                                          // 14:30:00 GMT, whatever the offset of the default zone.
                                          GregorianCalendar fDate = calendar.getPanel().getSelectedDate();
                                          // The chosen local date and time are stored as the GMT time.
                                          fDate = sameDateAndTime(fDate, TimeZone.getDefault(), TimeZone.getTimeZone("GMT"));


                                           String newDate=TimeUtilities.formatXMLTimeGMT(fDate);

                                           // drop the trailing zone marker and wrap as a datetime literal
                                           m_value.setText("'"+newDate.substring(0,newDate.length()-1)+"'dt");
                                                    }
                                                });

                                     calendar.setLocationRelativeTo(SetValueDialog.this);
                                     calendar.setVisible(true);
                            }
                            catch (Exception e1) {
                        MessageUtil.displayMessage(
                                            RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Canlendar.Error.txt"),
                                            RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Canlendar.Error.title.txt"),
                                            JOptionPane.ERROR_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION);

                     }
              }

            }
                );
        }
     else if(_gvdef.getType()==DataTypes.BOOLEAN)
      {

          // Selects the first value in the combo box. This has a visible effect only when
          // initializePanel added the combo, which happens when there is exactly one value.
          if(_values.size()>0)
          {
              b_value.setSelectedItem (_values.get(0));
              b_value.setName(RDMPluginResource.getLocalizedMessage("SetValueDialog.value.txt"));
          }

           else
             m_value.setText("");

      }
        // Gives the text field the same localized name as the combo box.
        m_value.setName(RDMPluginResource.getLocalizedMessage("SetValueDialog.value.txt"));
    }

    /**
     * Maps the definition's data type to the type the compiler checks the text against. Example:
     * DATETIME maps to DATE, and any type not listed maps to ANY.
     */
    protected ParseTreeType getParseTreeType(DataTypes type)
    {
        if(type.equals(DataTypes.STRING))
            return ParseTreeType.STRING;
        else if(type.equals(DataTypes.INT))
        	return ParseTreeType.INT;
        else if(type.equals(DataTypes.FLOAT))
        	return ParseTreeType.FLOAT;
        else if(type.equals(DataTypes.BOOLEAN))
        	return ParseTreeType.BOOL;
        else if(type.equals(DataTypes.DATETIME))
        	return ParseTreeType.DATE;
        else
        	return ParseTreeType.ANY;
    }


    /**
     * Validates and stores the entered value. On any error it returns false without calling
     * super.onOK, and _values keeps its earlier contents.
     */
    protected boolean onOK()
    {
        toggleButtonState(true);
        setVisible(true);
        try{
        	// The combo is read when it is shown (a boolean with one value); otherwise the text
        	// field is compiled instead.
        	if(b_value.getParent()!=null)
                GlobalVariableCompiler.compileGlobalVariableValue((String)b_value.getSelectedItem(),getParseTreeType(_gvdef.getType()));
        	else
                GlobalVariableCompiler.compileGlobalVariableValue(m_value.getText(),getParseTreeType(_gvdef.getType()));
        }
        catch(SemanticException ex)
        {
            // The error message names the variable's data type, as given by its toString.
            String message=MessageFormat.format(RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.fmt.txt"),_gvdef.getType().toString());

            MessageUtil.displayMessage(
                message,
                RDMPluginResource.getLocalizedMessage("NewGlobalVariableValuesAction.Type.Error.title.txt"),
                JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION);

           return false;
        }
        catch(Exception ex)
        {
            // Other failures are only logged. The user sees no message, and the method returns
            // false.
            _logger.error(ex.getMessage(),ex);
            return false;
        }
        // Reached only after a successful compile. Clearing first means a variable that had
        // several values ends with just the one entered.
        _values.clear();
        if(b_value.getParent()!=null)
        	_values.add(b_value.getSelectedItem());
        else
            _values.add(m_value.getText());

        return super.onOK();
    }


    /**
     * Always succeeds; the value is moved into _values by onOK instead.
     */
    protected boolean doDataExchange(boolean bSaveAndValidate)
    {
        return true;
    }
    public boolean isCancel()
      {
          return cancel;

      }
     protected void onShow(){

        // OK is enabled each time the dialog is shown.
        m_btnOk.setEnabled(true);
        super.onShow();
    }

    /**
     * Always passes; the real check is the compile in onOK.
     */
    protected boolean validateData() {

        return(true);
    }

       protected boolean onCancel() {
           // Records the cancel before delegating to the base class, so isCancel already reports
           // it when the caller checks.
           cancel=true;
           return super.onCancel();

       }


    /**
     * The date and time that a moment has in one time zone, as the same date and time in another.
     */
    static GregorianCalendar sameDateAndTime(Calendar date, TimeZone from, TimeZone to) {
        // Example: a moment that reads 10:00 in GMT, with to set to a zone five hours behind GMT,
        // gives a calendar reading 10:00 in that zone, which is 15:00 GMT. clear() drops the
        // current time the new calendar starts with, so only the eight copied fields decide the
        // result.
        GregorianCalendar source = new GregorianCalendar(from), copy = new GregorianCalendar(to);
        source.setTime(date.getTime());
        copy.clear();
        for (int field : new int[] { Calendar.ERA, Calendar.YEAR, Calendar.MONTH, Calendar.DATE,
                Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND })
            copy.set(field, source.get(field));
        return copy;
    }

 /**
  * Enables or disables the OK, Cancel and Help buttons together; onOK calls it with true.
  */
 private void toggleButtonState(boolean bEnable) {
        m_btnOk.setEnabled(bEnable);
        m_btnCancel.setEnabled(bEnable);
        m_btnHelp.setEnabled(bEnable);
    }

}
