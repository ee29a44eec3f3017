// Stand-in for the SenseTime ID card SDK's IDCardRecognizer: only its recognition Mode (an enum, so it can go in an Intent).
package com.sensetime.idcard;

public class IDCardRecognizer {
    public enum Mode {
        FRONT,
        BACK
    }
}
