// Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: one picked image as a
// local file, and its compressed copy when compression was on and succeeded (else null).
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
