// Stand-in for the engine common library's item list: the list the repository fills with definitions.
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

import java.util.ArrayList;

public class RDMRepositoryItemList extends ArrayList<ManagedObjectType> {
}
