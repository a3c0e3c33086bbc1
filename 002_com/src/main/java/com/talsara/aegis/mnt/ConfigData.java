package com.talsara.aegis.mnt;

public class ConfigData {
	static {
		// Runs once when the class is first initialized, so every native getter is bound before
		// its first call; a failed load aborts class initialization.
		System.loadLibrary("config");
	}

	// data supplied by the native "config" library
	protected static native  byte[]  getnnfc();
	protected static native  byte[]  getpnfc();
	protected static native  byte[]  getsnfc();
	protected static native  byte[]  getbdata();
	protected static native  byte[]  getbpdata();
	protected static native  byte[]  getinit();

	/**
	 * @return byte[]
	 */
	public byte[] get_nn_Data() {
		return getnnfc();
	}

	/**
	 * @return byte[]
	 */
	public byte[] get_np_Data() {
		return getpnfc();
	}

	/**
	 * @return byte[]
	 */
	public byte[] get_sn_Data() {
		return getsnfc();
	}

	/**
	 * @return byte[]
	 */
	public byte[] get_bc_Data() {
		return getbdata();
	}

	/**
	 * @return byte[]
	 */
	public byte[] get_bp_Data() {
		return getbpdata();
	}

	/**
	 * @return byte[]
	 */
	public byte[] get_it_Data() {
		return getinit();
	}

}
