/*
 * Wraps one name string; getName and toString both return it, null included.
 */
package net.cydatix.entity;

public class UserInfo {
	private String name;

	public UserInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
