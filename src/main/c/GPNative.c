/*
 * The game protector's native checks, behind com.talmevik.gameprotector.tool.GPNative.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static int log_debug = 0;

#define LOGD(...) do { if (log_debug) { fprintf(stderr, "GPNative: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

/* Markers that the known dual-app and virtual-app containers leave in the process's mappings. */
static const char *DUAL_APP_MARKERS[] = {
    "io.va.exposed", "io.virtualapp", "com.lbe.parallel", "com.excelliance.dualaid",
    "com.bly.dkplat", "com.qihoo.magic", "libva++", "dualspace", NULL
};

/* Returns "security" when no container marker is mapped, or the marker that was found. */
JNIEXPORT jstring JNICALL
Java_com_talmevik_gameprotector_tool_GPNative_AntiDualApp(JNIEnv *env, jobject thiz)
{
    char line[1024];
    const char *found = NULL;
    FILE *maps = fopen("/proc/self/maps", "r");
    if (maps != NULL) {
        while (found == NULL && fgets(line, sizeof line, maps) != NULL) {
            for (int i = 0; DUAL_APP_MARKERS[i] != NULL; i++) {
                if (strstr(line, DUAL_APP_MARKERS[i]) != NULL) {
                    found = DUAL_APP_MARKERS[i];
                    break;
                }
            }
        }
        fclose(maps);
    }
    LOGD("AntiDualApp: %s", found ? found : "none");
    return (*env)->NewStringUTF(env, found ? found : "security");
}

/* Counts the given paths that exist. */
JNIEXPORT jint JNICALL
Java_com_talmevik_gameprotector_tool_GPNative_checkForBinaries(JNIEnv *env, jobject thiz, jobjectArray paths)
{
    jint count = 0;
    jsize n = (*env)->GetArrayLength(env, paths);
    for (jsize i = 0; i < n; i++) {
        jstring path = (jstring) (*env)->GetObjectArrayElement(env, paths, i);
        if (path == NULL) continue;
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        if (access(p, F_OK) == 0) {
            LOGD("checkForBinaries: %s exists", p);
            count++;
        }
        (*env)->ReleaseStringUTFChars(env, path, p);
        (*env)->DeleteLocalRef(env, path);
    }
    return count;
}

/* Counts the unix sockets whose name tells of Magisk's daemon. */
JNIEXPORT jint JNICALL
Java_com_talmevik_gameprotector_tool_GPNative_checkForMagiskUDS(JNIEnv *env, jobject thiz)
{
    char line[1024];
    jint count = 0;
    FILE *unix_sockets = fopen("/proc/net/unix", "r");
    if (unix_sockets == NULL) return 0;
    while (fgets(line, sizeof line, unix_sockets) != NULL) {
        if (strstr(line, "magisk") != NULL) count++;
    }
    fclose(unix_sockets);
    LOGD("checkForMagiskUDS: %d", count);
    return count;
}

/* Turns the native logs on or off; returns the setting now in force. */
JNIEXPORT jint JNICALL
Java_com_talmevik_gameprotector_tool_GPNative_setLogDebugMessages(JNIEnv *env, jobject thiz, jboolean debug)
{
    log_debug = debug ? 1 : 0;
    return log_debug;
}
