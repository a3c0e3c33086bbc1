/*
 * STAND-IN for the product's native SoundQR library "MASQRCore" (libMASQRCore.so), loaded by
 * com.talsara.audio.soundqr.lib.SoundQR. The real audio-watermark codec is not available here.
 * This stand-in uses a simple framed PCM pattern of its own, so that what generate() produces
 * extract() reads back:
 *   frame  = 'S' 'Q' | length (2 bytes, big-endian) | data bytes | checksum (sum of data bytes, 1 byte)
 *   each bit (MSB first) = SQR_SPB samples of +SQR_AMP (1) or -SQR_AMP (0); a bit reads as 1 when its samples sum > 0.
 * Return codes follow SoundQR.java: 0 = SQR_SUCCESS (message found), 1 = SQR_FAIL (nothing yet).
 * The extractor keeps the samples it has not consumed between calls (one extractor per process).
 */
#include <jni.h>
#include <string.h>

#define SQR_SPB     8          /* samples per bit */
#define SQR_AMP     12000
#define SQR_MAXDATA 2000       /* matches the 2000-byte out buffers on the Java side */
#define SQR_MAXACC  (1 << 18)  /* samples kept by the extractor */

static short acc[SQR_MAXACC];
static int accLen = 0;

static int frame_samples(int len) { return (5 + len) * 8 * SQR_SPB; }

static int read_byte(const short *s, int pos)
{
	int b, k, v = 0;
	for (b = 0; b < 8; b++) {
		long sum = 0;
		for (k = 0; k < SQR_SPB; k++)
			sum += s[pos + b * SQR_SPB + k];
		v = (v << 1) | (sum > 0 ? 1 : 0);
	}
	return v;
}

static void write_byte(short *s, int pos, int v)
{
	int b, k;
	for (b = 0; b < 8; b++)
		for (k = 0; k < SQR_SPB; k++)
			s[pos + b * SQR_SPB + k] = ((v >> (7 - b)) & 1) ? SQR_AMP : -SQR_AMP;
}

static void drop(int n)
{
	if (n <= 0) return;
	if (n > accLen) n = accLen;
	memmove(acc, acc + n, (size_t) (accLen - n) * sizeof(short));
	accLen -= n;
}

JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_getPreGenerateSinalSize(JNIEnv *env, jobject o, jint inLen, jintArray outLen)
{
	jint n = frame_samples(inLen);
	if (inLen < 0 || inLen > SQR_MAXDATA) return 1;
	(*env)->SetIntArrayRegion(env, outLen, 0, 1, &n);
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_generate(JNIEnv *env, jobject o, jstring data, jint off, jint len, jshortArray signal)
{
	const char *str;
	jshort *s;
	int i, pos, sum = 0;
	if (data == NULL || signal == NULL || off < 0 || len < 0 || len > SQR_MAXDATA) return 1;
	str = (*env)->GetStringUTFChars(env, data, NULL);
	if (str == NULL) return 1;
	if ((int) strlen(str) < off + len || (*env)->GetArrayLength(env, signal) < frame_samples(len)) {
		(*env)->ReleaseStringUTFChars(env, data, str);
		return 1;
	}
	s = (*env)->GetShortArrayElements(env, signal, NULL);
	pos = 0;
	write_byte(s, pos, 'S'); pos += 8 * SQR_SPB;
	write_byte(s, pos, 'Q'); pos += 8 * SQR_SPB;
	write_byte(s, pos, (len >> 8) & 0xff); pos += 8 * SQR_SPB;
	write_byte(s, pos, len & 0xff); pos += 8 * SQR_SPB;
	for (i = 0; i < len; i++) {
		int c = (unsigned char) str[off + i];
		sum += c;
		write_byte(s, pos, c); pos += 8 * SQR_SPB;
	}
	write_byte(s, pos, sum & 0xff);
	(*env)->ReleaseShortArrayElements(env, signal, s, 0);
	(*env)->ReleaseStringUTFChars(env, data, str);
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_extract(JNIEnv *env, jobject o, jshortArray signal, jint signalLen, jbyteArray data, jintArray outLen)
{
	int i, n = signalLen, byteS = 8 * SQR_SPB;
	if (signal == NULL || data == NULL || outLen == NULL) return 1;
	if (n > (*env)->GetArrayLength(env, signal)) n = (*env)->GetArrayLength(env, signal);
	if (n > SQR_MAXACC) n = SQR_MAXACC;
	if (n > 0) {
		if (accLen + n > SQR_MAXACC) drop(accLen + n - SQR_MAXACC);
		(*env)->GetShortArrayRegion(env, signal, signalLen - n, n, acc + accLen);
		accLen += n;
	}
	for (i = 0; i + 2 * byteS <= accLen; i++) {
		int len, k, sum = 0;
		unsigned char buf[SQR_MAXDATA];
		if (read_byte(acc, i) != 'S' || read_byte(acc, i + byteS) != 'Q') continue;
		if (i + 4 * byteS > accLen) { drop(i); return 1; }
		len = (read_byte(acc, i + 2 * byteS) << 8) | read_byte(acc, i + 3 * byteS);
		if (len > SQR_MAXDATA || len > (*env)->GetArrayLength(env, data)) continue;
		if (i + frame_samples(len) > accLen) { drop(i); return 1; }
		for (k = 0; k < len; k++) {
			buf[k] = (unsigned char) read_byte(acc, i + (4 + k) * byteS);
			sum += buf[k];
		}
		if ((sum & 0xff) != read_byte(acc, i + (4 + len) * byteS)) continue;
		(*env)->SetByteArrayRegion(env, data, 0, len, (const jbyte *) buf);
		(*env)->SetIntArrayRegion(env, outLen, 0, 1, (jint *) &len);
		drop(i + frame_samples(len));
		return 0;
	}
	drop(accLen - (2 * byteS - 1));
	return 1;
}

JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_initGenerater(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_initExtracter(JNIEnv *env, jobject o) { accLen = 0; return 0; }
JNIEXPORT jlong JNICALL Java_com_talsara_audio_soundqr_lib_SoundQR_uninit(JNIEnv *env, jobject o) { accLen = 0; return 0; }
