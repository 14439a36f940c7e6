// Stand-in for the short-video SDK's native preview mapping (com.qu.preview.NativePreview), not
// rebuilt: with no cropping renderer the screen fractions already are the preview's, so the point
// is left as it is.
package com.qu.preview;

public class NativePreview {

    public static void mapScreenToOriginalPreview(long nativeHandle, float[] xy) {
    }
}
