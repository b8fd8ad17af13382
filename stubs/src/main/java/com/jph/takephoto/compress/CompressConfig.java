// Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: compression limits.
// maxSize in bytes (default 100 KiB), maxPixel for the longer side (default 1200); 0 means no
// limit. With reserveRaw false (the default is true) the uncompressed file is deleted after a
// successful compression when it was a camera shot or a copy this library made.
package com.jph.takephoto.compress;

public class CompressConfig {

    private final int maxSize;
    private final int maxPixel;
    private final boolean reserveRaw;

    private CompressConfig(Builder b) {
        maxSize = b.maxSize;
        maxPixel = b.maxPixel;
        reserveRaw = b.reserveRaw;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private int maxSize = 100 * 1024;
        private int maxPixel = 1200;
        private boolean reserveRaw = true;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            this.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(this);
        }
    }
}
