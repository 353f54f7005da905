// Stand-in for the engine's cached global variable type: only named in audit signatures here.
package com.ralnoro.rtdm.implementation.engine;

public interface GlobalVariable {
}
