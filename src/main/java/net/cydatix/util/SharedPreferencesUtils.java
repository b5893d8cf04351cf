package net.cydatix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrappers over one private SharedPreferences file; getters return default_value when the key
 * is absent.
 */
public class SharedPreferencesUtils {
	/**
	 * Every helper reads and writes this one file; renaming it makes previously stored values
	 * unreachable.
	 */
	public static final String SP_FILE_NAME = "sp";

	/**
	 * 获取String的本地存储
	 * 
	 * @param Context
	 *            context
	 * 
	 * @param String
	 *            key
	 * @param String
	 *            default_value
	 * @return String (存储的数据)
	 */
	public static String getString(Context context, String key,
			String default_value) {
		// A key stored with a different type makes the getter throw ClassCastException instead of
		// returning the default.
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.getString(key, default_value);
	}

	/**
	 * 获取float的本地存储
	 * 
	 * @param Context
	 *            context
	 * 
	 * @param String
	 *            key
	 * @param float
	 *            default_value
	 * @return float (存储的数据)
	 */
	public static float getFloat(Context context, String key, float default_value) {
		// Read as float only; a value written under this key with putInt or putLong is not
		// converted.
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.getFloat(key, default_value);
	}

	/**
	 * 获取long的本地存储
	 * 
	 * @param Context
	 *            context
	 * 
	 * @param String
	 *            key
	 * @param Long
	 *            default_value
	 * @return Long (存储的数据)
	 */
	public static long getLong(Context context, String key, long default_value) {
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.getLong(key, default_value);
	}

	/**
	 * 获取interger的本地存储
	 * 
	 * @param Context
	 *            context
	 * 
	 * @param String
	 *            key
	 * @param int
	 *            default_value
	 * @return int (存储的数据)
	 */
	public static int getInt(Context context, String key, int default_value) {
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.getInt(key, default_value);
	}

	/**
	 * 获取boolean的本地存储
	 * 
	 * @param Context
	 *            context
	 * 
	 * @param String
	 *            key
	 * @param boolean default_value
	 * @return boolean (存储的数据)
	 */
	public static boolean getBoolean(Context context, String key,
			boolean default_value) {
		return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(key, default_value);
	}

	/**
	 * String存储到本地
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            key
	 * @param String
	 *            value
	 * 
	 * @return Editor
	 */
	public static SharedPreferences.Editor putString(Context context, String key, String value) {
		// Nothing is saved here: the caller must call commit() or apply() on the returned editor.
		// Each call creates a fresh editor, so edits from separate calls must each be committed.
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putString(key, value);

	}

	/**
	 * float存储到本地
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            key
	 * @param float value
	 * 
	 * @return Editor
	 */
	public static SharedPreferences.Editor putFloat(Context context, String key, float value) {
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putFloat(key, value);

	}

	/**
	 * long存储到本地
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            key
	 * @param long value
	 * 
	 * @return Editor
	 */
	public static SharedPreferences.Editor putLong(Context context, String key, long value) {
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putLong(key, value);

	}

	/**
	 * int存储到本地
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            key
	 * @param int value
	 * 
	 * @return Editor
	 */
	public static SharedPreferences.Editor putInt(Context context, String key, int value) {
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putInt(key, value);

	}

	/**
	 * boolean存到本地
	 * 
	 * @param Context
	 *            context
	 * @param String
	 *            key
	 * @param boolean value
	 * 
	 * @return Editor
	 */
	public static SharedPreferences.Editor putBoolean(Context context, String key, boolean value) {
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value);

	}

	/**
	 * 删除对应的键值对
	 * 
	 * @param context
	 * @param key
	 * @return Editor
	 */
	public static SharedPreferences.Editor remove(Context context, String key) {
		// As with the put helpers, the removal takes effect only after commit() or apply() on the
		// returned editor.
		return context
				.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
				.edit().remove(key);
	}
}
