/*
 * Saves each value by Java serialization to a file named by its key in a DoCache folder under the
 * app's files dir, and reads it back. Errors are printed and swallowed, so a failed put is silent.
 */
package com.quavazo.docache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept as files in the app's files dir, one file per key, so they outlive the
 * process.
 */
public class DoCache {
	private final File dir;

	private DoCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static DoCache get(Context context) {
		return new DoCache(new File(context.getFilesDir(), "DoCache"));
	}

	public void put(String key, Serializable value) {
		try {
			// Overwrites any earlier value under the same key.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The caller casts the result; a file that cannot be read back as an object gives
				// null.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void remove(String key) {
		new File(dir, key).delete();
	}
}
