/**
 * A picture: width x height ARGB pixels, row by row.
 */
public class Area {
	/**
	 * Width and height are shorts, but readObject multiplies them as ints to size the pixel array.
	 */
	public short width;
	public short height;
	/**
	 * Holds exactly width * height entries, left to right and then top to bottom; Toolkit.image
	 * relies on that length.
	 */
	public int pixels[];
}
