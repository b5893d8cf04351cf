package net.cydatix.model;

/**
 * Base of the models.
 */
public class Model {

	public Model() {
	}
}
