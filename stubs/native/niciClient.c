/*
 * Stand-in for the storage controller behind com.ibm.storage.ess.ni.jni.ci.NICIClientInt (the
 * native "niciClient" component interface of the console). It is a device, not rebuilt: a plain
 * controller that accepts every request block, completes it at once with return code 0 and an
 * all-zero output area (no sense data), and hands it back through responseHandler.
 *
 * A request is a row of blocks of 1744 bytes (the PA ioctl header with its essni data, then the
 * 1632-byte command data area); the number-of-requests byte counts down to 1 in the last block,
 * which gets the final-response flag.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libniciClient.so niciClient.c
 * Run with -Djava.library.path=<directory of libniciClient.so>.
 */
#include <jni.h>
#include <string.h>

#define BLOCK_SIZE 1744
#define OFFSET_FLAGS 24
#define OFFSET_RETURN_CODE 32
#define OFFSET_NUMBER_OF_REQUESTS 35
#define OFFSET_OUTPUT_DATA 240
#define FINAL_RESPONSE 0x00800000

static jint nextRequestID = 1;

/* Completes the blocks of one request in place. */
static void complete(jbyte *data, jsize length)
{
    jsize offset;
    for (offset = 0; offset + BLOCK_SIZE <= length; offset += BLOCK_SIZE) {
        jbyte *block = data + offset;
        block[OFFSET_RETURN_CODE] = 0;
        block[OFFSET_RETURN_CODE + 1] = 0;
        memset(block + OFFSET_OUTPUT_DATA, 0, BLOCK_SIZE - OFFSET_OUTPUT_DATA);
        if ((unsigned char) block[OFFSET_NUMBER_OF_REQUESTS] <= 1 || offset + 2 * BLOCK_SIZE > length) {
            block[OFFSET_FLAGS + 1] |= (FINAL_RESPONSE >> 16) & 0xff;
            return;
        }
    }
}

static jbyteArray answer(JNIEnv *env, jbyteArray request)
{
    jsize length = (*env)->GetArrayLength(env, request);
    jbyteArray reply = (*env)->NewByteArray(env, length);
    jbyte *data = (*env)->GetByteArrayElements(env, request, NULL);
    complete(data, length);
    (*env)->SetByteArrayRegion(env, reply, 0, length, data);
    (*env)->ReleaseByteArrayElements(env, request, data, JNI_ABORT);
    return reply;
}

JNIEXPORT void JNICALL Java_com_ibm_storage_ess_ni_jni_ci_NICIClientInt_niCIOpen(JNIEnv *env, jobject self)
{
}

JNIEXPORT jint JNICALL Java_com_ibm_storage_ess_ni_jni_ci_NICIClientInt_niCISendRequest(JNIEnv *env, jobject self,
        jbyteArray request, jintArray options)
{
    jint id = nextRequestID++;
    jclass bufferClass = (*env)->FindClass(env, "com/ibm/storage/ess/ni/jni/ci/NICIBuffer");
    jmethodID init = (*env)->GetMethodID(env, bufferClass, "<init>", "(II[B[B)V");
    jmethodID handler = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "responseHandler",
            "(Lcom/ibm/storage/ess/ni/jni/ci/NICIBuffer;)V");
    jobject buffer = (*env)->NewObject(env, bufferClass, init, id, 0, NULL, answer(env, request));
    (*env)->CallVoidMethod(env, self, handler, buffer);
    return id;
}

JNIEXPORT jint JNICALL Java_com_ibm_storage_ess_ni_jni_ci_NICIClientInt_niCISendSyncRequest(JNIEnv *env, jobject self,
        jbyteArray request, jintArray options, jobject response)
{
    jint id = nextRequestID++;
    jclass bufferClass = (*env)->GetObjectClass(env, response);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, bufferClass, "setRequestID", "(I)V"), id);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, bufferClass, "setStatus", "(I)V"), 0);
    (*env)->CallVoidMethod(env, response, (*env)->GetMethodID(env, bufferClass, "setRequest", "([B)V"),
            answer(env, request));
    return id;
}
