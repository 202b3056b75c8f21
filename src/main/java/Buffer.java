/**
 * A text as Element keeps it: zero-terminated bytes, so data[0] == 0 is the empty text.
 */
public class Buffer {
	public byte data[];

	public Buffer() {
		data = new byte[1];
	}

	public Buffer(Buffer other) {
		// The data is cloned, so later edits to either Buffer leave the other unchanged.
		data = other.data.clone();
	}

	/** The decimal text of n. */
	public Buffer(int n) {
		// Takes lookup's bytes, terminator included: 42 becomes '4', '2', 0.
		data = Engine.lookup(Integer.toString(n)).data;
	}
}
