// Stand-in for AndEngine (GLES1) Base64InputStream: decodes base64 while reading, using Android's decoder.
package org.anddev.andengine.util;

import java.io.InputStream;

public class Base64InputStream extends android.util.Base64InputStream {
	/** @param pFlags android.util.Base64 flags (0 = DEFAULT). */
	public Base64InputStream(final InputStream pInputStream, final int pFlags) {
		super(pInputStream, pFlags);
	}
}
