package com.midalio.android.fate_it.bean;

public class CardRow {

	private CardItem first;
	private CardItem second;
	private CardItem third;

	public CardItem getFirst() {
		return first;
	}

	public void setFirst(CardItem first) {
		this.first = first;
	}

	public CardItem getSecond() {
		return second;
	}

	public void setSecond(CardItem second) {
		this.second = second;
	}

	public CardItem getThird() {
		return third;
	}

	public void setThird(CardItem third) {
		this.third = third;
	}
}
