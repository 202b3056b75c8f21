/**
 * Pieces cut from one picture: records of 8 shorts each, 0 x, 1 y, 2 width, 3 height in the
 * picture, and in the low byte of 7 a glyph's character code.
 */
public class Layout {
	/**
	 * Its length is a multiple of 8; setLayout counts records as length / 8.
	 */
	public short values[];
	public Area picture;
}
