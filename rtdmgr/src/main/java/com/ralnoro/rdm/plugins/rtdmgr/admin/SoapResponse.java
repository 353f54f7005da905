/*
 * Turns the HTTP reply to a SOAP request into a success flag plus either a name-to-text map or a
 * raw error body, all built once in the constructor. A 200 status leads to parsing the body as
 * namespace-aware XML and storing each element's first child value under the element's local name.
 * Any other status keeps the body text as the error message. The public accessors only read that
 * state afterwards, and the private getValue(Node) turns an element named after a type such as Int
 * or StringArray into a Long, Double, Boolean, date, String or List of them.
 */
package com.ralnoro.rdm.plugins.rtdmgr.admin;

import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SoapResponse {
    public SoapResponse(HttpURLConnection connection) throws IOException {
        // getResponseCode can throw IOException, which escapes the constructor, so no SoapResponse
        // is created in that case.
        int responseCode = connection.getResponseCode();
        InputStream is = null;
        // Only exactly 200 counts as success; a 201 or 204 takes the error branch and its body
        // becomes the error message.
        if (responseCode == HttpURLConnection.HTTP_OK)
            is = connection.getInputStream();
        else {
            m_successful = false;
            is = connection.getErrorStream();
        }
        // The error stream can be null, for example when the server sent no body; then the map
        // stays empty and getErrMsg returns null.
        if (is != null) {
            // The body is decoded as UTF-8, the charset of the SOAP messages, and re-encoded the same
            // way for parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int numCharsRead = 0;
            // The body is read in 50000-character chunks until read returns -1, so a body of any
            // length ends up whole in buf.
            char[] chars = new char[50000];
            StringBuffer buf = new StringBuffer();

            while ((numCharsRead = reader.read(chars)) != -1)
                buf.append(chars, 0, numCharsRead);
            System.out.println(buf.toString());
            reader.close();
            // no error, proceed with results
            if (m_successful) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    // SOAP messages carry no DTD; rejecting it keeps external entities out
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    DocumentBuilder dom = factory.newDocumentBuilder();
                    Document doc = dom.parse(new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));
                    // The wildcards select every element in document order, the root included, so
                    // a later element with the same local name overwrites an earlier one in the
                    // map.
                    NodeList dataNodes = doc.getElementsByTagNameNS("*", "*");
                    for (int i = 0; i < dataNodes.getLength(); i++) {
                        Element data = (Element) dataNodes.item(i);
                        String name = data.getLocalName();
                        // Only an element whose first child has a node value is stored:
                        // <count>5</count> gives count=5, an element whose first child is another
                        // element is skipped, and an indented parent stores its leading whitespace
                        // text.
                        if (data.getChildNodes() != null && data.getChildNodes().getLength() > 0 &&
                                data.getChildNodes().item(0).getNodeValue() != null) {
                            String value = data.getChildNodes().item(0).getNodeValue();
                            m_values.put(name, value);
                        }
                    }
                } catch (ParserConfigurationException e) {
                    // A parse failure is printed and marks the response unsuccessful; the map
                    // keeps what was stored before it.
                    e.printStackTrace();
                    m_successful = false;
                } catch (FactoryConfigurationError e) {
                    e.printStackTrace();
                    m_successful = false;
                } catch (SAXException e) {
                    e.printStackTrace();
                    m_successful = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    m_successful = false;
                }

            } else {
                // On a non-200 status the body text is kept unparsed and the map stays empty.
                m_errMsg = buf.toString();
            }
        }

    }

    /**
     * Returns the field itself, so changes a caller makes show up in later getValue calls.
     */
    public Map getValues() {
        return m_values;

    }

    public Object getValue(String name) {
        return m_values.get(name);
    }

    public String getErrMsg() {
        return m_errMsg;
    }

    public boolean successful() {
        return m_successful;
    }
    
    /**
     * The constructor stores only Strings, so the cast holds; an absent key returns null.
     */
    public String getValueByKey(String key) {
        return (String)m_values.get(key);
    }
    

    /**
     * Expects the layout element, then wrapper child, then text: <Int><v>42</v></Int> gives Long
     * 42, and an element with no child gives the string "null". An unrecognised local name that
     * has a child leaves the result null.
     */
    private Object getValue(Node data) {
        Object obj = null;
        String type = data.getLocalName();
        if (data.getFirstChild() == null) {
            obj = "null";
        }
        else {
            if (type.equals("Int"))
                obj = new Long(data.getFirstChild().getFirstChild().getNodeValue());
            else if (type.equals("IntArray")) {
                List array = new ArrayList();
                NodeList nodes = data.getFirstChild().getChildNodes();
                // Each child of the wrapper contributes its own first child's text:
                // <IntArray><a><i>1</i><i>2</i></a></IntArray> gives [1, 2], and non-numeric text
                // throws NumberFormatException.
                for (int i = 0; i < nodes.getLength(); i++)
                    array.add(new Long(nodes.item(i).getFirstChild().getNodeValue()));
                obj = array;
            }
            else if (type.equals("Float"))
                obj = new Double(data.getFirstChild().getFirstChild().getNodeValue());
            else if (type.equals("FloatArray")) {
                List array = new ArrayList();
                NodeList nodes = data.getFirstChild().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                    array.add(new Double(nodes.item(i).getFirstChild().getNodeValue()));
                obj = array;
            }
            else if (type.equals("DateTime")) {
                try {
                    obj = TimeUtilities.getTimeFromString(data.getFirstChild().getFirstChild().getNodeValue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            else if (type.equals("DateTimeArray")) {
                List array = new ArrayList();
                NodeList nodes = data.getFirstChild().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    try {
                        array
                                .add(TimeUtilities.getTimeFromString(nodes.item(i).getFirstChild()
                                        .getNodeValue()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                obj = array;
            }
            else if (type.equals("Boolean"))
                obj = Boolean.valueOf(data.getFirstChild().getFirstChild().getNodeValue());
            else if (type.equals("BooleanArray")) {
                List array = new ArrayList();
                NodeList nodes = data.getFirstChild().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                    array.add(Boolean.valueOf(nodes.item(i).getFirstChild().getNodeValue()));
                obj = array;
            }
            else if (type.equals("String"))
                obj = data.getFirstChild().getFirstChild().getNodeValue();
            else if (type.equals("StringArray")) {
                List array = new ArrayList();
                NodeList nodes = data.getFirstChild().getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++)
                    array.add(nodes.item(i).getFirstChild().getNodeValue());
                obj = array;
            }
        }
        return obj;
    }

    /**
     * Stays true unless the constructor sees a status other than 200 or cannot parse the body.
     */
    private boolean m_successful = true;
    /**
     * Null unless the status was not 200 and an error body was read.
     */
    private String m_errMsg;
    private HashMap m_values = new HashMap();

}
