package net.cydatix.net;

import org.json.JSONObject;

public class HttpDataConverter {

	/**
	 * Private constructor, so code outside this class cannot create instances; only the static
	 * methods are used.
	 */
	private HttpDataConverter() {

	}

	/**
	 * 从json格式转换为javabean
	 * 
	 * @param resource
	 * @param clazz
	 */
	public static Object jsonToBean(JSONObject resource,
			@SuppressWarnings("rawtypes") Class clazz) {

		return null;
	}

	/**
	 * 从json格式转换为xml
	 * 
	 * @param resource
	 */
	public static XmlDoc jsonToXml(JSONObject resource) {
		return null;
	}

	/**
	 * 从xml格式转换为json
	 * 
	 * @param resource
	 */
	public static JSONObject xmlToJson(XmlDoc resource) {
		return null;
	}
}
