// Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: picking options.
// correctImage turns images upright from their EXIF orientation when they are compressed;
// withOwnGallery is kept, but there is no own gallery here (the system picker is always used).
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private final boolean withOwnGallery;
    private final boolean correctImage;

    private TakePhotoOptions(Builder b) {
        withOwnGallery = b.withOwnGallery;
        correctImage = b.correctImage;
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private boolean withOwnGallery;
        private boolean correctImage;

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            this.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            this.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions(this);
        }
    }
}
