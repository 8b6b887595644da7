/*
 * Stand-in for the native library "runagain" (not in the sources) that cn.evvinix.run.utils.Pedometer
 * and GPSUtil load: a small accelerometer step detector with the native members they declare.
 * Built by pom.xml's "runagain" antrun execution with the machine's gcc into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define MAX_PEDOMETERS 64

typedef struct {
    int steps;        /* steps counted since init */
    int armed;        /* 1 once the vertical acceleration fell below the low mark */
    double high;      /* a step is counted when the vertical acceleration rises above this */
    double low;
} pedometer;

static pedometer *pedometers[MAX_PEDOMETERS];
static float max_dist;

static jfieldID handle_field(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "mNativePedometer", "I");
}

static pedometer *get(JNIEnv *env, jobject self) {
    jint h = (*env)->GetIntField(env, self, handle_field(env, self));
    if (h <= 0 || h > MAX_PEDOMETERS) {
        return NULL;
    }
    return pedometers[h - 1];
}

static void create(JNIEnv *env, jobject self, double high) {
    int i;
    for (i = 0; i < MAX_PEDOMETERS; i++) {
        if (pedometers[i] == NULL) {
            pedometer *p = calloc(1, sizeof(pedometer));
            p->high = high;
            p->low = -high / 2;
            pedometers[i] = p;
            (*env)->SetIntField(env, self, handle_field(env, self), i + 1);
            return;
        }
    }
}

/* init(boolean threadmill, int plat, float height, double a, double b, double c, double d, float weight, boolean valid) */
JNIEXPORT void JNICALL Java_cn_evvinix_run_utils_Pedometer_init__ZIFDDDDFZ(JNIEnv *env, jobject self,
        jboolean threadmill, jint plat, jfloat height, jdouble a, jdouble b, jdouble c, jdouble d,
        jfloat weight, jboolean valid) {
    /* on a treadmill the body moves less: a lower mark */
    create(env, self, threadmill ? 1.0 : 1.5);
}

/* init(boolean back_pocket, boolean valid) */
JNIEXPORT void JNICALL Java_cn_evvinix_run_utils_Pedometer_init__ZZ(JNIEnv *env, jobject self,
        jboolean back_pocket, jboolean valid) {
    create(env, self, back_pocket ? 2.0 : 1.5);
}

/* init(boolean back_pocket, boolean valid, float height) */
JNIEXPORT void JNICALL Java_cn_evvinix_run_utils_Pedometer_init__ZZF(JNIEnv *env, jobject self,
        jboolean back_pocket, jboolean valid, jfloat height) {
    create(env, self, back_pocket ? 2.0 : 1.5);
}

JNIEXPORT void JNICALL Java_cn_evvinix_run_utils_Pedometer_release(JNIEnv *env, jobject self) {
    jint h = (*env)->GetIntField(env, self, handle_field(env, self));
    if (h > 0 && h <= MAX_PEDOMETERS && pedometers[h - 1] != NULL) {
        free(pedometers[h - 1]);
        pedometers[h - 1] = NULL;
        (*env)->SetIntField(env, self, handle_field(env, self), 0);
    }
}

/*
 * One sample: (x, y, z) the linear acceleration, (gx, gy, gz) the gravity estimate.
 * The acceleration along gravity rising above the high mark after a fall below the low mark is
 * one step. Returns the steps this sample adds (0 or 1).
 */
JNIEXPORT jint JNICALL Java_cn_evvinix_run_utils_Pedometer_input(JNIEnv *env, jobject self,
        jdouble x, jdouble y, jdouble z, jdouble gx, jdouble gy, jdouble gz) {
    pedometer *p = get(env, self);
    double g = sqrt(gx * gx + gy * gy + gz * gz);
    double v;
    if (p == NULL || g < 1e-6) {
        return 0;
    }
    v = (x * gx + y * gy + z * gz) / g;
    if (v < p->low) {
        p->armed = 1;
    } else if (v > p->high && p->armed) {
        p->armed = 0;
        p->steps++;
        return 1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_cn_evvinix_run_utils_Pedometer_getSteps(JNIEnv *env, jobject self) {
    pedometer *p = get(env, self);
    return p == NULL ? 0 : p->steps;
}

/* The largest cumulative distance passed in since it was last given 0 or less. */
JNIEXPORT jfloat JNICALL Java_cn_evvinix_run_utils_GPSUtil_maxDistFromZero(JNIEnv *env, jclass cls,
        jfloat cumulativeDistance) {
    if (cumulativeDistance <= 0) {
        max_dist = 0;
    } else if (cumulativeDistance > max_dist) {
        max_dist = cumulativeDistance;
    }
    return max_dist;
}
