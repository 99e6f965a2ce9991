/*
 * Plain data holder that pairs a uid with two int values, personalized and dataAnalysis, exposed
 * through getters and setters; the code puts no range on the ints.
 */
package com.tuya.smart.perosnal_about.bean;

public class MessagePersonalizedAndDataAnalysisBean {

	public String uid;

	public int personalized;

	public int dataAnalysis;


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getPersonalized() {
		return personalized;
	}

	public void setPersonalized(int personalized) {
		this.personalized = personalized;
	}

	public int getDataAnalysis() {
		return dataAnalysis;
	}

	public void setDataAnalysis(int dataAnalysis) {
		this.dataAnalysis = dataAnalysis;
	}
}
