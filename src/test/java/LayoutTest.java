/*
 * Lays out containers, groups, colour boxes, pictures, frames and text into a view whose slot 8
 * holds a BufferedImage, then reads single pixels back to see where each child landed. The helpers
 * build a red colour box inside a parent and a kind 182 font loaded from a resource that Fixture
 * writes with solid blue glyphs. The cases cover clipping and its restore, stretched pictures, a
 * nine-piece frame drawn by piece count, and wrapped, aligned text drawn only inside the view's
 * clip.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class LayoutTest {
	/**
	 * ARGB values as getRGB returns them; NONE is what a pixel reads when no child painted it.
	 */
	static final int BLUE = 0xff0000ff, RED = 0xffff0000, NONE = 0;

	static int pixel(Element view, int x, int y) {
		return ((BufferedImage) view.slots[8]).getRGB(x, y);
	}

	/**
	 * Fixture fills every glyph with 0xff0000ff, so each drawn glyph pixel reads as BLUE.
	 */
	static Element font(String codes, int width, int height) throws Exception {
		Fixture.font(codes, width, height);
		Element font = new Element(182);
		font.load(Fixture.stream("layout.dat"));
		return font;
	}

	static Element box(Element parent, int x, int y, int width, int height) {
		Element box = new Element(parent, 186);
		Engine.setBounds((short) x, (short) y, (short) width, (short) height, box);
		// Colour 255, 0, 0 makes every box pixel read as RED.
		Toolkit.setColor(new short[] { 255, 0, 0 }, box);
		return box;
	}

	@Test
	public void containerDrawsItsColourBoxAndTextIntoTheView() throws Exception {
		Element view = new Element(40, 20, 33);
		Element container = new Element(61);
		Engine.setBounds((short) 2, (short) 2, (short) 30, (short) 15, container);
		box(container, 0, 0, 5, 5);
		new Element(container, font("ab", 3, 5), Engine.lookup("ba"), (short) 10, (short) 0,
				(short) 20, (short) 8, (byte) 0);
		container.layout(view);
		// The container sits at 2, 2 and the box at 0, 0 inside it with size 5, so pixels 2 to 6
		// are red and 7 is not.
		assertEquals(RED, pixel(view, 2, 2));
		assertEquals(RED, pixel(view, 6, 6));
		assertEquals(NONE, pixel(view, 7, 7));
		// Text "ba" starts at 2 + 10 = 12; two glyphs of width 3 cover 12 to 17 and rows 2 to 6,
		// so 18 stays empty.
		assertEquals(BLUE, pixel(view, 12, 2));
		assertEquals(BLUE, pixel(view, 17, 6));
		assertEquals(NONE, pixel(view, 18, 2));
		// Layout leaves the view's x offset back at 0.
		assertEquals(0, Engine.offsetX(view));
	}

	@Test
	public void groupWithoutFlagsPaintsItsChildrenAtItsPlace() {
		Element view = new Element(10, 10, 33);
		Element container = new Element(61);
		Element group = new Element(88);
		Engine.setParent(container, group);
		Engine.setBounds((short) 3, (short) 3, (short) 4, (short) 4, group);
		box(group, 1, 1, 2, 2);
		container.layout(view);
		// The group sits at 3, 3 and the box at 1, 1 with size 2, so only 4 and 5 are painted and
		// 3 and 6 stay empty.
		assertEquals(RED, pixel(view, 4, 4));
		assertEquals(NONE, pixel(view, 3, 3));
		assertEquals(NONE, pixel(view, 6, 6));
	}

	@Test
	public void clippingContainerKeepsItsChildrenInsideItsBoxAndRestoresTheClip() {
		Element view = new Element(20, 20, 33);
		Element container = new Element(61);
		Engine.setBounds((short) 2, (short) 2, (short) 4, (short) 4, container);
		// Flag 0 turns on clipping, so the 10 by 10 box is cut to the container's range of 2 to 5.
		Toolkit.setFlag(0, (short) 1, container);
		box(container, 0, 0, 10, 10);
		container.layout(view);
		assertEquals(RED, pixel(view, 5, 5));
		assertEquals(NONE, pixel(view, 6, 6));
		assertEquals(NONE, pixel(view, 1, 1));
		// After layout the view's value 0 is back at the full width 20 and y at 0, showing the
		// clip was restored.
		assertEquals(20, Toolkit.viewValue(0, view));
		assertEquals(0, view.y);

		Toolkit.setFlag(0, (short) 0, container);
		container.layout(view);
		// Without clipping the box reaches 2 + 9 = 11.
		assertEquals(RED, pixel(view, 11, 11));
	}

	@Test
	public void picturesDrawAtTheirPlaceOrStretchedIntoTheirBox() {
		Element view = new Element(10, 10, 33);
		Element picture = new Element(153);
		Engine.setBounds((short) 1, (short) 1, (short) 4, (short) 4, picture);
		Area area = new Area();
		area.width = area.height = 2;
		area.pixels = new int[] { RED, RED, RED, RED };
		picture.slots[3] = area;
		// A 2 by 2 picture at 1, 1 covers pixels 1 and 2 when not stretched, so 4 stays empty.
		picture.layout(view);
		assertEquals(RED, pixel(view, 2, 2));
		assertEquals(NONE, pixel(view, 4, 4));
		// Flag 1 stretches the picture to its 4 by 4 bounds, 1 to 4, so 5 stays empty.
		Toolkit.setFlag(1, (short) 1, picture);
		picture.layout(view);
		assertEquals(RED, pixel(view, 4, 4));
		assertEquals(NONE, pixel(view, 5, 5));
	}

	@Test
	public void frameDrawsTopRowSidesAndBottomThenCentreOrFillByPieceCount() {
		Layout layout = new Layout();
		layout.values = new short[72];
		layout.picture = new Area();
		layout.picture.width = 9;
		layout.picture.height = 1;
		layout.picture.pixels = new int[9];
		// Nine one-pixel pieces of a 9 by 1 picture, each described by 8 values: source x at index
		// 0, width and height at 2 and 3. Piece i carries i + 1 in its low byte.
		for (int i = 0; i < 9; i++) {
			layout.values[i * 8] = (short) i;
			layout.values[i * 8 + 2] = layout.values[i * 8 + 3] = 1;
			layout.picture.pixels[i] = 0xff000000 | i + 1;
		}
		Element container = new Element(61);
		Engine.setBounds((short) 0, (short) 0, (short) 5, (short) 5, container);
		Element frame = new Element(container, layout);
		// Count 3 draws only the top row, 8 adds the sides and bottom, and 9 adds the centre.
		// Expected holds the low byte seen at top middle, left middle, bottom right and centre,
		// with 0 for empty.
		int counts[] = { 3, 8, 9 };
		int expected[][] = { { 2, 0, 0, 0 }, { 2, 4, 8, 0 }, { 2, 4, 8, 9 } };
		for (int c = 0; c < counts.length; c++) {
			Element view = new Element(5, 5, 33);
			((int[]) frame.slots[2])[0] = counts[c];
			frame.layout(view);
			int seen[] = { pixel(view, 2, 0), pixel(view, 0, 2), pixel(view, 4, 4), pixel(view, 2, 2) };
			for (int i = 0; i < 4; i++)
				assertEquals(expected[c][i], seen[i] == 0 ? 0 : seen[i] & 0xff);
		}
		Element view = new Element(5, 5, 33);
		// With a colour in slot 4 the centre is filled with 0, 0, 200, which reads as 0xff0000c8.
		frame.slots[4] = new short[] { 0, 0, 200 };
		frame.layout(view);
		assertEquals(0xff0000c8, pixel(view, 2, 2));
	}

	@Test
	public void wrappedTextDrawsOnlyTheLinesInsideTheClipAligned() throws Exception {
		Element view = new Element(10, 15, 33);
		// Text "ab ab a" goes in a box 6 wide with glyphs 3 wide; flag 0 turns on wrapping before
		// relayout.
		Element text = new Element(new Element(0), font("ab", 3, 5), Engine.lookup("ab ab a"),
				(short) 0, (short) 0, (short) 6, (short) 15, (byte) 2);
		Toolkit.setFlag(0, (short) 1, text);
		Toolkit.relayout(text);
		assertEquals(3, Toolkit.getFlag(4, text));
		// Three lines result. Each slot-6 entry holds the index of the line's last character in
		// the high 16 bits and its first in the low: 0 to 1, 3 to 4 and 6 to 6.
		assertArrayEquals(new int[] { 1 << 16, 4 << 16 | 3, 6 << 16 | 6 }, (int[]) text.slots[6]);
		// A space that overflows ends the line and the next starts after it.
		Element spaced = new Element(new Element(0), font(" AB", 3, 5), Engine.lookup("AB A"),
				(short) 0, (short) 0, (short) 7, (short) 15, (byte) 0);
		Toolkit.setFlag(0, (short) 1, spaced);
		Toolkit.relayout(spaced);
		// "AB" ends at the space, and the next line starts at index 3; slot 7 holds the line
		// widths, 6 and 3.
		assertArrayEquals(new int[] { 1 << 16, 3 << 16 | 3 }, (int[]) spaced.slots[6]);
		assertArrayEquals(new short[] { 6, 3 }, (short[]) spaced.slots[7]);

		// The clip covers rows 6 to 9 only, so the first line (rows 0 to 4) is skipped and the
		// second (rows 5 to 9) is drawn.
		Toolkit.setClip((short) 0, (short) 6, (short) 10, (short) 4, view);
		text.layout(view);
		assertEquals(NONE, pixel(view, 0, 2));
		assertEquals(BLUE, pixel(view, 0, 7));
		assertEquals(NONE, pixel(view, 3, 12));
		assertEquals(0, view.state);

		Toolkit.setClip((short) 0, (short) 0, (short) 10, (short) 15, view);
		text.layout(view);
		assertEquals(BLUE, pixel(view, 0, 2));
		// Alignment 2 puts the last line's single glyph at 6 - 3 = 3, so x 0 on that row stays
		// empty.
		assertEquals(BLUE, pixel(view, 3, 12));
		assertEquals(NONE, pixel(view, 0, 12));
	}
}
