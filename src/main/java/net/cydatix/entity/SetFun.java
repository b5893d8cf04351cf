/*
 * Wraps one name string; getName and toString both return it, null included.
 */
package net.cydatix.entity;

public class SetFun {
	private String name;

	public SetFun(String name) {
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
