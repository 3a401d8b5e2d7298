/*
 * Loads a bitmap of existing tiles at one fixed zoom Z from a file and answers whether a tile of
 * any zoom exists. A tile at Z or deeper is mapped up to its level-Z ancestor and reads a single
 * bit. A shallower tile scans, row by row, the block of level-Z bits it covers.
 */
package app.geo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.BitSet;

/**
 * The tiles that exist, read from a file: a byte with the zoom level Z, then a bit per tile of level Z, row by
 * row (bit <code>row * 2^Z + column</code>, lowest bit of each byte first).
 */
public class TileBitSet {

	private final int zoom;

	private final BitSet bits;

	public TileBitSet(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// The first byte gives Z; the rest is the bitmap.
		zoom = bytes[0];
		// BitSet.valueOf reads the bytes lowest bit first, which matches the file's bit order.
		bits = BitSet.valueOf(Arrays.copyOfRange(bytes, 1, bytes.length));
	}

	/**
	 * Returns <code>true</code> if the tile exists: above level Z its tile of level Z, below it any tile of level
	 * Z inside it.
	 */
	public boolean contains(int z, int column, int row) {
		// With Z = 10, z = 12, column 2050 and row 1030, the shift is 2, so the bit is 257 * 1024
		// + 512.
		if (z >= zoom)
			return bits.get(((row >> (z - zoom)) << zoom) + (column >> (z - zoom)));
		int shift = zoom - z;
		// The tile covers 2^shift rows of level Z; with Z = 10 and z = 8, row 3 covers rows 12 to
		// 15.
		for (int r = row << shift; r < (row + 1) << shift; r++) {
			int start = (r << zoom) + (column << shift);
			// nextSetBit finds the first set bit at or after start; it counts only if it lies
			// within this row's 2^shift columns.
			int next = bits.nextSetBit(start);
			if (next != -1 && next < start + (1 << shift))
				return true;
		}
		return false;
	}
}
