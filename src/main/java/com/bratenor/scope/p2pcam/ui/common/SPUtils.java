/*
 * Writes one value into the preferences file "share_data", choosing the typed setter from the
 * value's runtime class.
 */
package com.bratenor.scope.p2pcam.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

// Values the app keeps in its preferences file "share_data"
public class SPUtils {
	private static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// Any other type, null included, is stored via String.valueOf, so null is saved as the
		// string "null".
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else
			editor.putString(key, String.valueOf(value));
		// apply writes to disk in the background.
		editor.apply();
	}
}
