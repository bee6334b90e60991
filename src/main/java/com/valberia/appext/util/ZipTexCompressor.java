package com.valberia.appext.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;

/**
 * Texture and level assets are stored gzip-compressed; this inflates them while they are read.
 */
public class ZipTexCompressor {

	/**
	 * The gzip header is read here, so a stream that is not gzip fails now, as an
	 * UncheckedIOException.
	 */
	public static InputStream getDecompressedStream(InputStream in) {
		try {
			return new GZIPInputStream(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
