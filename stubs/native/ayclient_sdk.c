/*
 * Stands in for the camera SDK's native library libAYClient_SDK_Android (the device's code behind
 * com.tallanor.client.sdk.AYClientSDKModel): a plain JNI library with the natives the live-video
 * screen calls. It signs in to the company account set by SetCompanyMode, lists the devices named
 * by the system property "ayclient.devices" ("SN[:status],...", status 1 = online unless given,
 * 0 = offline) as the account's own devices with one stream rate, hands out a play token, and on
 * "live and play" (ControlCameraChannel type 2) reports the first key frame (126) to the callback
 * on the calling thread. No video is decoded or drawn.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobject callback;            /* global reference to the AYClientSDKCallBack */
static char company[256];           /* account set by SetCompanyMode */
static int signed_in;
static int last_error;
static char last_error_desc[128];

static void set_error(int code, const char *desc) {
    last_error = code;
    snprintf(last_error_desc, sizeof last_error_desc, "%s", desc);
}

static void set_field_string(JNIEnv *env, jclass type, jobject obj, const char *name, const char *value) {
    jfieldID field = (*env)->GetFieldID(env, type, name, "Ljava/lang/String;");
    jstring text = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectField(env, obj, field, text);
    (*env)->DeleteLocalRef(env, text);
}

static void set_field_int(JNIEnv *env, jclass type, jobject obj, const char *name, jint value) {
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, type, name, "I"), value);
}

/* The device list as the system property gives it, or NULL (caller frees). */
static char *device_spec(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "ayclient.devices");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    char *spec = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        spec = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
    return spec;
}

/* One device the account owns: serial, status, owner 0 (mine), an IPC with one channel and one rate. */
static jobject new_device(JNIEnv *env, const char *sn, int status) {
    jclass deviceType = (*env)->FindClass(env, "com/tallanor/client/sdk/JDeviceBasic");
    jobject device = (*env)->NewObject(env, deviceType, (*env)->GetMethodID(env, deviceType, "<init>", "()V"));
    set_field_string(env, deviceType, device, "strDeviceSN", sn);
    set_field_string(env, deviceType, device, "device_name", sn);
    set_field_int(env, deviceType, device, "iDeviceStatus", status);
    set_field_int(env, deviceType, device, "iDeviceOwner", 0);
    set_field_int(env, deviceType, device, "iDeviceTypeId", 3);
    set_field_int(env, deviceType, device, "iChannelNum", 1);

    jclass rateType = (*env)->FindClass(env, "com/tallanor/client/sdk/JRateSetting");
    jobject rate = (*env)->NewObject(env, rateType, (*env)->GetMethodID(env, rateType, "<init>", "()V"));
    set_field_int(env, rateType, rate, "iRateValue", 700);
    set_field_string(env, rateType, rate, "strRateName", "SD");
    jobjectArray rates = (*env)->NewObjectArray(env, 1, rateType, rate);
    (*env)->SetObjectField(env, device, (*env)->GetFieldID(env, deviceType, "rates", "[Lcom/tallanor/client/sdk/JRateSetting;"), rates);
    set_field_int(env, deviceType, device, "rate_count", 1);
    return device;
}

JNIEXPORT void JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_SetCallBack(JNIEnv *env, jobject self, jobject cb) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = cb == NULL ? NULL : (*env)->NewGlobalRef(env, cb);
}

JNIEXPORT void JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_SetOemKey(JNIEnv *env, jobject self, jstring key) {
}

JNIEXPORT void JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_SetLanguage(JNIEnv *env, jobject self, jstring language) {
}

JNIEXPORT void JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_SetPhoneInfo(JNIEnv *env, jobject self, jint phoneType, jint screenType) {
}

JNIEXPORT void JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_SetCompanyMode(JNIEnv *env, jobject self, jstring pwd) {
    company[0] = 0;
    signed_in = 0;
    if (pwd != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, pwd, NULL);
        snprintf(company, sizeof company, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, pwd, chars);
    }
    set_error(0, "");
}

JNIEXPORT jboolean JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_Login(JNIEnv *env, jobject self, jstring user, jstring password) {
    /* Without a company account there is nobody to sign in as. */
    signed_in = company[0] != 0;
    if (signed_in) {
        set_error(0, "");
    } else {
        set_error(201, "no company account");
    }
    return signed_in ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_QueryDeviceList(JNIEnv *env, jobject self, jobject mine, jobject shared) {
    if (!signed_in) {
        set_error(201, "not signed in");
        return JNI_FALSE;
    }
    jclass listType = (*env)->GetObjectClass(env, mine);
    jmethodID add = (*env)->GetMethodID(env, listType, "add", "(Ljava/lang/Object;)Z");
    char *spec = device_spec(env);
    char *rest = spec;
    char *entry;
    while (rest != NULL && (entry = strsep(&rest, ",")) != NULL) {
        if (*entry == 0) {
            continue;
        }
        int status = 1;
        char *colon = strchr(entry, ':');
        if (colon != NULL) {
            *colon = 0;
            status = atoi(colon + 1);
        }
        jobject device = new_device(env, entry, status);
        (*env)->CallBooleanMethod(env, mine, add, device);
        (*env)->DeleteLocalRef(env, device);
    }
    free(spec);
    set_error(0, "");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_QueryDeviceDetailInfo(JNIEnv *env, jobject self, jobject device, jobject channels) {
    if (!signed_in || device == NULL) {
        set_error(201, "not signed in");
        return JNI_FALSE;
    }
    /* The play token for this device. */
    jclass deviceType = (*env)->GetObjectClass(env, device);
    jstring sn = (jstring) (*env)->GetObjectField(env, device, (*env)->GetFieldID(env, deviceType, "strDeviceSN", "Ljava/lang/String;"));
    char token[300] = "token-";
    if (sn != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, sn, NULL);
        strncat(token, chars, sizeof token - strlen(token) - 1);
        (*env)->ReleaseStringUTFChars(env, sn, chars);
    }
    set_field_string(env, deviceType, device, "strToken", token);
    set_error(0, "");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_ControlCameraChannel(JNIEnv *env, jobject self, jobject camera, jint type, jobject param) {
    if (!signed_in) {
        set_error(201, "not signed in");
        return JNI_FALSE;
    }
    set_error(0, "");
    /* Live and play: the stream's first key frame arrives (AY_SESSION_RECV_KEY_FRAME). */
    if (type == 2 && callback != NULL && camera != NULL) {
        jclass cameraType = (*env)->GetObjectClass(env, camera);
        jobject sn = (*env)->CallObjectMethod(env, camera, (*env)->GetMethodID(env, cameraType, "getDeviceId", "()Ljava/lang/String;"));
        jint channel = (*env)->CallIntMethod(env, camera, (*env)->GetMethodID(env, cameraType, "getChannelIdx", "()I"));
        jclass callbackType = (*env)->GetObjectClass(env, callback);
        jmethodID changed = (*env)->GetMethodID(env, callbackType, "OnPlaystateChange", "(Ljava/lang/String;IIILjava/lang/String;)V");
        (*env)->CallVoidMethod(env, callback, changed, sn, channel, 0, 126, NULL);
    }
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_GetLastErrorCode(JNIEnv *env, jobject self) {
    return last_error;
}

JNIEXPORT jstring JNICALL Java_com_tallanor_client_sdk_AYClientSDKModel_GetLastErrorDesc(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, last_error_desc);
}
