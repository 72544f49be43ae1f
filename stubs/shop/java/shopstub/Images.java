// Stand-in for the shop server: placeholder pictures, a solid-colour PNG per path, made in code.
package shopstub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Serves image paths: the same path always gives the same colour, different paths mostly differ. */
public final class Images {
	static final int SIZE = 120;
	private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

	private Images() {
	}

	/** True for paths the server answers with a picture. */
	static boolean isImage(String path) {
		String p = path.toLowerCase();
		return p.startsWith("/img/") || p.endsWith(".png") || p.endsWith(".jpg")
				|| p.endsWith(".jpeg") || p.endsWith(".gif");
	}

	/** The RGB colour of a path. */
	static int colour(String path) {
		int h = path.hashCode() * 0x9E3779B1;
		int r = 60 + ((h >>> 16) & 0xff) * 180 / 255;
		int g = 60 + ((h >>> 8) & 0xff) * 180 / 255;
		int b = 60 + (h & 0xff) * 180 / 255;
		return (r << 16) | (g << 8) | b;
	}

	/** A SIZE x SIZE PNG filled with the path's colour. */
	static byte[] png(String path) {
		return CACHE.computeIfAbsent(path, p -> solidPng(colour(p)));
	}

	private static byte[] solidPng(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + SIZE * 3];
				for (int x = 0; x < SIZE; x++) {
					row[1 + x * 3] = (byte) (rgb >> 16);
					row[2 + x * 3] = (byte) (rgb >> 8);
					row[3 + x * 3] = (byte) rgb;
				}
				for (int y = 0; y < SIZE; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(SIZE);
			d.writeInt(SIZE);
			d.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
