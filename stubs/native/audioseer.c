/*
 * Stand-in for the native library audioseer, which is not in the repository: the three JNI
 * functions of com.nornelin.library.wrapper.Seer. analyzeEDT measures the early decay time of the
 * sound in 44.1 kHz samples: the Schroeder backward integral of the energy from the loudest
 * sample, the time it takes to fall by 10 dB, times 6. A signal it cannot analyse gives the
 * negative codes that CorruptedSignalException reads.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define SAMPLE_RATE 44100.0
#define MAXIMUM_TOO_LATE -1.0f
#define SATURATED -2.0f
#define LOW_SIGNAL -3.0f
#define NOT_ENOUGH_SIGNAL -5.0f

typedef struct {
    double *energy;
    jsize capacity;
} Analyser;

static jfieldID handle_field(JNIEnv *env, jobject seer) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, seer), "nativeHandle", "J");
}

JNIEXPORT void JNICALL Java_com_nornelin_library_wrapper_Seer_alloc(JNIEnv *env, jobject seer) {
    Analyser *analyser = calloc(1, sizeof(Analyser));
    (*env)->SetLongField(env, seer, handle_field(env, seer), (jlong) (intptr_t) analyser);
}

JNIEXPORT void JNICALL Java_com_nornelin_library_wrapper_Seer_free(JNIEnv *env, jobject seer) {
    jfieldID field = handle_field(env, seer);
    Analyser *analyser = (Analyser *) (intptr_t) (*env)->GetLongField(env, seer, field);
    if (analyser != NULL) {
        free(analyser->energy);
        free(analyser);
        (*env)->SetLongField(env, seer, field, 0);
    }
}

JNIEXPORT jfloat JNICALL Java_com_nornelin_library_wrapper_Seer_analyzeEDT(JNIEnv *env, jobject seer,
                                                                           jshortArray buffer) {
    Analyser *analyser = (Analyser *) (intptr_t) (*env)->GetLongField(env, seer, handle_field(env, seer));
    jsize n = (*env)->GetArrayLength(env, buffer);
    if (analyser == NULL || n < SAMPLE_RATE / 20) {
        return NOT_ENOUGH_SIGNAL;
    }
    if (analyser->capacity < n) {
        free(analyser->energy);
        analyser->energy = malloc(sizeof(double) * n);
        analyser->capacity = n;
    }
    jshort *samples = (*env)->GetShortArrayElements(env, buffer, NULL);

    jsize peak = 0;
    int peak_value = 0;
    for (jsize i = 0; i < n; i++) {
        int value = abs(samples[i]);
        if (value > peak_value) {
            peak_value = value;
            peak = i;
        }
    }
    /* Quietest tenth at the end of the recording: the background noise. */
    double noise = 0;
    jsize tail = n / 10;
    for (jsize i = n - tail; i < n; i++) {
        noise += (double) samples[i] * samples[i];
    }
    noise = sqrt(noise / (tail > 0 ? tail : 1));

    float result;
    if (peak_value >= 32767) {
        result = SATURATED;
    } else if (peak > n / 2) {
        result = MAXIMUM_TOO_LATE;
    } else if (peak_value < 10 * (noise + 1)) {
        result = LOW_SIGNAL;
    } else {
        /* Schroeder integral from the end back to the peak, less the noise energy. */
        double sum = 0;
        for (jsize i = n - 1; i >= peak; i--) {
            sum += (double) samples[i] * samples[i] - noise * noise;
            analyser->energy[i] = sum > 0 ? sum : 0;
        }
        result = NOT_ENOUGH_SIGNAL;
        double start = analyser->energy[peak];
        for (jsize i = peak; i < n && start > 0; i++) {
            if (analyser->energy[i] <= start / 10.0) { /* -10 dB */
                result = (float) (6.0 * (i - peak) / SAMPLE_RATE);
                break;
            }
        }
    }
    (*env)->ReleaseShortArrayElements(env, buffer, samples, JNI_ABORT);
    return result;
}
