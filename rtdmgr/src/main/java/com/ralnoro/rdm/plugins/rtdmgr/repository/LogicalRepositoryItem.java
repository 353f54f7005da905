package com.ralnoro.rdm.plugins.rtdmgr.repository;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.rdm.plugins.rtdmgr.RDMPluginResource;
import com.ralnoro.rdm.plugins.rtdmgr.common.Utilities;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

import java.util.List;

import javax.swing.Icon;

/**
 * Logical repository node list item in table model.
 * 
 *
 */
public class LogicalRepositoryItem implements ElementInterface
{
  /** parent node */
  private NodeInterface m_parentnode = null;
  /** name of repository */
  private String m_name = null;
  /** type of repository */
  private String m_type = null;
  
  /**
   * constructs a LogicalRepositoryItem instance.
   * @param node parent node
   * @param name name of repository
   * @param t type of repository
   */
  public LogicalRepositoryItem(NodeInterface node, String name, String t)
  {
    // Name and type are stored as given. The type is kept as a string and only converted when
    // getIcon needs it.
    m_parentnode = node;
    m_name = name;
    m_type = t;
  }

  /**
   * delete and persist do nothing; this item only backs a table row.
   */
  @Override
  public void delete()
  {
    // no op

  }

  @Override
  public List getPropertyTabs()
  {
    // not using property tabs
    return null;
  }

 
  @Override
  public void persist()
  {
    // no op      
  }

  /**
   * This is not an override. Like getMetadataObject, it returns null.
   */
  public Root getetadataObject()
  {
    // not using metadata objects
    return null;
  }

  @Override
  public Icon getIcon(int size)
  {
    // The size argument is ignored, so the icon is always the 16-pixel one. Any type other than
    // PROD or TEST gets the development icon.
    RDMRepositoryType type = Utilities.getRepositoryTypeFromString(m_type);
    if (type == RDMRepositoryType.PROD)
      return RDMPluginResource.getImageIcon("ProductionRepository.TreeIcon.16.image");
    else if (type == RDMRepositoryType.TEST)
      return RDMPluginResource.getImageIcon("TestRepository.TreeIcon.16.image");
    else
      return RDMPluginResource.getImageIcon("DevRepository.TreeIcon.16.image");
  }

  @Override
  public NodeInterface getNode()
  {
    return m_parentnode;
  }

  
  /**
   * Returns null; the repository name is available only through getname.
   */
  @Override
  public String getName()
  {
    // no op
    return null;
  }

  
  @Override
  public void setName(String name)
  {
    // no op
    
  }

  
  @Override
  public Root getMetadataObject()
  {
    // no op
    return null;
  }

  public String getname()
  {
    return m_name;
  }

 
  public String gettype()
  {
    return m_type;
  }

 
  public void setname(String name)
  {
    m_name = name;
  }

 
  public void settype(String type)
  {
    m_type = type;
  }
}
