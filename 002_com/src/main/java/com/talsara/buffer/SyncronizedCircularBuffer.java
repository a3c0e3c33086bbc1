/*
 * Holds 16-bit PCM samples as little-endian bytes in a byte ring, written by store() and read back
 * as shorts by read(). Every instance delegates to one static shared object. Each constructor call
 * creates that object once, then reallocates its array and resets head and tail, which drops any
 * stored data. head is the next byte to read, tail the next byte to write, and equal indexes mean
 * empty.
 */
package com.talsara.buffer;

public class SyncronizedCircularBuffer {
	private byte[] buffer = null;

	/** buffer size **/
	private int bufferSize;

	private int head;
	private int tail;

	/**
	 * Shared state behind every instance; all reads and writes of buffer, head and tail go through
	 * this object rather than through this.
	 */
	private static SyncronizedCircularBuffer bufferObj;

	public SyncronizedCircularBuffer(int bufferSize) throws Exception {
		if (!(bufferSize >= 0 && bufferSize <= Integer.MAX_VALUE)) {
			throw new Exception("invalid buffer size");
		}

		if (bufferObj == null) {
			synchronized (SyncronizedCircularBuffer.class) {
				if (bufferObj == null) {
					bufferObj = new SyncronizedCircularBuffer();
				}
			}
		}

		bufferObj.setBufferSize(bufferSize);
	}

	private SyncronizedCircularBuffer() {

	}

	private void setBufferSize(int bufferSize) throws Exception {
		bufferObj.bufferSize = bufferSize;
		bufferObj.buffer = new byte[bufferSize];
		bufferObj.head = 0;
		bufferObj.tail = 0;
	}

	public synchronized void store(short[] buf, int length) throws Exception {

		int newbuflen = length * 2;

		byte[] newbuf = new byte[newbuflen];
		for (int i = 0; i < length; i++) {
			// Low byte first: sample 0x1234 becomes 0x34 then 0x12.
			newbuf[i * 2] = (byte) (buf[i] & 0x00ff);
			newbuf[i * 2 + 1] = (byte) ((buf[i] >> 8) & 0x00ff);
		}

		for (int i = 0; i < newbuflen; i++) {
			int tBufferTail = bufferObj.tail;
			int tBufferHead = bufferObj.head;

			// Writing here would make tail reach head, which read treats as empty, so one slot is
			// kept free.
			if (tBufferTail == tBufferHead - 1) {
				throw new Exception("Buffer overflow!!");
			}

			bufferObj.buffer[tBufferTail++] = newbuf[i];
			bufferObj.tail = tBufferTail;
			// On reaching the end, tail wraps to 0; if head is still 0, the wrap counts as
			// overflow.
			if (tBufferTail == bufferObj.buffer.length) {
				bufferObj.tail = 0;
				if (tBufferHead == 0 && i < newbuflen)
					throw new Exception("Buffer overflow!!");
			}
		}
	}

	/**
	 * read buffer
	 */
	public synchronized int read(short[] newbuf) {
		return readShortBuffer(newbuf);
	}

	/**
	 * recycle buffer
	 */
	public synchronized void recycle() {
		bufferObj.head = 0;
		bufferObj.tail = 0;
		bufferObj.bufferSize = 0;
	}

	/**
	 * read short type
	 */
	private synchronized int readShortBuffer(short[] buffer) {
		return readToShortFromByte(buffer);
	}

	/**
	 * read byte buffer -> short buffer order
	 */
	private synchronized int readToShortFromByte(short[] buffer) {
		int limit = 0;
		if (buffer != null) {

			byte[] tmpByte = new byte[2];
			for (int i = 0; i < buffer.length; i++) {
				int tBufferHead = bufferObj.head;
				int tBufferTail = bufferObj.tail;
				// Stops when the buffer is empty or only a single byte is left, so a sample is
				// only decoded from a complete pair.
				if (tBufferHead == tBufferTail || tBufferHead + 1 == tBufferTail) {
					break;
				}
				tmpByte[0] = bufferObj.buffer[tBufferHead++];
				bufferObj.head = tBufferHead;
				tmpByte[1] = bufferObj.buffer[tBufferHead++];
				bufferObj.head = tBufferHead;
				buffer[i] = (short) (((tmpByte[1] & 0xff) << 8) | (tmpByte[0] & 0xff));
				if (bufferObj.head == bufferObj.buffer.length) {
					bufferObj.head = 0;
				}
				limit++;
			}
		}
		return limit;
	}
}
