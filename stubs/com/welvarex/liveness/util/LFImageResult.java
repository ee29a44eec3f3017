// Stand-in for the WelvaRex liveness SDK's image result: one image the check took, as bytes.
package com.welvarex.liveness.util;

import java.io.Serializable;

public class LFImageResult implements Serializable {
    public byte[] image;

    public LFImageResult(byte[] image) {
        this.image = image;
    }
}
