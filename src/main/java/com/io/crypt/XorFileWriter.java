package com.io.crypt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorFileWriter {
	public static void writeXorStream(InputStream inputStream,String toLocation, int xor) throws IOException {
		writeXorFile(toLocation, inputStream,xor);
	}

	private static void writeXorFile(String file_out, InputStream stream_in, int xorDat) throws IOException {
		byte[] bytes = new byte[1024];
		byte[] byteStream = new byte[1024];
		FileOutputStream fos = new FileOutputStream(file_out);
		try {
			int bytesRead = -1;
			while ((bytesRead = stream_in.read(bytes)) != -1) {
				for (int j = 0; j < bytesRead; j++) {
					byteStream[j] = (byte) ((int) bytes[j] ^ xorDat);
				}
				fos.write(byteStream, 0, bytesRead);
				fos.flush();
			}
		} finally {
			fos.close();
		}

	}

}
