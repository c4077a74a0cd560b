// Stand-in for Minecraft's PacketByteBuf (class_2540) over a Netty buffer: var-ints, strings (UTF-8 with a var-int length and a character limit), block positions, enum constants and longs as Minecraft writes them.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
	private final ByteBuf parent;

	public class_2540(ByteBuf parent) {
		this.parent = parent;
	}

	public class_2540 copy() {
		return new class_2540(parent.copy());
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			parent.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		parent.writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int index = 0; index < 5; index++) {
			final byte read = parent.readByte();
			value |= (read & 0x7F) << index * 7;
			if ((read & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too big");
	}

	public class_2540 method_10814(String text) {
		return method_10788(text, 32767);
	}

	public class_2540 method_10788(String text, int maxLength) {
		final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		if (text.length() > maxLength || bytes.length > maxLength * 3) {
			// Throws IllegalArgumentException here, where Minecraft throws Netty's
			// EncoderException.
			throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		}
		method_10804(bytes.length);
		parent.writeBytes(bytes);
		return this;
	}

	public String method_10800(int maxLength) {
		final int length = method_10816();
		if (length < 0 || length > maxLength * 3) {
			// Both checks throw IllegalStateException here, where Minecraft throws Netty's
			// DecoderException.
			throw new IllegalStateException("The received encoded string buffer length is not allowed (" + length + ")");
		}
		final String text = parent.readCharSequence(length, StandardCharsets.UTF_8).toString();
		if (text.length() > maxLength) {
			throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
		}
		return text;
	}

	public class_2540 method_10807(class_2338 pos) {
		return writeLong(pos.method_10063());
	}

	public class_2338 method_10811() {
		return class_2338.method_10092(readLong());
	}

	public class_2540 method_10817(Enum<?> value) {
		return method_10804(value.ordinal());
	}

	public <T extends Enum<T>> T method_10818(Class<T> type) {
		return type.getEnumConstants()[method_10816()];
	}

	public class_2540 writeLong(long value) {
		parent.writeLong(value);
		return this;
	}

	public long readLong() {
		return parent.readLong();
	}
}
