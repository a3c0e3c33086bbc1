package com.talsara.aegis.mnt.cipher;

import com.talsara.aegis.mnt.ConfigData;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED in CBC mode (PKCS#7 padding) on BouncyCastle. The key and IV for each mode come from the
 * native "config" library through ConfigData: mode 1 = nfc key (nn), mode 2 = second key (sn),
 * both with the nfc IV (np).
 */
public class SEED_CBC {

	public static byte[] SEED_CBC_Decrypt(byte[] data, int offset, int length, int mode) {
		ConfigData config = new ConfigData();
		byte[] key = (mode == 2) ? config.get_sn_Data() : config.get_nn_Data();
		byte[] iv = config.get_np_Data();
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[cipher.getOutputSize(length)];
		try {
			int n = cipher.processBytes(data, offset, length, out, 0);
			n += cipher.doFinal(out, n);
			byte[] result = new byte[n];
			System.arraycopy(out, 0, result, 0, n);
			return result;
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
