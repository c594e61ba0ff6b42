/*
 * Stand-in for the game engine's native library (libcocos2dcpp): the engine itself is not rebuilt here.
 * It answers the two questions AppActivity asks the native side. The game is laid out in landscape,
 * and this is a release build.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_netease_app_AppActivity_nativeIsLandScape(JNIEnv *env, jclass cls) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_netease_app_AppActivity_nativeIsDebug(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}
