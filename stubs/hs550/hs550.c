/* Stand-in for the USB card reader's device library libhs550 (loaded by com.prirotix.usb.HS550):
 * there is no device here; it keeps a power flag and reports success (0). */
#include <jni.h>

static int powered = 0;

JNIEXPORT jint JNICALL Java_com_prirotix_usb_HS550_PowerOnUSB(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    powered = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_prirotix_usb_HS550_PowerOffUSB(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    powered = 0;
    return 0;
}
