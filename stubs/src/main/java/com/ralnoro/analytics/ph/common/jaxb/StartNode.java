// Stand-in for the engine common library's definition beans: the start node of a flow.
package com.ralnoro.analytics.ph.common.jaxb;

public class StartNode extends ForwardingNodeType {
}
