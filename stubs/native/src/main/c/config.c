/*
 * STAND-IN for the product's native library "config" (libconfig.so), loaded by
 * com.talsara.aegis.mnt.ConfigData. The real library hands out key material that is not available here.
 * This stand-in returns fixed, clearly fake test bytes ("STANDIN-<name>-" repeated) of plausible lengths
 * (32 for 256-bit keys, 16 for 128-bit keys / IVs). It holds no key of the product.
 */
#include <jni.h>
#include <string.h>

static jbyteArray standin_bytes(JNIEnv *env, const char *name, int len)
{
	char buf[64];
	char tag[32];
	int tl, i;
	tl = (int) strlen(strcpy(tag, "STANDIN-"));
	strncat(tag, name, sizeof(tag) - tl - 2);
	strcat(tag, "-");
	tl = (int) strlen(tag);
	for (i = 0; i < len; i++)
		buf[i] = tag[i % tl];
	jbyteArray out = (*env)->NewByteArray(env, len);
	if (out != NULL)
		(*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getnnfc(JNIEnv *env, jclass c)   { return standin_bytes(env, "nnfc", 32); }
JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getpnfc(JNIEnv *env, jclass c)   { return standin_bytes(env, "pnfc", 16); }
JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getsnfc(JNIEnv *env, jclass c)   { return standin_bytes(env, "snfc", 16); }
JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getbdata(JNIEnv *env, jclass c)  { return standin_bytes(env, "bdata", 32); }
JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getbpdata(JNIEnv *env, jclass c) { return standin_bytes(env, "bpdata", 16); }
JNIEXPORT jbyteArray JNICALL Java_com_talsara_aegis_mnt_ConfigData_getinit(JNIEnv *env, jclass c)   { return standin_bytes(env, "init", 16); }
