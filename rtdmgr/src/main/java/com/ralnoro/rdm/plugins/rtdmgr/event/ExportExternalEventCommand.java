/*
 * Exports an event definition as a WSDL file. executeImpl asks for a service endpoint address and
 * a target file, and confirms before overwriting. exportWSDL then reads a bundled template and
 * substitutes its placeholders with the endpoint, the event name, the current time and XML
 * fragments built from the request and reply variables. getParameterType names each variable's
 * schema type, while readInputStream and writeWSDL do the UTF-8 text I/O. Success or failure is
 * reported in a message dialog queued on the event thread.
 */
package com.ralnoro.rdm.plugins.rtdmgr.event;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.admin.exception.RDMAdminException;
import com.ralnoro.rdm.plugins.rtdmgr.command.AbstractCommand;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.OpRequestUI;
import com.ralnoro.workspace.Workspace;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class ExportExternalEventCommand extends AbstractCommand {
	
	/**
	 * Definition to export; its name and both message variable lists are read when the export
	 * runs, not at construction.
	 */
	private EventDefinition _def; 
	 
    public ExportExternalEventCommand(EventDefinition def) {
        _def = def; 
    }

    /**
     * Expects args to be the event name as a String; it is used only in the file chooser title,
     * while the WSDL takes the name from the definition.
     */
    public void executeImpl(Object args) throws RDMAdminException {
        String eventName = (String) args;

       String endpointAddress = JOptionPane.showInputDialog( Workspace.getWorkspace(),
                                                                               RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.dialog.endpointAddress.msg.txt"),
                                                                               "http://localhost/RDM/Event");

        // showInputDialog returns null only on cancel; an empty address is not rejected and goes
        // into the WSDL as is.
        if (endpointAddress == null)
        	return; // user cancelled

        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle(MessageFormat.format(RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.FileChooser.title.fmt.txt"),
                                                         eventName));

        // Removing the accept-all filter leaves the WSDL filter as the only choice.
        fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());

        fileChooser.setFileFilter(new FileFilter() {
            // Directories are accepted so the user can navigate; other files must end with
            // ".wsdl", case sensitive, so "a.WSDL" is not listed.
            public boolean accept(File file) {
                    boolean bAccept = false;

                    if (file.isDirectory()) {
                            bAccept = true;
                    }
                    else {
                            // existing file, check for filename filter match
                            String filename = file.getName();
                            if(filename.endsWith(".wsdl"))
                                    bAccept = true;
                    }

                    return bAccept;
            }

            public String getDescription() {
                return "WSDL Files";
            }
        });

        int result = fileChooser.showSaveDialog(Workspace.getWorkspace());

        // Exports only on approve. An existing file is overwritten only when the confirmation
        // dialog returns OK.
        if (result == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();

                // check the file extension, if needed, add, then save
                String filename = file.getName();
                // The filter only affects what is listed, so the typed name is adjusted here:
                // "events" becomes "events.wsdl", and "events.WSDL" becomes "events.WSDL.wsdl"
                // because the check is case sensitive.
                if(!filename.endsWith(".wsdl"))
                    file = new File(file.getPath()+".wsdl");

                // check for file existence before overwriting
                if (file.exists() == false || (MessageUtil.displayMessage(MessageFormat.format(RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.Confirm.msg.fmt.txt"), file.getName()),
                                                                          RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.Confrim.title.txt"),
                                                                          JOptionPane.WARNING_MESSAGE,
                                                                          JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)) 
                		exportWSDL(file, endpointAddress);
        }
    }
    
    /**
     * Builds and writes the WSDL inside the Runnable given to OpRequestUI. Any exception in it,
     * including an unknown data type or an I/O error, is caught and shown as the failure message.
     * The file is written only after all substitutions, so a failure before that point writes
     * nothing.
     */
    private void exportWSDL(final File file, final String endpointAddress) {
        String progressMsg = RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.export.msg.txt");

        OpRequestUI opRequestUI = new OpRequestUI(Workspace.getWorkspace(),
                                                  progressMsg,
                                                  RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.export.title.txt"),
                                                  progressMsg);
        opRequestUI.setDelayBeforeProgressCancelDialog(1000);
        
        opRequestUI.execute(new Runnable() {
            public void run() {
                try {
                    // Class.getResourceAsStream resolves "template.wsdl" relative to this class's
                    // package; a missing resource gives null, which readInputStream turns into an
                    // empty template.
                    InputStream inputStream = getClass().getResourceAsStream("template.wsdl");
                    // replaceFirst and replaceAll treat '$' and '\' in the replacement as group
                    // references or escapes, so the endpoint and event name are quoted.
                    String template = readInputStream(inputStream);
                    
                    // Set service endpoint
                    String wsdl = Pattern.compile("@SERVICEENDPOINTADDRESS@").matcher(template).replaceFirst(Matcher.quoteReplacement(endpointAddress));
                    
                    // Set event name
                    wsdl = Pattern.compile("@EVENTNAME@").matcher(wsdl).replaceAll(Matcher.quoteReplacement(_def.getName()));

                    // Set date
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
                    // The pattern gives the weekday and month abbreviated in the default locale,
                    // the day without padding, a 24-hour time and a numeric zone offset such as
                    // -0700.
                    String date = dateFormatter.format(new Date());
                    wsdl = Pattern.compile("@DATE@").matcher(wsdl).replaceFirst(date);                
                    
                    // Set DataItemType annotations, elements and enumerations based on request message contents
                    Set<String> typesSet = new HashSet<String>();
                    
                    StringBuffer dataItemTypeAnnotations = new StringBuffer();
                    StringBuffer dataItemTypeElements = new StringBuffer();
                    StringBuffer dataItemTypeEnumerations = new StringBuffer();
                    StringBuffer bodyType = new StringBuffer();
                    
                    MessageType requestMsg = _def.getRequestMessage();
                    List<ParameterDefinitionType> inputVariables = requestMsg.getVariables();
                    Iterator iter = inputVariables.iterator();
                    
                    // Worked example for request variables id (INT) and tags (STRING, array): the
                    // annotations become "[id:Int]" and "[tags:StringArray]" on separate lines
                    // joined by a comma, the elements get one ref each for tns:Int and
                    // tns:StringArray, the enumerations list id and tags, and the body declares
                    // exactly two Data elements.
                    while (iter.hasNext()) {
                        ParameterDefinitionType parameterDef = (ParameterDefinitionType)iter.next();
                        String name = parameterDef.getName();
                        String type = getParameterType(parameterDef);
                        
                        // A separator goes before every entry except the first, so the list has no
                        // trailing comma.
                        if (dataItemTypeAnnotations.length() > 0) {
                            dataItemTypeAnnotations.append(",");
                            dataItemTypeAnnotations.append("\r\n");
                        }
                        
                        dataItemTypeAnnotations.append("            ");
                        dataItemTypeAnnotations.append("[");
                        dataItemTypeAnnotations.append(name);
                        dataItemTypeAnnotations.append(':');
                        dataItemTypeAnnotations.append(type);
                        dataItemTypeAnnotations.append("]");
                        
                        // With two INT variables only the first adds tns:Int, while both still get
                        // an annotation and an enumeration value.
                        if (!typesSet.contains(type)) {
                            dataItemTypeElements.append("               ");
                            dataItemTypeElements.append("<element ref=\"tns:" + type + "\"/>\r\n");
                            
                            typesSet.add(type);
                        }

                        // Enumeration lines are joined by line breaks, one value per variable,
                        // duplicates included.
                        if (dataItemTypeEnumerations.length() > 0) {
                            dataItemTypeEnumerations.append("\r\n");
                        }
                        dataItemTypeEnumerations.append("                     ");
                        dataItemTypeEnumerations.append("<enumeration value=\"" + name + "\"/>");
                    }
                    bodyType.append("               ");
                    // minOccurs and maxOccurs both equal the variable count, so the message must
                    // carry exactly that many Data items; with no variables both are 0.
                    bodyType.append("<element name=\"Data\" type=\"tns:DataItemType\" minOccurs=\"" + inputVariables.size() + "\" maxOccurs=\"" + inputVariables.size() + "\"/>");
                    
                    wsdl = Pattern.compile("@DATAITEMTYPE_ANNOTATIONS@").matcher(wsdl).replaceAll(dataItemTypeAnnotations.toString());
                    
                    StringBuffer dataItemTypeChoiceElements = new StringBuffer();
                    // More than one variable wraps the refs in a choice, while one or none uses a
                    // sequence, which is empty when there are no variables. The test counts
                    // variables, not distinct types, so two INT variables give a choice holding
                    // one ref.
                    if (inputVariables.size() > 1) {
                        dataItemTypeChoiceElements.append("            <choice>\r\n");
                        dataItemTypeChoiceElements.append(dataItemTypeElements);
                        dataItemTypeChoiceElements.append("            </choice>");
                    }
                    else {
                        dataItemTypeChoiceElements.append("            <sequence>\r\n");
                        dataItemTypeChoiceElements.append(dataItemTypeElements);
                        dataItemTypeChoiceElements.append("            </sequence>");
                    }
                    
                    wsdl = Pattern.compile("@DATAITEMTYPE_ELEMENTS@").matcher(wsdl).replaceAll(dataItemTypeChoiceElements.toString());

                    wsdl = Pattern.compile("@DATAITEMTYPE_ENUMERATIONS@").matcher(wsdl).replaceAll(dataItemTypeEnumerations.toString());

                    wsdl = Pattern.compile("@BODYTYPE@").matcher(wsdl).replaceAll(bodyType.toString());
                    
                    // Set DataItemResponseType annotations, elements and enumerations based on response message contents
                    typesSet.clear();
                    
                    StringBuffer dataItemResponseTypeAnnotations = new StringBuffer();
                    StringBuffer dataItemResponseTypeElements = new StringBuffer();
                    StringBuffer dataItemResponseTypeEnumerations = new StringBuffer();
                    StringBuffer bodyResponseType = new StringBuffer();
                    
                    // The reply side repeats the request steps with the DataItemResponseType
                    // placeholders, using the same separators, deduplication and choice/sequence
                    // rule.
                    MessageType replyMsg = _def.getReplyMessage();
                    List<ParameterDefinitionType> outputVariables = replyMsg.getVariables();
                    iter = outputVariables.iterator();
                    
                    while (iter.hasNext()) {
                        ParameterDefinitionType parameterDef = (ParameterDefinitionType)iter.next();
                        String name = parameterDef.getName();
                        String type = getParameterType(parameterDef);
                        
                        if (dataItemResponseTypeAnnotations.length() > 0) {
                            dataItemResponseTypeAnnotations.append(",");
                            dataItemResponseTypeAnnotations.append("\r\n");
                        }
                        
                        dataItemResponseTypeAnnotations.append("            ");
                        dataItemResponseTypeAnnotations.append("[");
                        dataItemResponseTypeAnnotations.append(name);
                        dataItemResponseTypeAnnotations.append(':');
                        dataItemResponseTypeAnnotations.append(type);
                        dataItemResponseTypeAnnotations.append("]");
                        
                        if (!typesSet.contains(type)) {
                            dataItemResponseTypeElements.append("               ");
                            dataItemResponseTypeElements.append("<element ref=\"tns:" + type + "\"/>\r\n");
                            
                            typesSet.add(type);
                        }

                        if (dataItemResponseTypeEnumerations.length() > 0) {
                            dataItemResponseTypeEnumerations.append("\r\n");
                        }
                        dataItemResponseTypeEnumerations.append("                     ");
                        dataItemResponseTypeEnumerations.append("<enumeration value=\"" + name + "\"/>");
                    }
                    bodyResponseType.append("               ");
                    // As for the request, the reply body fixes the Data count to the number of
                    // reply variables.
                    bodyResponseType.append("<element name=\"Data\" type=\"tns:DataItemResponseType\" minOccurs=\"" + outputVariables.size() + "\" maxOccurs=\"" + outputVariables.size() + "\"/>");
                    
                    wsdl = Pattern.compile("@DATAITEMRESPONSETYPE_ANNOTATIONS@").matcher(wsdl).replaceAll(dataItemResponseTypeAnnotations.toString());
                    
                    StringBuffer dataItemResponseTypeChoiceElements = new StringBuffer();
                    // Same rule as the request: a choice only for more than one reply variable.
                    if (outputVariables.size() > 1) {
                        dataItemResponseTypeChoiceElements.append("            <choice>\r\n");
                        dataItemResponseTypeChoiceElements.append(dataItemResponseTypeElements);
                        dataItemResponseTypeChoiceElements.append("            </choice>");
                    }
                    else {
                        dataItemResponseTypeChoiceElements.append("            <sequence>\r\n");
                        dataItemResponseTypeChoiceElements.append(dataItemResponseTypeElements);
                        dataItemResponseTypeChoiceElements.append("            </sequence>");
                    }
                    
                    wsdl = Pattern.compile("@DATAITEMRESPONSETYPE_ELEMENTS@").matcher(wsdl).replaceAll(dataItemResponseTypeChoiceElements.toString());

                    wsdl = Pattern.compile("@DATAITEMRESPONSETYPE_ENUMERATIONS@").matcher(wsdl).replaceAll(dataItemResponseTypeEnumerations.toString());

                    wsdl = Pattern.compile("@BODYRESPONSETYPE@").matcher(wsdl).replaceAll(bodyResponseType.toString());

                    // Write wsdl
                    writeWSDL(file, wsdl);
                    
                    // Reached only after the write has returned, so success is reported only for a
                    // written file. Both dialogs are posted with EventQueue.invokeLater so they
                    // show on the event thread, whichever thread runs this body.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            MessageUtil.displayMessage(RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.export.success.txt"),
                                                       JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                }
                catch(final Exception e) {
                    // The exception is final so the queued Runnable can read its localized
                    // message.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            MessageUtil.displayMessage(MessageFormat.format(RDMPluginResource.getLocalizedMessage("ExportExternalEventCommand.export.fail.fmt.txt"), 
                                                                            e.getLocalizedMessage()),
                                                       JOptionPane.ERROR_MESSAGE);
                        }
                    });                    
                }
            }
        });               
    }
    
    
    /**
     * Maps a variable's DataTypes value and array flag to the schema type name, e.g. INT gives
     * "Int" and an INT array gives "IntArray". Any other data type throws
     * IllegalArgumentException, which exportWSDL's catch turns into the failure message before
     * anything is written.
     */
    private String getParameterType(ParameterDefinitionType parameterDef) {
        String variableType = "";
        
        DataTypes type = parameterDef.getType();
        boolean isArray = parameterDef.isArray();
        
        if (type.equals(DataTypes.STRING)) {
            if (isArray)
                variableType = "StringArray";
            else
                variableType = "String";
                
        }
        else if (type.equals(DataTypes.INT)) {
            if (isArray)
                variableType = "IntArray";
            else
                variableType = "Int";            
        }
        else if (type.equals(DataTypes.FLOAT)) {
            if (isArray)
                variableType = "FloatArray";
            else
                variableType = "Float";            
        }
        else if (type.equals(DataTypes.BOOLEAN)) {
            if (isArray)
                variableType = "BooleanArray";
            else
                variableType = "Boolean";            
        }
        else if (type.equals(DataTypes.DATETIME)) {
            if (isArray)
                variableType = "DateTimeArray";
            else
                variableType = "DateTime";            
        }
        else
            throw new IllegalArgumentException("Unknown datatype.");

        return( variableType );
    }
    
    
    /**
     * Returns the whole stream decoded as UTF-8, read in chunks of up to 1024 characters, or an
     * empty string for a null stream. A non-null stream is closed in the finally block, with
     * errors on close ignored; a read error propagates.
     */
    private String readInputStream(InputStream inputStream) throws IOException {
       String result = null;
       
       try {
           StringBuffer sb = new StringBuffer();
           
           if (inputStream != null) {
                BufferedReader rdr = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                
                char[] cbuf = new char[1024];
                int cbuflen = cbuf.length;
                
                int len;
                // read returns -1 at end of stream; each chunk appends only the len characters
                // actually read, so a short last read adds no stale buffer contents.
                while ((len = rdr.read(cbuf, 0, cbuflen)) != -1) {
                    sb.append(cbuf, 0, len);
                }
           }
           result = sb.toString();
       }
       finally {
           if (inputStream != null) {
               try {
                   inputStream.close();
               }
               catch(IOException ioe) {
                   // Ignore
               }
           }
       }
       
       return result;
    }
    
    
    /**
     * Writes the text as UTF-8, and FileOutputStream truncates an existing file. flush runs inside
     * the try so a write failure propagates as IOException, while an error on close is ignored.
     */
    private void writeWSDL(File file, String wsdl) throws IOException {
        BufferedWriter bw = null;
        
        try { 
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
            
            bw.write(wsdl);
            bw.flush();
        }
        finally {
            if (bw != null) {
                try {
                    bw.close();
                }
                catch(IOException ioe) {
                    // Ignore
                }
            }
        }
    }
}
