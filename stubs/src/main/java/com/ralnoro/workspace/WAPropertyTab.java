// Stand-in for the console host: a tab of a properties dialog or wizard; the data exchange runs populate/move hooks.
package com.ralnoro.workspace;

public class WAPropertyTab extends WAPanel {
	private String m_condition = "NEXT";

	/** Saving moves the view's data to the store; loading populates the store and shows it. */
	public boolean doDataExchange(boolean save) throws Exception {
		if (save) {
			moveDataToStore();
		} else {
			populateStore();
			moveDataToView();
		}
		return true;
	}

	public void populateStore() throws Exception {
	}

	public void moveDataToView() throws Exception {
	}

	public void moveDataToStore() throws Exception {
	}

	public boolean validateData() {
		return true;
	}

	/** The condition that selects the wizard's transition out of this tab. */
	public void setConditionState(String condition) {
		m_condition = condition;
	}

	public String getConditionState() {
		return m_condition;
	}

	public void onNext() {
	}

	public String createFinishString() {
		return "";
	}
}
