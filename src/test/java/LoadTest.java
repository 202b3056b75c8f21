/*
 * Writes element data into Fixture's shared buffer in the order each kind's load reads it,
 * publishes it as a resource, and loads elements from one stream in sequence. Each test then
 * checks the fields and flags those bytes set. The cases cover text with a nested font and a
 * colour box, sound codes and their mime types, the glyph map a font builds, the button, table and
 * sound layouts, and optional objects marked absent.
 */
import static org.junit.Assert.*;

import java.io.DataOutputStream;

import org.junit.Test;

public class LoadTest {
	static DataOutputStream out = Fixture.out;

	/**
	 * Bounds are four shorts: x, y, width, height.
	 */
	static void bounds(int x, int y, int width, int height) throws Exception {
		for (int value : new int[] { x, y, width, height })
			out.writeShort(value);
	}

	/**
	 * Text is a short length, then one byte per character from writeBytes, so only single-byte
	 * characters survive the round trip.
	 */
	static void text(String text) throws Exception {
		out.writeShort(text.length());
		out.writeBytes(text);
	}

	@Test
	public void loadsATextWithItsFontAndAColourBox() throws Exception {
		bounds(1, 2, 30, 10);
		text("ab a");
		// A short 182 comes ahead of the nested font's data.
		out.writeShort(182);
		Fixture.font("ab", 3, 5);
		out.writeByte(2);
		out.writeShort(0);
		out.writeBoolean(false);
		bounds(4, 5, 6, 7);
		// 200 is written as a signed byte and comes back as 200, so the colour box reads it
		// unsigned.
		out.write(new byte[] { 10, (byte) 200, 30 });
		Element stream = Fixture.stream("load.dat");
		Element text = new Element(137);
		text.load(stream);
		Element box = new Element(186);
		box.load(stream);

		assertEquals(30, text.width);
		// The first entry of slot 3 is the text length, 4.
		assertEquals(4, ((int[]) text.slots[3])[0]);
		assertEquals(2, Toolkit.getFlag(2, text));
		assertEquals(1, Toolkit.getFlag(4, text));
		// One line covering indices 0 to 3 of "ab a", with width 9.
		assertEquals(3 << 16, ((int[]) text.slots[6])[0]);
		assertEquals(9, ((short[]) text.slots[7])[0]);
		assertArrayEquals(new short[] { 10, 200, 30 }, (short[]) box.slots[2]);
		assertEquals(7, box.height);
	}

	@Test
	public void soundCodesGiveTheirMimeTypeAndUnknownOnesUndefined() throws Exception {
		// Each record is an int code, an int length and that many bytes; of these codes only 1
		// gives a named type.
		int codes[] = { 1, 2, 9, 42 };
		for (int code : codes) {
			out.writeInt(code);
			out.writeInt(2);
			out.write(new byte[] { 5, 6 });
		}
		Element stream = Fixture.stream("sound.dat");
		String types[] = { "audio/midi", "Undefined", "Undefined", "Undefined" };
		for (String type : types) {
			Element sound = new Element(66);
			sound.load(stream);
			Element data = (Element) sound.slots[0];
			assertEquals(type, data.slots[1]);
			assertArrayEquals(new byte[] { 5, 6 }, (byte[]) data.slots[0]);
		}
	}

	@Test
	public void glyphMapSpansLowToHighCodesOnceAndLeavesGapsAtMinusOne() throws Exception {
		Fixture.font("AC", 2, 2);
		Element stream = Fixture.stream("font.dat");
		Element font = new Element(182);
		font.load(stream);
		Element table = (Element) font.slots[1];
		// Codes A and C give the low code 'A', then 3 = C - A + 1 entries: glyph 0 for A, -1 for
		// the missing B and 1 for C.
		assertArrayEquals(new short[] { 'A', 3, 0, -1, 1 }, (short[]) table.slots[2]);
		// Table slot 1 is the same array object as the font layout's values.
		assertSame(table.slots[1], ((Layout) font.slots[0]).values);

		// A map whose length field is set is taken as it is.
		short built[] = { 'A', 3, 9, 9, 9 };
		Fixture.font("AC", 2, 2, built);
		font.load(Fixture.stream("font.dat"));
		assertArrayEquals(built, (short[]) ((Element) font.slots[1]).slots[2]);
	}

	@Test
	public void buttonTextTableAndSoundReadTheirOwnOrder() throws Exception {
		bounds(1, 1, 5, 5);
		text("ok");
		// The int 4 lands at entry 2 of slot 5, with entry 3 at -1; bytes 1 and 0 become flags 7
		// and 6.
		out.writeInt(4);
		out.write(new byte[] { 1, 0 });
		// Table data is a count and three texts, leaving 2 entries in its vector, then a short 4
		// and four zero shorts for a slot-2 array of length 4.
		out.writeShort(3);
		text("x");
		text("y");
		text("z");
		out.writeShort(4);
		out.write(new byte[8]);
		// Sound data is an int 9 read back as int 0, an int count 1 and one byte, then a short
		// count 1 and the short -2.
		out.writeInt(9);
		out.writeInt(1);
		out.writeByte(7);
		out.writeShort(1);
		out.writeShort(-2);
		Element stream = Fixture.stream("mixed.dat");
		Element button = new Element(90);
		button.load(stream);
		Element table = new Element(173);
		table.load(stream);
		Element sound = new Element(55);
		sound.load(stream);

		assertEquals("ok", new String(((Buffer) button.slots[7]).data, 0, 2));
		assertEquals(4, ((int[]) button.slots[5])[2]);
		assertEquals(-1, ((int[]) button.slots[5])[3]);
		assertEquals(1, Toolkit.getFlag(7, button));
		assertEquals(0, Toolkit.getFlag(6, button));
		assertEquals(2, ((java.util.Vector) table.slots[1]).size());
		assertEquals(4, ((short[]) table.slots[2]).length);
		assertEquals(9, Toolkit.getInt(0, sound));
		assertArrayEquals(new byte[] { 7 }, (byte[]) sound.slots[1]);
		assertArrayEquals(new short[] { -2 }, (short[]) sound.slots[3]);
	}

	@Test
	public void absentOptionalObjectsStayNullAndTheRestStillReads() throws Exception {
		bounds(0, 0, 8, 8);
		// False marks the picture's area absent, so slot 3 stays null; byte 2 then sets flag 1 to
		// 1 and flag 0 to 0.
		out.writeBoolean(false);
		out.writeByte(2);
		bounds(0, 0, 1, 1);
		// The widget reads byte 0 and false for its absent object, then the five bytes 1, 0, 1, 3,
		// 4 become flags 4, 6, 5, 8 and 7.
		out.writeByte(0);
		out.writeBoolean(false);
		out.write(new byte[] { 1, 0, 1, 3, 4 });
		Element stream = Fixture.stream("optional.dat");
		Element picture = new Element(153);
		picture.load(stream);
		assertNull(picture.slots[3]);
		assertEquals(0, Toolkit.getFlag(0, picture));
		assertEquals(1, Toolkit.getFlag(1, picture));

		Element widget = new Element(69);
		widget.load(stream);
		assertNull(widget.slots[5]);
		assertEquals(1, Toolkit.getFlag(4, widget));
		assertEquals(0, Toolkit.getFlag(6, widget));
		assertEquals(1, Toolkit.getFlag(5, widget));
		assertEquals(3, Toolkit.getFlag(8, widget));
		assertEquals(4, Toolkit.getFlag(7, widget));
	}
}
