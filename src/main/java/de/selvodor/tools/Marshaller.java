package de.selvodor.tools;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The wire format: a byte buffer with a write end and a read position. Numbers are big-endian,
 * strings and byte arrays carry their length (-1 for null), and a null indicator is a boolean
 * that is true for null.
 *
 * <p>A read that needs bytes which have not arrived throws {@link UnexpectedEOFException}; a
 * {@link #readMarshallable(Marshallable)} that fails so leaves the read position where it
 * started, so the whole object is read again once the rest has arrived.
 */
public class Marshaller
{
	/**
	 * Thrown when a read runs past the bytes written so far.
	 */
	public static class UnexpectedEOFException extends RuntimeException
	{
		private static final long serialVersionUID = 1L;

		/**
		 * @param message what was to be read
		 */
		public UnexpectedEOFException(final String message)
		{
			super(message);
		}
	}

	private byte[] data = new byte[64];
	private int writePos = 0;
	private int readPos = 0;

	private void ensureSpace(final int count)
	{
		if (writePos + count > data.length)
		{
			data = Arrays.copyOf(data, Math.max(2 * data.length, writePos + count));
		}
	}

	private byte[] take(final int count)
	{
		if (count > writePos - readPos)
		{
			throw new UnexpectedEOFException(count + " bytes wanted, " + (writePos - readPos) + " available");
		}
		final byte[] result = Arrays.copyOfRange(data, readPos, readPos + count);
		readPos += count;
		return result;
	}

	/** @param value the byte to write */
	public void writeByte(final byte value)
	{
		ensureSpace(1);
		data[writePos++] = value;
	}

	/** @param value the int to write, big-endian */
	public void writeInt(final int value)
	{
		for (int shift = 24; shift >= 0; shift -= 8)
		{
			writeByte((byte)(value >>> shift));
		}
	}

	/** @param value the boolean to write as one byte */
	public void writeBoolean(final boolean value)
	{
		writeByte((byte)(value ? 1 : 0));
	}

	/** @param value the string to write as UTF-8; null survives */
	public void writeString(final String value)
	{
		writeVariableLengthByteArray(null == value ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	/** @param value the object to write; it must not be null */
	public void writeMarshallable(final Marshallable value)
	{
		value.marshal(this);
	}

	/** @param value the object to write after a null indicator */
	public void writeNullOrMarshallable(final Marshallable value)
	{
		writeBoolean(null == value);
		if (null != value)
		{
			writeMarshallable(value);
		}
	}

	/**
	 * Writes the count (-1 for a null array), then each element as a null indicator and the
	 * element.
	 * @param values the objects to write
	 */
	public void writeMarshallableArray(final Marshallable[] values)
	{
		writeInt(null == values ? -1 : values.length);
		if (null != values)
		{
			for (final Marshallable value : values)
			{
				writeNullOrMarshallable(value);
			}
		}
	}

	/** @param value the bytes to write after their count (-1 for null) */
	public void writeVariableLengthByteArray(final byte[] value)
	{
		writeInt(null == value ? -1 : value.length);
		if (null != value)
		{
			writeFixedLengthBytesArray(value, value.length);
		}
	}

	/**
	 * Appends raw bytes, dropping the bytes already read.
	 * @param value the bytes
	 * @param length how many of them to append
	 */
	public synchronized void writeFixedLengthBytesArray(final byte[] value, final int length)
	{
		if (0 < readPos)
		{
			System.arraycopy(data, readPos, data, 0, writePos - readPos);
			writePos -= readPos;
			readPos = 0;
		}
		ensureSpace(length);
		System.arraycopy(value, 0, data, writePos, length);
		writePos += length;
	}

	/** @return the bytes written and not yet read */
	public byte[] pack()
	{
		return Arrays.copyOfRange(data, readPos, writePos);
	}

	/** @return the next byte */
	public byte readByte()
	{
		return take(1)[0];
	}

	/** @return the next big-endian int */
	public int readInt()
	{
		int result = 0;
		for (final byte b : take(4))
		{
			result = (result << 8) | (b & 0xFF);
		}
		return result;
	}

	/** @return the next boolean */
	public boolean readBoolean()
	{
		return 0 != readByte();
	}

	/** @return the next string, possibly null */
	public String readString()
	{
		final byte[] bytes = readVariableLengthBytesArray();
		return null == bytes ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** @return true if the next object is null */
	public boolean readNullIndicator()
	{
		return readBoolean();
	}

	/**
	 * Reads an object; on a missing byte the read position goes back to where it started.
	 * @param template the object that reads itself
	 * @return what the template's demarshal returns
	 */
	public synchronized Marshallable readMarshallable(final Marshallable template)
	{
		final int start = readPos;
		try
		{
			return template.demarshal(this);
		}
		catch (UnexpectedEOFException e)
		{
			readPos = start;
			throw e;
		}
	}

	/**
	 * @param template the object that reads itself
	 * @return null after a null indicator, else the object read
	 */
	public Marshallable readNullOrMarshallable(final Marshallable template)
	{
		return readNullIndicator() ? null : readMarshallable(template);
	}

	/** @return the next counted byte array, possibly null */
	public byte[] readVariableLengthBytesArray()
	{
		final int length = readInt();
		return (-1 == length) ? null : take(length);
	}
}
