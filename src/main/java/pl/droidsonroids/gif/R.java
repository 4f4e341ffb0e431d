package pl.droidsonroids.gif;

public final class R {

    public static final class attr {
        public static final int freezesAnimation = 2130903234;
        public static final int gifSource = 2130903236;
        public static final int isOpaque = 2130903264;
        public static final int loopCount = 2130903351;
    }

    public static final class styleable {
        public static final int[] GifTextureView = new int[]{R.attr.gifSource, R.attr.isOpaque};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = new int[]{R.attr.freezesAnimation, R.attr.loopCount};
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
    }
}
