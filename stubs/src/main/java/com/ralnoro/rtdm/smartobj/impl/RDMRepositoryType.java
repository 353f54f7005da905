// Stand-in for the engine's repository types: development, test and production repositories.
package com.ralnoro.rtdm.smartobj.impl;

public enum RDMRepositoryType {
	DEV, TEST, PROD
}
