// Stand-in for AndEngine (GLES1) StreamUtils: quiet, null-safe close.
package org.anddev.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	public static void closeStream(final Closeable pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (final IOException e) {
				Debug.e(e);
			}
		}
	}
}
