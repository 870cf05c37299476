/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves.
 * Told the engine's init result (0 = success) after SpeechSynthesizer.createSynthesizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
