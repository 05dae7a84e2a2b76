package com.midalio.android.fate_it.bean;

import java.util.List;

public class ShowGroup {

	private int topHour;
	private EventInfo eventInfo;
	private List gifts;

	public void setTopHour(int topHour) {
		this.topHour = topHour;
	}

	public EventInfo getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(EventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	public List getGifts() {
		return gifts;
	}

	public void setGifts(List gifts) {
		this.gifts = gifts;
	}
}
