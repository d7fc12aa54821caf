/*
 * Stand-in for the storage controller behind renroZo.rsCSinterface (the native
 * "copyservices" library of the controller). It is a device, not rebuilt: a plain
 * controller with one machine, two logical subsystems of four volumes each, that
 * accepts every CCW, completes it at once through the status monitor and answers
 * with an all-zero response (no sense data).
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libcopyservices.so copyservices.c -lpthread
 * Run the CCW server with -Djava.library.path=<directory of libcopyservices.so>.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

#define LSS_COUNT 2
#define VOLUMES_PER_LSS 4
#define QUEUE_SIZE 1024

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t completed = PTHREAD_COND_INITIALIZER;
static int queue[QUEUE_SIZE];
static int head = 0, tail = 0;
static int nextCommandID = 1;

static void setString(JNIEnv *env, jobjectArray array, int index, const char *value)
{
    jstring s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectArrayElement(env, array, index, s);
    (*env)->DeleteLocalRef(env, s);
}

static void setInt(JNIEnv *env, jintArray array, int index, jint value)
{
    (*env)->SetIntArrayRegion(env, array, index, 1, &value);
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_doStateSave(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiLocalMachineInfo(JNIEnv *env, jobject self,
        jobjectArray name, jlongArray wwnn, jobjectArray type, jobjectArray model, jintArray special)
{
    jlong node = 0x5005076300C00001LL;
    setString(env, name, 0, "12345");
    (*env)->SetLongArrayRegion(env, wwnn, 0, 1, &node);
    setString(env, type, 0, "2105");
    setString(env, model, 0, "800");
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiLogicalSubsystemStatus(JNIEnv *env, jobject self,
        jintArray ssids, jintArray numberVolumes, jobjectArray ranks)
{
    int lss;
    jsize count = (*env)->GetArrayLength(env, ssids);
    for (lss = 0; lss < count; lss++) {
        setInt(env, ssids, lss, lss < LSS_COUNT ? 0x1000 + lss : -1);
        setInt(env, numberVolumes, lss, lss < LSS_COUNT ? VOLUMES_PER_LSS : 0);
        setString(env, ranks, lss, lss < LSS_COUNT ? "R0" : "");
    }
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiVolumeStatus(JNIEnv *env, jobject self,
        jint lss, jintArray status, jobjectArray serial, jobjectArray label, jintArray type,
        jintArray capacity, jintArray a6, jintArray a7, jintArray a8, jobjectArray a9, jintArray a10,
        jintArray a11, jintArray a12, jintArray a13, jintArray a14, jintArray a15, jintArray a16,
        jobjectArray a17, jlongArray a18, jobjectArray a19, jobjectArray a20)
{
    int vol;
    char text[32];
    jsize count = (*env)->GetArrayLength(env, status);
    for (vol = 0; vol < count; vol++) {
        int present = lss < LSS_COUNT && vol < VOLUMES_PER_LSS;
        setInt(env, status, vol, present ? 0 : -1);
        if (present) {
            snprintf(text, sizeof text, "%02X%02X12345", (int) lss, vol);
            setString(env, serial, vol, text);
            snprintf(text, sizeof text, "VOL%02X%02X", (int) lss, vol);
            setString(env, label, vol, text);
            setInt(env, type, vol, 0);
            setInt(env, capacity, vol, 1024);
        }
    }
}

JNIEXPORT jint JNICALL Java_renroZo_rsCSinterface_csiCCWCommand(JNIEnv *env, jobject self,
        jintArray ccw, jint ccwLength, jint ccwQuantity, jint lssNumber, jintArray ccwIdentifier,
        jint sleepDuration, jintArray essCommandID)
{
    jint id;
    pthread_mutex_lock(&lock);
    if ((tail + 1) % QUEUE_SIZE == head) {
        pthread_mutex_unlock(&lock);
        return 24; /* busy: the runner retries */
    }
    id = nextCommandID++;
    queue[tail] = id;
    tail = (tail + 1) % QUEUE_SIZE;
    pthread_cond_signal(&completed);
    pthread_mutex_unlock(&lock);
    setInt(env, essCommandID, 0, id);
    return 0;
}

JNIEXPORT jint JNICALL Java_renroZo_rsCSinterface_csiCCWResponse(JNIEnv *env, jobject self,
        jint commandID, jintArray response)
{
    return 0; /* the array comes zeroed from the caller: no sense data */
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiStatusMonitor(JNIEnv *env, jobject self, jint verbosity)
{
    jmethodID report = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "reportStatus", "(IIII)V");
    for (;;) {
        jint id;
        pthread_mutex_lock(&lock);
        while (head == tail)
            pthread_cond_wait(&completed, &lock);
        id = queue[head];
        head = (head + 1) % QUEUE_SIZE;
        pthread_mutex_unlock(&lock);
        /* message 0: command completed; parm3 0 keeps the default response size */
        (*env)->CallVoidMethod(env, self, report, 0, id, 0, 0);
        if ((*env)->ExceptionCheck(env))
            return;
    }
}

JNIEXPORT void JNICALL Java_renroZo_rsCSinterface_csiGetAttributes(JNIEnv *env, jclass cls,
        jint objectID, jintArray attributes)
{
    setInt(env, attributes, 4, 120); /* freeze timeout, seconds */
}
