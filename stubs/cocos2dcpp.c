/* Stand-in for the game's native library libcocos2dcpp.so: no engine or game runs here.
   sendToCocos passes each message to android.util.Log under the tag "cocos2dcpp",
   as "msgType,param,intparam". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_common_LJniManager_sendToCocos(JNIEnv *env, jobject self,
		jint msgType, jstring param, jint intparam) {
	const char *chars = (*env)->GetStringUTFChars(env, param, NULL);
	char message[1024];
	snprintf(message, sizeof message, "%d,%s,%d", msgType, chars, intparam);
	(*env)->ReleaseStringUTFChars(env, param, chars);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, message));
}
