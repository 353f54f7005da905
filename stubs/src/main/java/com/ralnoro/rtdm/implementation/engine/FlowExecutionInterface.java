// Stand-in for the engine's running-flow type: only named in audit signatures here.
package com.ralnoro.rtdm.implementation.engine;

public interface FlowExecutionInterface {
}
