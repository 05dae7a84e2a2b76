package com.midalio.android.fate_it.bean;

public class PriceOption {

	private int id;
	private String name;

	public PriceOption(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
