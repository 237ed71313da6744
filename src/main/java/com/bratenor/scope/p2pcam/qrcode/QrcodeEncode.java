/*
 * Turns a string into a black-and-white QR code bitmap using the ZXing writer. StringToBitmap
 * stores the input in the static contents field and then calls encodeAsBitmap, which reads it
 * back. The two calls must therefore run in that order, and concurrent callers share that one
 * field. A null input, a WriterException or an IllegalArgumentException from the writer each yield
 * null.
 */
package com.bratenor.scope.p2pcam.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QrcodeEncode {
	private final static int BLACK = 0xff000000;
	private final static int WHITE = 0xffffffff;
	private static String contents;

	public static Bitmap StringToBitmap(String str) {
		if (str == null) {
			return null;
		}

		contents = str;

		try {
			return encodeAsBitmap();

		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}

	}

	static Bitmap encodeAsBitmap() throws WriterException {
		String contentsToEncode = contents;
		Map<EncodeHintType, Object> hints = null;
		// Hints stay null when every character fits in Latin-1, which leaves the writer on its
		// default character set; otherwise UTF-8 is requested.
		String encoding = guessAppropriateEncoding(contentsToEncode);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contentsToEncode, BarcodeFormat.QR_CODE,
					720, 720, hints);
		} catch (IllegalArgumentException iae) {
			return null;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		// Row-major ARGB buffer where module (x, y) lands at y*width + x; with width 720 the point
		// (3, 2) is index 1443.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	// Returns "UTF-8" if any character lies outside Latin-1, otherwise null
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

}
