import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The engine under Element: slot storage, the shared context, the tree, the stream readers, the
 * message queue and the drawing of boxes and pieces into views.
 */
public class Engine {
	// child to parent, for every kind: non-widget kinds (47, 94, 99) are detached too
	static Hashtable parents = new Hashtable();

	/**
	 * Kind 169: int 0 seeded by kind 62, slot 1 the active game, slot 2 the root, slot 3 the live
	 * elements, slot 4 the message queue, slot 5 each element's records.
	 */
	public static Element context = new Element(169);

	static {
		// register and isRegistered cast these slots without a null check, so they must exist
		// before the first element registers.
		context.slots[3] = new Vector();
		context.slots[5] = new Hashtable();
	}

	public static void init(short kind, int slotCount, int shortCount, int shortSlot, int intCount,
			int intSlot, int byteCount, int byteSlot, Element e) {
		// A negative index for shortSlot, intSlot or byteSlot leaves that array out, and any slot
		// not named stays null.
		e.kind = kind;
		e.slots = new Object[slotCount];
		if (shortSlot >= 0)
			e.slots[shortSlot] = new short[shortCount];
		if (intSlot >= 0)
			e.slots[intSlot] = new int[intCount];
		if (byteSlot >= 0)
			e.slots[byteSlot] = new byte[byteCount];
	}

	/** A task or action keeps its two bounds in ints 0 and 1 and runs until it is finished. */
	public static void initBounds(int first, int second, Element e) {
		Toolkit.setInt(0, first, e);
		Toolkit.setInt(1, second, e);
		// Registration happens before ints 2 to 4 are written in initArea.
		register(e);
	}

	public static void initArea(int first, int second, int third, int fourth, int fifth,
			Element e) {
		initBounds(first, second, e);
		Toolkit.setInt(2, third, e);
		Toolkit.setInt(3, fourth, e);
		Toolkit.setInt(4, fifth, e);
	}

	/** A screen is live from here until Toolkit.closeScreen. */
	public static void initScreen(Element e) {
		register(e);
	}

	public static void setOption(int index, short value, Element e) {
		((short[]) e.slots[0])[index] = value;
	}

	public static void setMode(int index, short value, Element e) {
		((short[]) e.slots[10])[index] = value;
	}

	public static void enableSlot(int index, Element e) {
		((int[]) e.slots[1])[index] = 1;
	}

	public static int getCount(int index, Element e) {
		return ((int[]) e.slots[1])[index];
	}

	public static Element getRoot() {
		return (Element) context.slots[2];
	}

	public static void activate(Element game) {
		context.slots[1] = game;
	}

	public static void register(Element e) {
		Vector live = (Vector) context.slots[3];
		// The contains check keeps an element in the list at most once, so the single
		// removeElement in drop takes it out completely.
		if (!live.contains(e))
			live.addElement(e);
	}

	public static boolean isRegistered(Element e) {
		return ((Vector) context.slots[3]).contains(e);
	}

	// The element leaves the live elements and its queued messages are dropped.
	static void drop(Element e) {
		((Vector) context.slots[3]).removeElement(e);
		cancel(e);
	}

	// What the engine records of e: event ids and keys, and its named states. Reads pass create
	// false, so that an element with no records is not given any.
	static Hashtable records(Element e, boolean create) {
		Hashtable all = (Hashtable) context.slots[5];
		Hashtable records = (Hashtable) all.get(e);
		// With create false, an empty table is returned but not stored, so writes to it are lost
		// and reads find nothing.
		if (records == null) {
			records = new Hashtable();
			if (create)
				all.put(e, records);
		}
		return records;
	}

	public static Buffer lookup(String literal) {
		Buffer buffer = new Buffer();
		// This appends the zero terminator: "AB" becomes 'A', 'B', 0. Characters above 255 become
		// '?', and an embedded '\0' ends the text early for textLength.
		buffer.data = (literal + '\0').getBytes(StandardCharsets.ISO_8859_1);
		return buffer;
	}

	/**
	 * Entry id of the string table, which this code does not hold: every entry is the empty text,
	 * so a stream's path is its name as given.
	 */
	public static Buffer text(byte id) {
		// The id is not read; every call returns a new empty text.
		return new Buffer();
	}

	public static int textLength(byte data[]) {
		int length = 0;
		// Stops at the first zero, or at the end of an unterminated array: 'H', 'I', 0, 'X' gives
		// 2.
		while (length < data.length && data[length] != 0)
			length++;
		return length;
	}

	public static int readInt(Element stream) {
		// The stream's slots[1] is a scratch array of at least 4 bytes, shared with readShort and
		// readByte, so each read overwrites the last one.
		byte b[] = Toolkit.fill((byte[]) stream.slots[1], 4, stream);
		// Big-endian. b[0] is left unmasked because its sign belongs in the top bits: bytes 00 00
		// 01 02 give 258.
		return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
	}

	public static short readShort(Element stream) {
		byte b[] = Toolkit.fill((byte[]) stream.slots[1], 2, stream);
		// Big-endian and signed: bytes FF FE give -2.
		return (short) (b[0] << 8 | b[1] & 0xff);
	}

	public static short[] readShorts(int count, Element stream) {
		short values[] = new short[count];
		for (int i = 0; i < count; i++)
			values[i] = readShort(stream);
		return values;
	}

	/**
	 * Code 6 a short[], 14 a Buffer, -19 an Area, 11 a Layout, any other code an element of the
	 * kind read first. An optional object is preceded by a boolean that says whether it is there.
	 */
	public static Object readObject(byte code, boolean optional, boolean unused, Element stream) {
		// The presence flag comes before any payload, whatever the code.
		if (optional && !Toolkit.readBoolean(stream))
			return null;
		switch (code) {
		case 6:
			// The count is a signed short, so a negative count makes the array allocation throw.
			return readShorts(readShort(stream), stream);
		case 14: {
			Buffer text = new Buffer();
			// One byte longer than the stored length, so the last byte stays 0 as the terminator.
			text.data = new byte[readShort(stream) + 1];
			Toolkit.fill(text.data, text.data.length - 1, stream);
			return text;
		}
		case -19: {
			Area area = new Area();
			area.width = readShort(stream);
			area.height = readShort(stream);
			// A zero width or height gives an empty array here, but Toolkit.image cannot make a
			// picture from it.
			area.pixels = new int[area.width * area.height];
			for (int i = 0; i < area.pixels.length; i++)
				area.pixels[i] = readInt(stream);
			return area;
		}
		case 11: {
			Layout layout = new Layout();
			// The shorts come before the picture, and neither has a presence flag.
			layout.values = (short[]) readObject((byte) 6, false, false, stream);
			layout.picture = (Area) readObject((byte) -19, false, false, stream);
			return layout;
		}
		default: {
			// The element's kind is read as a short before the element loads the rest.
			Element element = new Element(readShort(stream));
			element.load(stream);
			return element;
		}
		}
	}

	public static void readBase(Element stream, Element e) {
		// Java evaluates arguments left to right, so the stream order is x, y, width, height.
		setBounds(readShort(stream), readShort(stream), readShort(stream), readShort(stream), e);
	}

	/** The bounds, then a count of entries, each a slot, a code and the object for that slot. */
	public static void readDefault(Element stream, Element e) {
		readBase(stream, e);
		// The count is unsigned, 0 to 255, while the slot index and the code are signed bytes.
		for (int count = Toolkit.readByte(stream) & 0xff; count > 0; count--) {
			int slot = Toolkit.readByte(stream);
			e.slots[slot] = readObject(Toolkit.readByte(stream), false, false, stream);
		}
	}

	/** A sound: its resource id into int 0, then its bytes into slot 1. */
	public static void readResource(Element stream, Element e) {
		// The id comes first, then a byte count, then the bytes themselves.
		Toolkit.setInt(0, readInt(stream), e);
		e.slots[1] = Toolkit.readBytes(readInt(stream), stream);
	}

	/** Link 2 is the selected entry, link 3 the one selected before it. */
	public static void select(int index, boolean notify, Element e) {
		// Link 3 must take the old link 2 before link 2 is overwritten.
		Toolkit.setLink(3, ((int[]) e.slots[5])[2], e);
		Toolkit.setLink(2, index, e);
	}

	public static boolean isKindOf(short kind, short base) {
		// A kind matches only itself.
		return kind == base;
	}

	/** Moves child under parent, or detaches it where parent is null. */
	public static void setParent(Element parent, Element child) {
		if (child == null)
			return;
		// The old link is removed first, so a child is never listed under two parents. Setting the
		// same parent again moves the child to the end of the list, which is painted last.
		Element old = (Element) parents.remove(child);
		if (old != null && Toolkit.list(old) != null)
			Toolkit.list(old).removeElement(child);
		if (parent == null)
			return;
		// The map records the parent even where the parent keeps no list of children.
		parents.put(child, parent);
		if (Toolkit.list(parent) != null)
			Toolkit.list(parent).addElement(child);
	}

	public static boolean isAttached(Element e) {
		return e != null && parents.containsKey(e);
	}

	public static void setBounds(short x, short y, short width, short height, Element e) {
		e.x = x;
		e.y = y;
		e.width = width;
		e.height = height;
	}

	public static short[] getSize(Element e) {
		return new short[] { e.x, e.y, e.width, e.height };
	}

	/** A hidden element is skipped when its parent paints its children. */
	public static void setVisible(boolean visible, Element e) {
		records(e, true).put("visible", Boolean.valueOf(visible));
	}

	public static void setActive(boolean active, Element e) {
		if (e != null)
			records(e, true).put("active", Boolean.valueOf(active));
	}

	/** Gives e its font (kind 137) or the element it stands for: slots[4]. */
	public static void assign(Element value, Element e) {
		if (e != null)
			e.slots[4] = value;
	}

	public static void setText(Buffer text, Element e) {
		// The text is copied, so later edits to the caller's Buffer do not change it. The length
		// goes into int 0 of slot 3 before the lines are measured.
		e.slots[5] = new Buffer(text);
		((int[]) e.slots[3])[0] = textLength(text.data);
		Toolkit.updateText(e);
	}

	/** The engine forgets e: it is detached, leaves the live elements and loses its records. */
	public static void dispose(Element e) {
		if (e == null)
			return;
		// Detach, then leave the live list and the queue, then lose the records.
		setParent(null, e);
		drop(e);
		((Hashtable) context.slots[5]).remove(e);
	}

	public static void detachFrom(Element e, Element world) {
		// The parent link is cut only under world. The element leaves the live list in any case,
		// but its queued messages stay.
		if (e != null && world != null && parents.get(e) == world)
			setParent(null, e);
		((Vector) context.slots[3]).removeElement(e);
	}

	/** A text measures its lines again once it is moved or given new bounds. */
	public static void refresh(Element e) {
		if (e != null && e.kind == 137)
			Toolkit.relayout(e);
	}

	public static Element findChild(int kind, Element e) {
		if (e == null)
			return null;
		Element children[] = Toolkit.getChildren(e);
		for (int i = 0; i < children.length; i++)
			if (children[i].kind == kind)
				return children[i];
		return null;
	}

	public static Element entry(int index, Element e) {
		Element children[] = Toolkit.getChildren(e);
		// An index past the end gives null; a negative index throws.
		return index < children.length ? children[index] : null;
	}

	public static Node first(Cursor cursor) {
		return cursor.first;
	}

	/** Queues a kind 168 message of event id with its value for e, and records the event on e. */
	public static void post(byte id, int value, Element e) {
		if (e == null)
			return;
		Element message = new Element(168);
		Toolkit.setInt(0, id, message);
		Toolkit.setInt(1, value, message);
		// Int 0 holds the event id, int 1 the value, and slot 4 the target.
		message.slots[4] = e;
		((Vector) context.slots[4]).addElement(message);
		// Only the latest value for each id is kept in the records.
		records(e, true).put(Integer.valueOf(id), Integer.valueOf(value));
	}

	public static boolean isQueued(Element message) {
		return ((Vector) context.slots[4]).contains(message);
	}

	// Takes e's queued messages off the queue, those of event id or all where id is -1, and
	// returns the last one taken.
	static Element unqueue(int id, Element e) {
		Vector queue = (Vector) context.slots[4];
		Element last = null;
		for (int i = 0; i < queue.size(); i++) {
			Element message = (Element) queue.elementAt(i);
			if (message.slots[4] == e && (id == -1 || Toolkit.getInt(0, message) == id)) {
				// Stepping back re-examines the message that shifted into position i.
				queue.removeElementAt(i--);
				last = message;
			}
		}
		return last;
	}

	public static void cancel(Element e) {
		unqueue(-1, e);
	}

	public static void clearKey(int key, Element e) {
		if (e != null)
			records(e, false).remove(Integer.valueOf(key));
	}

	/** Keeps a copy of the game's 121-entry table before release resets its entries. */
	public static void saveState(Element game) {
		// The table is cloned, so later resets do not reach the saved copy. A second save replaces
		// the first.
		records(game, true).put("saved", ((short[]) game.slots[10]).clone());
	}

	/** Int 7 of kind 30 is its target, -1 for none as the constructor sets it. */
	public static void resetTarget(Element e) {
		Toolkit.setInt(7, -1, e);
	}

	public static boolean hasState(byte state, Element e) {
		return e != null && e.state == state;
	}

	public static void clearState(byte state, Element e) {
		// The state clears only when it equals the one given.
		if (hasState(state, e))
			e.state = 0;
	}

	public static void leaveScreen(Element e) {
		setParent(null, e);
	}

	/** A menu also drops the choices still queued for it. */
	public static void leaveMenu(Element e) {
		leaveScreen(e);
		cancel(e);
	}

	public static void fillRect(short x, short y, short width, short height, short red,
			short green, short blue, Element view) {
		Graphics2D g = Toolkit.graphics(view);
		// Masking keeps each channel within 0 to 255, which Color requires: 300 becomes 44.
		g.setColor(new Color(red & 0xff, green & 0xff, blue & 0xff));
		g.fillRect(x + offsetX(view), y + offsetY(view), width, height);
	}

	/**
	 * Draws piece index at (x, y): repeated across width where tileX is set and down height where
	 * tileY is set, else once at its own size.
	 */
	public static void drawPiece(int index, Element view, short x, short y, short width,
			short height, boolean tileX, boolean tileY, Layout layout) {
		drawPiece(Toolkit.image(layout.picture), index, view, x, y, width, height, tileX, tileY,
				layout);
	}

	// The same, from the layout's picture already made into an image.
	static void drawPiece(BufferedImage picture, int index, Element view, short x, short y,
			short width, short height, boolean tileX, boolean tileY, Layout layout) {
		// Record index starts at values[index * 8]; for index 2 that is values[16] to values[19].
		int pieceX = layout.values[index * 8];
		int pieceY = layout.values[index * 8 + 1];
		int pieceWidth = pieceWidth(index, layout);
		int pieceHeight = Toolkit.pieceHeight(index, layout);
		// Also keeps the tiling loops from stepping by zero and never ending.
		if (pieceWidth <= 0 || pieceHeight <= 0)
			return;
		int left = x + offsetX(view);
		int top = y + offsetY(view);
		// Without tiling, the given width and height are ignored and the piece is drawn at its own
		// size.
		int areaWidth = tileX ? width : pieceWidth;
		int areaHeight = tileY ? height : pieceHeight;
		// The clip goes on a copy, so the view's own graphics keep their clip. The copy is
		// disposed below.
		Graphics2D g = (Graphics2D) Toolkit.graphics(view).create();
		g.clipRect(left, top, areaWidth, areaHeight);
		// With width 30 and an 8-wide piece, tiles go at 0, 8, 16 and 24, and the last one is
		// clipped to 6.
		for (int dy = 0; dy < areaHeight; dy += pieceHeight)
			for (int dx = 0; dx < areaWidth; dx += pieceWidth)
				g.drawImage(picture, left + dx, top + dy, left + dx + pieceWidth,
						top + dy + pieceHeight, pieceX, pieceY, pieceX + pieceWidth,
						pieceY + pieceHeight, null);
		g.dispose();
	}

	public static short pieceWidth(int index, Layout layout) {
		return layout.values[index * 8 + 2];
	}

	/** 0 left, 1 centre, 2 right. */
	public static int alignOffset(byte align, short boxWidth, short lineWidth) {
		// For a box of 100 and a line of 60: 20 centred, 40 right. A line wider than the box gives
		// a negative offset.
		if (align == 1)
			return (boxWidth - lineWidth) / 2;
		if (align == 2)
			return boxWidth - lineWidth;
		return 0;
	}

	/** A font's descent is the second byte of its glyph table. */
	public static int descent(Element font) {
		return ((byte[]) ((Element) font.slots[1]).slots[0])[1];
	}

	public static short offsetX(Element view) {
		// The origin lives in the view's ints 1 and 2; translate moves it.
		return Toolkit.viewValue(1, view);
	}

	public static short offsetY(Element view) {
		return Toolkit.viewValue(2, view);
	}

	/** Kind 153 stores no anchor: its picture hangs from its own top-left corner. */
	public static short drawX(Element e) {
		return e.x;
	}

	public static int drawAnchor(Element e) {
		return Toolkit.TOP_LEFT;
	}
}
