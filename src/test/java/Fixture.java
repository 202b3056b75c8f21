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
		new Element(24);
		Element game = new Element(62);
		Element graph = (Element) game.slots[12];
		for (int i = 0; i < graph.slots.length; i++)
			graph.slots[i] = new Element(168);
		graph.slots[8] = new Element(0);
		graph.slots[15] = new Element(162);
		graph.slots[22] = new Element(70);
		game.slots[10] = new short[121];
		return game;
	}

	static ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	static DataOutputStream out = new DataOutputStream(bytes);

	// Writes the header (start of data, end) and what out holds as resource name, and opens a
	// stream element over it at its data.
	static Element stream(String name) throws Exception {
		File dir = new File(Fixture.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (DataOutputStream file = new DataOutputStream(new FileOutputStream(new File(dir, name)))) {
			file.writeInt(8);
			file.writeInt(8 + bytes.size());
			bytes.writeTo(file);
		}
		bytes.reset();
		Element stream = new Element(Engine.lookup(name), 38);
		Toolkit.openStream(Toolkit.getInt(3, stream), stream);
		return stream;
	}
}
