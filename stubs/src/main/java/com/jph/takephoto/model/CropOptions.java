// Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: the crop's output size.
// Cropping goes through the system crop screen; withOwnCrop is kept but there is no own crop
// screen here.
package com.jph.takephoto.model;

public class CropOptions {

    private final int outputX;
    private final int outputY;
    private final boolean withOwnCrop;

    private CropOptions(Builder b) {
        outputX = b.outputX;
        outputY = b.outputY;
        withOwnCrop = b.withOwnCrop;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private int outputX;
        private int outputY;
        private boolean withOwnCrop;

        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
