import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The toolkit under Element: typed values, set-up of widgets, views and streams, text, the
 * drawing of pictures and glyphs, messages and the release helpers.
 */
public class Toolkit {
	// the anchor of a picture hung from its top-left corner
	static final int TOP_LEFT = 20;

	public static void setInt(int index, int value, Element e) {
		((int[]) e.slots[0])[index] = value;
	}

	public static int getInt(int index, Element e) {
		return ((int[]) e.slots[0])[index];
	}

	public static void setScreenValue(int index, int value, Element e) {
		((int[]) e.slots[1])[index] = value;
	}

	public static void setFlag(int index, short value, Element e) {
		((short[]) e.slots[2])[index] = value;
	}

	/** A widget that keeps no flags (kind 88) has them all 0: no clip, no scroll. */
	public static short getFlag(int index, Element e) {
		// Elements with no slot 2 read 0 for every flag.
		return e.slots.length > 2 ? ((short[]) e.slots[2])[index] : 0;
	}

	public static void setLink(int index, int value, Element e) {
		((int[]) e.slots[5])[index] = value;
	}

	/** A timer's ticks are kept in its state. */
	public static void setTimer(int ticks, Element e) {
		e.state = (short) ticks;
	}

	public static Element getGame() {
		return (Element) Engine.context.slots[1];
	}

	public static Buffer concat(byte first[], Buffer second) {
		// first is read up to its terminator, and second is copied without its own, so the last
		// byte stays 0: "AB" and "CD" give 5 bytes.
		int length = Engine.textLength(first);
		Buffer text = new Buffer();
		text.data = new byte[length + Engine.textLength(second.data) + 1];
		System.arraycopy(first, 0, text.data, 0, length);
		System.arraycopy(second.data, 0, text.data, length, text.data.length - 1 - length);
		return text;
	}

	public static void copy(Buffer from, Buffer to) {
		to.data = from.data.clone();
	}

	public static void initWidget(Element e) {
		e.slots[1] = new Vector();
	}

	public static void initContainer(Element e) {
		initWidget(e);
		setFlag(1, (short) -1, e);
	}

	/** A view draws into a picture of width x height, clipped to all of it at first. */
	public static void initView(int width, int height, Element e) {
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		e.slots[8] = picture;
		e.slots[9] = picture.createGraphics();
		// Going through setClip fills the clip fields the same way later clips do.
		setClip((short) 0, (short) 0, (short) width, (short) height, e);
	}

	/** An effect keeps its three elements in slots 1 to 3 and runs until finishEffect. */
	public static void initEffect(Element first, Element second, Element third, Element e) {
		e.slots[1] = first;
		e.slots[2] = second;
		e.slots[3] = third;
		Engine.register(e);
	}

	/** No entry of a new list is chosen yet. */
	public static void initList(Element e) {
		e.state = -1;
	}

	/** No sound resource is loaded yet: readResource puts its id in int 0. */
	public static void initSound(Element e) {
		setInt(0, -1, e);
	}

	/** Every entry of the table's short column starts empty. */
	public static void initTable(Element e) {
		Arrays.fill((short[]) e.slots[11], (short) -1);
	}

	public static void initGrid(int data[], Element e) {
		e.slots[2] = data;
	}

	/** The entries of a text table, which readText fills. */
	public static void initText(Element e) {
		e.slots[1] = new Vector();
	}

	/** A file is laid out as a stream (kind 38), with its mode and flags in ints 0 and 1. */
	public static void initFile(Buffer path, byte mode, int flags, boolean open, Element e) {
		// A 4-byte scratch array, enough for readInt, shared by every small read.
		e.slots[1] = new byte[4];
		e.slots[2] = new Buffer(path);
		setInt(0, mode, e);
		setInt(1, flags, e);
		if (open)
			openStream(0, e);
	}

	/** The library's bytes are the class-path resource of its name, null where there is none. */
	public static void loadLibrary(Element e) {
		// A null resource is allowed in try-with-resources. When it is null, slot 2 keeps whatever
		// it held.
		try (InputStream in = resource((Buffer) e.slots[1])) {
			if (in != null)
				e.slots[2] = in.readAllBytes();
		} catch (IOException x) {
			throw new RuntimeException(x);
		}
	}

	static InputStream resource(Buffer name) {
		String path = new String(name.data, 0, Engine.textLength(name.data),
				StandardCharsets.ISO_8859_1);
		// Class-loader resource names take no leading slash.
		return Toolkit.class.getClassLoader().getResourceAsStream(path);
	}

	public static void setLayout(Layout layout, Element e) {
		e.slots[3] = layout;
		((int[]) e.slots[2])[0] = layout.values.length / 8;
	}

	// A widget's children, or null for kinds that keep none.
	static Vector list(Element e) {
		// Slot 1 counts as a list only when it is a Vector; streams keep a byte[] there and
		// effects keep an element.
		return e.slots.length > 1 && e.slots[1] instanceof Vector ? (Vector) e.slots[1] : null;
	}

	public static Element[] getChildren(Element e) {
		Vector children = list(e);
		Element array[] = new Element[children == null ? 0 : children.size()];
		// This is a copy, so callers may attach or detach while walking it.
		if (children != null)
			children.copyInto(array);
		return array;
	}

	/** Opens the class-path resource of the stream's path at offset; slot 3 stays null without one. */
	public static void openStream(int offset, Element e) {
		InputStream in = resource((Buffer) e.slots[2]);
		e.slots[3] = in;
		if (in == null)
			return;
		try {
			// An offset past the end throws EOFException; int 2 is set only after a successful
			// skip.
			in.skipNBytes(offset);
		} catch (IOException x) {
			throw new RuntimeException(x);
		}
		setInt(2, offset, e);
	}

	public static void closeStream(int index, Element e) {
		try {
			((InputStream) e.slots[3]).close();
		} catch (IOException x) {
			throw new RuntimeException(x);
		}
		e.slots[3] = null;
	}

	// Reads count bytes of the stream into data; a stream that ends early is a damaged file.
	static byte[] fill(byte data[], int count, Element stream) {
		try {
			// DataInputStream reads nothing ahead, so a fresh wrapper per call loses no bytes. An
			// early end throws EOFException.
			new DataInputStream((InputStream) stream.slots[3]).readFully(data, 0, count);
		} catch (IOException x) {
			throw new RuntimeException(x);
		}
		return data;
	}

	public static byte readByte(Element stream) {
		return fill((byte[]) stream.slots[1], 1, stream)[0];
	}

	public static boolean readBoolean(Element stream) {
		return readByte(stream) != 0;
	}

	public static byte[] readBytes(int count, Element stream) {
		// A fresh array each call, unlike the shared scratch array used by readByte.
		return fill(new byte[count], count, stream);
	}

	/** A count, then that many texts, which replace the entries of slot 1. */
	public static void readText(Element stream, Element e) {
		Vector entries = (Vector) e.slots[1];
		entries.removeAllElements();
		// A zero or negative count leaves the entries empty.
		for (int count = Engine.readShort(stream); count > 0; count--)
			entries.addElement(Engine.readObject((byte) 14, false, false, stream));
	}

	/** A button's bounds, then its label into slot 7, which release() lets go of. */
	public static void readButton(Element stream, Element e) {
		Engine.readBase(stream, e);
		e.slots[7] = Engine.readObject((byte) 14, false, false, stream);
	}

	public static void readColor(Element stream, short rgb[]) {
		for (int i = 0; i < 3; i++)
			rgb[i] = (short) (readByte(stream) & 0xff);
	}

	/** A new text is shown from its first line. */
	public static void updateText(Element e) {
		setFlag(3, (short) 0, e);
		relayout(e);
	}

	// The glyph of character code c in font, or -1 where it has none.
	static int glyph(Element font, int c) {
		if (font == null)
			return -1;
		short map[] = (short[]) ((Element) font.slots[1]).slots[2];
		// map[0] is the first code, map[1] the count, and glyph indices follow. With map[0] = 32,
		// 'A' (65) reads map[35].
		int index = c - map[0];
		return index >= 0 && index < map[1] ? map[2 + index] : -1;
	}

	static int textWidth(Element font, byte data[], int start, int end) {
		int width = 0;
		for (int i = start; i < end; i++) {
			int glyph = glyph(font, data[i] & 0xff);
			// end is exclusive, and characters without a glyph add no width. A null font gives
			// width 0.
			if (glyph >= 0)
				width += Engine.pieceWidth(glyph, (Layout) font.slots[0]);
		}
		return width;
	}

	/**
	 * Measures a text (kind 137) with its font: one line when flag 0 is off, else lines broken
	 * at the last space up to the character that overflows the box width, which the next line
	 * skips, or at the box width where there is none. Lines go packed end << 16 | start into
	 * slot 6, their widths into slot 7, their count into flag 4.
	 */
	public static void relayout(Element e) {
		Element font = (Element) e.slots[4];
		byte data[] = ((Buffer) e.slots[5]).data;
		int length = Engine.textLength(data);
		Vector lines = new Vector();
		int start = 0;
		if (getFlag(0, e) != 0) {
			int space = -1;
			for (int i = start; i < length; i++) {
				if (data[i] == ' ')
					space = i;
				// The i > start test keeps at least one character on every line, even one wider
				// than the box.
				if (i > start && textWidth(font, data, start, i + 1) > e.width) {
					int end = space > start ? space : i;
					lines.addElement(new int[] { start, end });
					// Breaking at a space skips it; breaking without one starts the next line at
					// the overflowing character i.
					start = space > start ? space + 1 : i;
					space = -1;
				}
			}
		}
		// The last line is always added, so an empty text has one empty line.
		lines.addElement(new int[] { start, length });
		int packed[] = new int[lines.size()];
		short widths[] = new short[lines.size()];
		for (int i = 0; i < packed.length; i++) {
			int line[] = (int[]) lines.elementAt(i);
			packed[i] = line[1] - 1 << 16 | line[0];
			widths[i] = (short) textWidth(font, data, line[0], line[1]);
		}
		e.slots[6] = packed;
		e.slots[7] = widths;
		setFlag(4, (short) packed.length, e);
	}

	static Graphics2D graphics(Element view) {
		return (Graphics2D) view.slots[9];
	}

	static BufferedImage image(Area area) {
		BufferedImage image = new BufferedImage(area.width, area.height,
				BufferedImage.TYPE_INT_ARGB);
		// pixels must hold width * height values. A zero width or height throws in the
		// BufferedImage constructor.
		image.setRGB(0, 0, area.width, area.height, area.pixels, 0, area.width);
		return image;
	}

	/** Draws the picture from (srcX, srcY) on, its top-left corner at (x, y), untransformed. */
	public static void drawImage(Area image, int x, int y, short srcX, short srcY, int transform,
			int anchor, Element view) {
		int left = x + Engine.offsetX(view);
		int top = y + Engine.offsetY(view);
		// The picture is copied 1:1 from (srcX, srcY) to its bottom-right corner.
		graphics(view).drawImage(image(image), left, top, left + image.width - srcX,
				top + image.height - srcY, srcX, srcY, image.width, image.height, null);
	}

	/** Stretches the region (srcX, srcY, srcWidth, srcHeight) into the box (x, y, width, height). */
	public static void drawRegion(Area image, short imageWidth, short imageHeight, short srcX,
			short srcY, short transform, short anchor, short srcWidth, short srcHeight, short x,
			short y, short width, short height, Element view) {
		int left = x + Engine.offsetX(view);
		int top = y + Engine.offsetY(view);
		graphics(view).drawImage(image(image), left, top, left + width, top + height, srcX, srcY,
				srcX + srcWidth, srcY + srcHeight, null);
	}

	/**
	 * Draws count characters from start, left to right, each glyph's width apart. The glyph
	 * picture is made into an image once for the whole line.
	 */
	public static void drawText(Element view, Buffer text, short x, short y, int start, int count,
			Element font) {
		Layout glyphs = (Layout) font.slots[0];
		BufferedImage picture = image(glyphs.picture);
		// start + count must stay within text.data.
		for (int i = start; i < start + count; i++) {
			int glyph = glyph(font, text.data[i] & 0xff);
			if (glyph >= 0) {
				Engine.drawPiece(picture, glyph, view, x, y, (short) 0, (short) 0, false, false, glyphs);
				// Characters without a glyph take no space, which matches textWidth.
				x += Engine.pieceWidth(glyph, glyphs);
			}
		}
	}

	public static short drawY(Element e) {
		return e.y;
	}

	/** Kind 153 stores no transform: its picture is drawn as it is. */
	public static int drawTransform(Element e) {
		return 0;
	}

	public static short pieceHeight(int index, Layout layout) {
		return layout.values[index * 8 + 3];
	}

	/** The tallest glyph, and the line spacing in the first byte of the font's glyph table. */
	public static int lineHeight(Element font) {
		short values[] = ((Layout) font.slots[0]).values;
		int height = 0;
		// Starts at 3 and steps by 8 to read each record's height: heights 10 and 12 with spacing
		// 2 give 14.
		for (int i = 3; i < values.length; i += 8)
			height = Math.max(height, values[i]);
		return height + ((byte[]) ((Element) font.slots[1]).slots[0])[0];
	}

	/** 0 the clip width, 1 and 2 the origin. */
	public static short viewValue(int index, Element view) {
		return (short) getInt(index, view);
	}

	/** Clips a view to a box given in local coordinates, kept as layout reads it. */
	public static void setClip(short left, short top, short width, short height, Element view) {
		// The stored arrangement: y is the view-space left, width the view-space top, int 0 the
		// clip width, x the clip height. Readers must use this same arrangement.
		view.y = (short) (left + Engine.offsetX(view));
		view.width = (short) (top + Engine.offsetY(view));
		setInt(0, width, view);
		view.x = height;
		// Graphics.setClip replaces the previous clip rather than narrowing it.
		graphics(view).setClip(view.y, view.width, width, height);
	}

	/** Moves a view's origin; children of other elements keep their bounds, which are relative. */
	public static void translate(short dx, short dy, Element e) {
		if (e.kind == 33 || e.kind == 80 || e.kind == 149) {
			setInt(1, getInt(1, e) + dx, e);
			setInt(2, getInt(2, e) + dy, e);
		}
	}

	public static void paintChildren(Element view, Element e) {
		Element children[] = getChildren(e);
		for (int i = 0; i < children.length; i++)
			if (Engine.records(children[i], false).get("visible") != Boolean.FALSE)
				children[i].layout(view);
	}

	public static Element frameOf(Element e) {
		return (Element) Engine.parents.get(e);
	}

	/** A message's payload is the int[] in its slot 2: x, y, width, height for message 13. */
	public static short[] readBounds(Element message) {
		int data[] = (int[]) message.slots[2];
		// Values outside the short range wrap: 70000 becomes 4464.
		return new short[] { (short) data[0], (short) data[1], (short) data[2], (short) data[3] };
	}

	public static void storeBounds(short x, short y, short width, short height, Element message) {
		int data[] = (int[]) message.slots[2];
		data[0] = x;
		data[1] = y;
		data[2] = width;
		data[3] = height;
	}

	/** The widget base handler: applies or stores bounds (13); a text measures its lines again. */
	public static void handle(int message, boolean apply, Element source, Element e) {
		if (message != 13)
			return;
		// With apply false, the message is a query: e's bounds are written into it.
		if (!apply) {
			storeBounds(e.x, e.y, e.width, e.height, source);
			return;
		}
		short bounds[] = readBounds(source);
		Engine.setBounds(bounds[0], bounds[1], bounds[2], bounds[3], e);
		Engine.refresh(e);
	}

	public static void setColor(short rgb[], Element e) {
		// Only the first three entries change; rgb needs at least three.
		System.arraycopy(rgb, 0, (short[]) e.slots[2], 0, 3);
	}

	public static int getState(Element e) {
		return e.state;
	}

	/** Undoes initView: the picture stays with its reader, the view lets go of it. */
	public static void finish(Element view) {
		// The null check lets finish run twice without failing.
		if (view.slots[9] != null)
			graphics(view).dispose();
		view.slots[8] = null;
		view.slots[9] = null;
	}

	/** Undoes Engine.initBounds: the action is no longer live and its messages are dropped. */
	public static void finishAction(Element e) {
		Engine.drop(e);
	}

	public static void finishTask(Element e) {
		finishAction(e);
	}

	/** Undoes initEffect. */
	public static void finishEffect(Element e) {
		e.slots[1] = null;
		e.slots[2] = null;
		e.slots[3] = null;
		Engine.drop(e);
	}

	public static void stopEffect(Element e) {
		Engine.cancel(e);
	}

	/** Undoes Engine.initScreen. */
	public static void closeScreen(Element e) {
		Engine.drop(e);
	}

	/** Detaches the widget and its children, and drops its list of children. */
	public static void releaseWidget(Element e) {
		// Children are detached while e's list still exists, so setParent can remove them from it;
		// the list is dropped last.
		detachAll(e);
		Engine.setParent(null, e);
		if (list(e) != null)
			e.slots[1] = null;
	}

	// Detaches every element whose parent is e, widget or not.
	static void detachAll(Element e) {
		if (e == null)
			return;
		// Children are collected first, so the parents map is not changed during the walk.
		Vector children = new Vector();
		for (Enumeration keys = Engine.parents.keys(); keys.hasMoreElements();) {
			Object child = keys.nextElement();
			if (Engine.parents.get(child) == e)
				children.addElement(child);
		}
		for (int i = 0; i < children.size(); i++)
			Engine.setParent(null, (Element) children.elementAt(i));
	}

	public static void releaseItems(Element screen) {
		detachAll(screen);
	}

	public static void releaseFrame(Frame frame, Element screen) {
		// The slot is cleared only when it still holds this frame.
		if (frame != null && screen.slots[12] == frame)
			screen.slots[12] = null;
	}

	/** The elements laid over a view. */
	public static void releaseHud(Element view) {
		detachAll(view);
	}

	/** The elements of the game's world (slot 8 of its graph). */
	public static void releaseWorld(Element view) {
		// A game must be active and have its graph in slot 12.
		detachAll((Element) ((Element) getGame().slots[12]).slots[8]);
	}

	public static void clearPanel(Element panel) {
		detachAll(panel);
	}

	public static void empty(Element e) {
		detachAll(e);
	}

	public static void reset(Element e) {
		if (e == null)
			return;
		// The element stays live; only its state and queued messages go.
		e.state = 0;
		Engine.cancel(e);
	}

	/** Takes e's queued messages; the last one's value becomes int 0. */
	public static void update(Element e) {
		// The last message taken in queue order wins; earlier values are lost. Without any
		// message, int 0 is unchanged.
		Element message = Engine.unqueue(-1, e);
		if (message != null)
			setInt(0, getInt(1, message), e);
	}

	public static void stop(byte id, Element e) {
		// The records keep the event; unset removes both.
		Engine.unqueue(id, e);
	}

	/** A player is stopped in state -1, as kind 171 starts. */
	public static void stopPlayer(Element e) {
		e.state = -1;
	}

	/** Resources are a kind 77 table of 51 entries by id. */
	public static void unload(byte id, Element resources) {
		if (resources == null)
			return;
		// A negative id throws. A null entry is accepted, since dispose ignores null.
		Element table[] = (Element[]) resources.slots[0];
		Engine.dispose(table[id]);
		table[id] = null;
	}

	public static boolean isSet(byte id, Element e) {
		// True as long as the record stays, even after the message has left the queue; isPending
		// checks the queue instead.
		return e != null && Engine.records(e, false).containsKey(Integer.valueOf(id));
	}

	public static void unset(byte id, Element e) {
		Engine.clearKey(id, e);
		Engine.unqueue(id, e);
	}

	public static boolean isPending(byte id, Element e) {
		Vector queue = (Vector) Engine.context.slots[4];
		for (int i = 0; e != null && i < queue.size(); i++) {
			Element message = (Element) queue.elementAt(i);
			if (message.slots[4] == e && getInt(0, message) == id)
				return true;
		}
		return false;
	}

	/** Delivers the pending events of a screen's event set (slot 4): they leave the queue. */
	public static void fireEvent(Element screen) {
		// The messages are removed here without being handed to any handler.
		Engine.unqueue(-1, (Element) screen.slots[4]);
	}
}
