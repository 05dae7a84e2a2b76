package com.midalio.android.fate_it.bean;

import java.util.Map;

public class FilterOptions {

	private Map ageOptions;
	private Map heightOptions;
	private Map educationOptions;
	private Map incomeOptions;
	private Map jobOptions;
	private Map housingOptions;
	private Map zodiacOptions;
	private Map maritalOptions;
	private Map weightOptions;

	public Map getAgeOptions() {
		return ageOptions;
	}

	public void setAgeOptions(Map ageOptions) {
		this.ageOptions = ageOptions;
	}

	public Map getHeightOptions() {
		return heightOptions;
	}

	public void setHeightOptions(Map heightOptions) {
		this.heightOptions = heightOptions;
	}

	public Map getEducationOptions() {
		return educationOptions;
	}

	public void setEducationOptions(Map educationOptions) {
		this.educationOptions = educationOptions;
	}

	public Map getIncomeOptions() {
		return incomeOptions;
	}

	public void setIncomeOptions(Map incomeOptions) {
		this.incomeOptions = incomeOptions;
	}

	public Map getJobOptions() {
		return jobOptions;
	}

	public void setJobOptions(Map jobOptions) {
		this.jobOptions = jobOptions;
	}

	public Map getHousingOptions() {
		return housingOptions;
	}

	public void setHousingOptions(Map housingOptions) {
		this.housingOptions = housingOptions;
	}

	public Map getZodiacOptions() {
		return zodiacOptions;
	}

	public void setZodiacOptions(Map zodiacOptions) {
		this.zodiacOptions = zodiacOptions;
	}

	public Map getMaritalOptions() {
		return maritalOptions;
	}

	public void setMaritalOptions(Map maritalOptions) {
		this.maritalOptions = maritalOptions;
	}

	public Map getWeightOptions() {
		return weightOptions;
	}

	public void setWeightOptions(Map weightOptions) {
		this.weightOptions = weightOptions;
	}
}
