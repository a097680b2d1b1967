/*
 * Holds an access point's name, address and port as strings, set through the constructor or
 * setters; only name and address can be read back.
 */
package com.tencent.x5gamesdk.common.http;

public class ApnInfo {

	private String name;
	private String address;
	private String port;

	public ApnInfo() {
	}

	public ApnInfo(String name, String address, String port) {
		this.name = name;
		this.address = address;
		this.port = port;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public void setPort(String port) {
		this.port = port;
	}

	@Override
	public String toString() {
		// Returns null while name is unset; otherwise name, a slash and address, e.g. "net" and
		// "host" give "net/host".
		if (name != null) {
			return name.concat("/").concat(address);
		}else {
			return null;
		}

	}
}
