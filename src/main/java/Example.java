import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The five jobs as a caller does them: creates a view and a container, loads a font, a frame
 * layout, a picture and a sound from example.dat, dispatches bounds and a colour, lays the
 * container out into the view, writes the picture to the PNG named first, and releases.
 */
public class Example {
	static void place(Element e, int x, int y, int width, int height) {
		Element message = new Element(168);
		// x, y, width, height: the payload that Toolkit.readBounds reads for message 13.
		message.slots[2] = new int[] { x, y, width, height };
		e.dispatch(13, true, message);
	}

	public static void main(String args[]) throws Exception {
		Element view = new Element(160, 80, 33);
		Element container = new Element(61);

		Element stream = new Element(Engine.lookup("example.dat"), 38);
		// The stream is opened at the offset held in its int 3.
		Toolkit.openStream(Toolkit.getInt(3, stream), stream);
		Element font = new Element(182);
		// The loads must follow the order of the data in the file.
		font.load(stream);
		Layout pieces = (Layout) Engine.readObject((byte) 11, false, false, stream);
		Element picture = new Element(153);
		picture.load(stream);
		Element sound = new Element(66);
		sound.load(stream);
		// Closed only after every read, since each read uses slots[3].
		Toolkit.closeStream(0, stream);

		// the frame first, so that it lies under the others
		Element frame = new Element(container, pieces);
		Element box = new Element(container, 186);
		Element text = new Element(container, font, Engine.lookup("HELLO WORLD"), (short) 0,
				(short) 0, (short) 0, (short) 0, (byte) 1);
		// With flag 0 on, relayout breaks the text into lines at the box width.
		Toolkit.setFlag(0, (short) 1, text);
		// Attached last, so it is painted over the others.
		Engine.setParent(container, picture);

		place(container, 10, 10, 140, 60);
		place(box, 8, 8, 30, 20);
		place(text, 44, 12, 40, 30);
		place(picture, 92, 10, 40, 40);
		Element colour = new Element(168);
		colour.slots[2] = new int[] { 240, 140, 40, 0, 0, 0, 0 };
		box.dispatch(8, true, colour);

		// Layout comes after every bound is set.
		container.layout(view);
		// The picture is read before view.release.
		ImageIO.write((BufferedImage) view.slots[8], "png", new File(args[0]));
		System.out.println("sound: " + ((Element) sound.slots[0]).slots[1] + ", "
				+ ((byte[]) ((Element) sound.slots[0]).slots[0]).length + " bytes");
		System.out.println("text: " + Toolkit.getFlag(4, text) + " lines");
		System.out.println("picture: " + ((Area) picture.slots[3]).width + "x"
				+ ((Area) picture.slots[3]).height + ", stretched to " + picture.width + "x"
				+ picture.height);
		System.out.println("wrote " + args[0]);

		container.release();
		frame.release();
		view.release();
	}
}
