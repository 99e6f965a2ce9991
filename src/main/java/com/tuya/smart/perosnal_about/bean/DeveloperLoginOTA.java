/*
 * Plain data holder for a developer login result: a developer token, a sid, an expiry value and a
 * username, all kept as strings and exposed through getters and setters with no checks.
 */
package com.tuya.smart.perosnal_about.bean;

public class DeveloperLoginOTA {
	public String developerToken;
	public String sid;
	public String expireIn;
	public String username;

	public String getDeveloperToken() {
		return developerToken;
	}

	public String getExpireIn() {
		return expireIn;
	}

	public String getSid() {
		return sid;
	}

	public String getUsername() {
		return username;
	}

	public void setDeveloperToken(String str) {
		developerToken = str;
	}

	public void setExpireIn(String str) {
		expireIn = str;
	}

	public void setSid(String str) {
		sid = str;
	}

	public void setUsername(String str) {
		username = str;
	}
}
