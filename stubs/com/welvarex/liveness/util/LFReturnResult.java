// Stand-in for the WelvaRex liveness SDK's LFReturnResult: the images the check took, carried back in its result Intent.
package com.welvarex.liveness.util;

import java.io.Serializable;

public class LFReturnResult implements Serializable {
    private final LFImageResult[] imageResults;

    public LFReturnResult(LFImageResult[] imageResults) {
        this.imageResults = imageResults;
    }

    public LFImageResult[] getImageResults() {
        return imageResults;
    }
}
