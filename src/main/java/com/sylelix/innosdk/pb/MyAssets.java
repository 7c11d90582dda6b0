/*
 * Keeps an application Context and one DataStore in static fields, and reads a packaged asset file
 * fully into a byte array. init must run before readAssets, because readAssets opens assets
 * through the stored context.
 */
package com.sylelix.innosdk.pb;

import android.content.Context;

import com.sylelix.innosdk.utils.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MyAssets
{
	public static Context context;
	public static DataStore myDB;
	public static void init(Context ctx)
	{
		context = ctx;
		if(myDB == null){
			myDB = new DataStore(ctx);
		}
	}

	/**
	 * Returns the whole asset as bytes, copied from the stream in 1024-byte chunks, or null after
	 * printing the stack trace when the asset cannot be opened or read.
	 */
	public static byte[] readAssets(String name) {
		InputStream is = null;
		ByteArrayOutputStream output;
		byte[] bytes = null;
		try {
			is = context.getAssets().open(name);
			if (is != null) {
				byte[]	buffer = new byte[1024];

				output = new ByteArrayOutputStream();
				int length = 0;

				while ((length = is.read(buffer)) != -1) {
					output.write(buffer, 0, length);
				}

				is.close();

				output.close();

				byte[] bs = output.toByteArray();

				bytes = new byte[bs.length];

				for (int i = 0; i < bs.length; i++) {
					bytes[i] = bs[i];
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
}
