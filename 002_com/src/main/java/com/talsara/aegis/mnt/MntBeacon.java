/*
 * Turns a Bluetooth LE beacon scan record into an MBeacon. getScanFromLeScan reads fixed byte
 * offsets, builds the UUID text through hexToString and proximityUUID, and estimates distance with
 * getDistance. The record needs at least 30 bytes or indexing throws.
 */
package com.talsara.aegis.mnt;

import android.bluetooth.BluetoothDevice;

public class MntBeacon {
	
	public static final char[] hexDigits = "0123456789abcdef".toCharArray();

	public static class MBeacon {
		public BluetoothDevice btDevice;
		public String proximityUuid;
		public String bdAddress;
		public String bdName;
		public int major;
		public int minor;
		public double distance;
		public int rssi;
		
		public MBeacon(BluetoothDevice device, String proximityUuid,
				String bdName, String bdAddress, int major, int minor, int rssi, double distance) {
			this.major = -1;
			this.minor = -1;
			this.btDevice = device;
			this.proximityUuid = proximityUUID(proximityUuid);
			this.bdName = bdName;
			this.bdAddress = bdAddress;
			this.major = major;
			this.minor = minor;
			this.rssi = rssi;
			this.distance = distance;
		}
	}
	
	public static int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	// reads the UUID from bytes 9-24, major from 25-26, minor from 27-28 and tx power from 29
	public static MBeacon getScanFromLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		byte[] data = scanRecord;

		String hexString = hexToString(data);
		String uuid = String.format("%s-%s-%s-%s-%s",
				hexString.substring(18, 26), hexString.substring(26, 30),
				hexString.substring(30, 34), hexString.substring(34, 38),
				hexString.substring(38, 50));

		// Big-endian 16-bit value: bytes 0x01, 0x02 give 258, so the range is 0 to 65535.
		int major = unsignedByteToInt(data[25]) * 0x100 + unsignedByteToInt(data[26]);

		int minor = unsignedByteToInt(data[27]) * 0x100 + unsignedByteToInt(data[28]);

		// The tx power byte is passed signed, so a stored 0xC5 arrives as -59.
		double distance = getDistance(rssi, data[29]);
		
		return new MBeacon(device,
				uuid, 
				device.getName(), 
				device.getAddress(), 
				major, minor, rssi, distance);
	}

	public static String hexToString(byte[] bytes) {
		byte[] cBytes = bytes.clone();
		StringBuilder s = new StringBuilder(cBytes.length * 2);
		for (byte cByte : cBytes) {
			// Each byte becomes two lowercase hex characters, high nibble first; the 0xf mask
			// keeps negative bytes in range, so -1 gives "ff".
			s.append(hexDigits[cByte >> 4 & 0xf]).append(hexDigits[cByte & 0xf]);
		}
		return s.toString();
	}

	public static String proximityUUID(String uuid){
		if (uuid == null) return null;
		uuid = uuid.replace("-", "").toLowerCase();
		// Null stays null; input that is not 32 characters once dashes are removed gives an empty
		// string.
		if (uuid.length() != 32)  return "";
		return String.format("%s-%s-%s-%s-%s",
				uuid.substring(0, 8), uuid.substring(8, 12),
				uuid.substring(12, 16), uuid.substring(16, 20),
				uuid.substring(20, 32));
	}
	
	public static double getDistance(final double rssi, final int power) {
		if (rssi == 0) {
			return -1.0;
		}

		// For rssi -30 and power -60 the ratio is 0.5, giving 0.5^10, about 0.001.
		double ratio = rssi * 1.0 / power;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		} else {
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy;
		}
	}
}
