// Stand-in for the remote metadata API's association list: the objects at one end of an association.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;

public class AssociationList extends ArrayList<Root> {
}
