package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

/**
 * Data object naming a repository and its type.
 */
public class RepositoryDO
{
   private String            _name;

   private RDMRepositoryType _type;

   public String getName()
   {
      return _name;
   }

   public RDMRepositoryType getType()
   {
      return _type;
   }
}
