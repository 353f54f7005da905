/*
 * Carries a single decision flow item through a plain setter and getter pair.
 */
package com.ralnoro.rdm.plugins.rtdmgr.decision;

public class DecisionFlowCmdsArgs
{

	protected DecisionFlowItem	m_flowitem;

	public void	setFlowitem(DecisionFlowItem flowitem)
	{
		m_flowitem = flowitem;
	}
	
	public DecisionFlowItem getFlowitem()
	{
		return m_flowitem;
	}
	
}
