// Stand-in for the iFlytek speech SDK: told how creating a SpeechRecognizer went (0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
