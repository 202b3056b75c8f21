import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * What the tests build as a caller would: the root, a game with its graph, and data streams
 * written as class-path resources.
 */
class Fixture {
	// Builds the root and a game whose graph holds what kinds 80, 156, 159 and release read.
	static Element game() {
		// Kind 24 comes first, so the root exists before the game is built.
		new Element(24);
		Element game = new Element(62);
		Element graph = (Element) game.slots[12];
		// Every slot gets a message, so nothing that reads the graph finds null. Slots 8, 15 and
		// 22 are then replaced.
		for (int i = 0; i < graph.slots.length; i++)
			graph.slots[i] = new Element(168);
		graph.slots[8] = new Element(0);
		graph.slots[15] = new Element(162);
		graph.slots[22] = new Element(70);
		// Kind 80's release resets entries of this table; see ReleaseTest.
		game.slots[10] = new short[121];
		return game;
	}

	static ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	static DataOutputStream out = new DataOutputStream(bytes);

	// A kind 182 font: each character of codes a solid glyph of width x height, side by side,
	// and a glyph map of zeros for load to build.
	static void font(String codes, int width, int height) throws Exception {
		// The map length is 2 leading words plus one per code from lowest to highest. For "ab"
		// that is 2 + 2 = 4, and for "AC" it is 2 + 3 = 5.
		font(codes, width, height, new short[2 + codes.charAt(codes.length() - 1) - codes.charAt(0) + 1]);
	}

	static void font(String codes, int width, int height, short map[]) throws Exception {
		out.writeBoolean(true);
		out.writeShort(166);
		out.write(new byte[8]);
		out.writeByte(2);
		out.writeByte(1);
		out.writeByte(6);
		out.writeShort(8 * codes.length());
		// Eight words per glyph: x = i * width, y 0, width, height, three zeros, then the
		// character code.
		for (int i = 0; i < codes.length(); i++)
			for (int value : new int[] { i * width, 0, width, height, 0, 0, 0, codes.charAt(i) })
				out.writeShort(value);
		out.writeByte(2);
		out.writeByte(6);
		out.writeShort(map.length);
		for (int i = 0; i < map.length; i++)
			out.writeShort(map[i]);
		out.writeBoolean(true);
		out.writeShort(0);
		// The glyph strip is solid blue, the BLUE that LayoutTest checks for.
		area(width * codes.length(), height, 0xff0000ff);
	}

	static void area(int width, int height, int argb) throws Exception {
		out.writeShort(width);
		out.writeShort(height);
		for (int i = 0; i < width * height; i++)
			out.writeInt(argb);
	}

	// Writes the header (start of data, end) and what out holds as resource name, and opens a
	// stream element over it at its data.
	static Element stream(String name) throws Exception {
		// The file goes into the test class directory, so the lookup by name finds it as a
		// resource.
		File dir = new File(Fixture.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (DataOutputStream file = new DataOutputStream(new FileOutputStream(new File(dir, name)))) {
			// Data starts at byte 8, right after these two ints, and ends at 8 plus the payload
			// size.
			file.writeInt(8);
			file.writeInt(8 + bytes.size());
			bytes.writeTo(file);
		}
		// Each call consumes what out holds, so the next resource starts empty.
		bytes.reset();
		Element stream = new Element(Engine.lookup(name), 38);
		// Int 3 holds the data start and int 1 the end. With a 4-byte payload these are 8 and 12.
		Toolkit.openStream(Toolkit.getInt(3, stream), stream);
		return stream;
	}
}
