/*
 * Defines a fixed set of named server property keys as singleton instances. Each instance
 * registers itself by name in a shared static map, so fromString can turn a property name back
 * into its constant, and toString gives the name used as a Properties key.
 */
package com.ralnoro.rdm.plugins.rtdmgr;

import java.util.HashMap;

public class RDMServerProperty
{
  private String m_name;

  private RDMServerProperty(String name)
  {
    this.m_name = name;
    valueMap.put(name, this);
  }

  public String toString() {
    return this.m_name;
  }
  public static RDMServerProperty fromString(String value) {
    return (RDMServerProperty)valueMap.get(value);
  }
  /**
   * This field must stay declared above the constants, because static fields initialize in textual
   * order and each constructor puts itself into this map; declared later, the map would still be
   * null while the constants are built.
   */
  private static final HashMap valueMap = new HashMap();
  public static final RDMServerProperty APPSERVERTYPE = new RDMServerProperty("AppServerType");
  public static final RDMServerProperty JMXOBJECTNAME = new RDMServerProperty("JMXObjectName");
  public static final RDMServerProperty REPOSITORY = new RDMServerProperty("Repository");
  public static final RDMServerProperty APPCONTEXT = new RDMServerProperty("AppContext");
  public static final RDMServerProperty TREES = new RDMServerProperty("Trees");
  public static final RDMServerProperty INFOREPOSITORY = new RDMServerProperty("InfoRepository");
  public static final RDMServerProperty CONTENTFOLDER = new RDMServerProperty("ContentFolder");
  public static final RDMServerProperty JMXSERVLETURL = new RDMServerProperty("JMXServletURL");

  public static final RDMServerProperty ALERTINGHOST = new RDMServerProperty("AlertingHost");
  public static final RDMServerProperty ALERTINGPORT = new RDMServerProperty("AlertingPort");

  public static final RDMServerProperty AUDITLOGISCRITICAL = new RDMServerProperty("AuditLogIsCritical");
  public static final RDMServerProperty AUDITLOGRESOURCENAME = new RDMServerProperty("AuditLogResourceName");

  public static final RDMServerProperty SOAPADDRESS = new RDMServerProperty("SOAPAddress");
}
