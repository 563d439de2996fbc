/*
 * native-lib: hands StartActivity the lyrics server details as
 * "serverUrl=appIdentifier=apiKey=secretKey". They come from the LYRICS_SERVER environment
 * variable; without it, the lyrics stand-in server (stubs/lyrics-server) on its default port.
 */
#include <jni.h>
#include <stdlib.h>

#define DEFAULT_SERVER "http://127.0.0.1:8089/=lyricalstatus=songs_=_lyrics"

JNIEXPORT jstring JNICALL
Java_com_example_asp_1win_17_lyricalstatus_StartActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    const char *server = getenv("LYRICS_SERVER");
    if (server == NULL || server[0] == '\0') {
        server = DEFAULT_SERVER;
    }
    return (*env)->NewStringUTF(env, server);
}
