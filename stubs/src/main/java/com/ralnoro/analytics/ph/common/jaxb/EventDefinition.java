// Stand-in for the engine common library's definition beans: an event that starts a flow (type, timeout, request and reply messages).
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EventDefinition extends ManagedObjectType {
	private EventTypes type;
	private long timeout;
	private boolean timeoutEnabled;
	private MessageType requestMessage = new MessageType();
	private MessageType replyMessage = new MessageType();

	public EventTypes getType() {
		return type;
	}

	public void setType(EventTypes type) {
		this.type = type;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isTimeoutEnabled() {
		return timeoutEnabled;
	}

	public void setTimeoutEnabled(boolean timeoutEnabled) {
		this.timeoutEnabled = timeoutEnabled;
	}

	public MessageType getRequestMessage() {
		return requestMessage;
	}

	public MessageType getReplyMessage() {
		return replyMessage;
	}
}
