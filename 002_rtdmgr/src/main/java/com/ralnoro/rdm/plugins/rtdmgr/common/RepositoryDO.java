package com.ralnoro.rdm.plugins.rtdmgr.common;

import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

/**
 * Data object naming a repository and its type.
 */
public class RepositoryDO
{
   private final String            _name;

   private final RDMRepositoryType _type;

   public RepositoryDO(String name, RDMRepositoryType type)
   {
      _name = name;
      _type = type;
   }

   public String getName()
   {
      return _name;
   }

   public RDMRepositoryType getType()
   {
      return _type;
   }
}
