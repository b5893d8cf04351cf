/*
 * String names for the three data formats: json, xml and text.
 */
package net.cydatix.net;

public class ConverterConstant {
	public static final String JSON = "json";
	public static final String XML = "xml";
	public static final String Text = "text";
}
