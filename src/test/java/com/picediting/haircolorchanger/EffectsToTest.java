/*
 * Checks EffectsTo under Robolectric with native graphics, so Bitmap and Color compute real
 * pixels. One test traces known pixels through the grey and soft-light arrays; the other runs all
 * eight bitmap effects on an immutable copy and checks that each leaves its input alone, keeps
 * size and format, and gives a colour of its own.
 */
package com.picediting.haircolorchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsToTest {

    @Test
    public void greyAndSoftLightKeepAlphaAndFollowTheSwatch() {
        int[] px = {Color.argb(128, 200, 100, 50), Color.BLACK, Color.WHITE};
        int[] grey = EffectsTo.applySaturation(px);
        // 0.299*200 + 0.587*100 + 0.114*50 = 59.8 + 58.7 + 5.7 = 124.2, rounded to 124, with alpha
        // 128 kept.
        assertEquals(Color.argb(128, 124, 124, 124), grey[0]);
        // The input array is left unwritten.
        assertEquals(Color.argb(128, 200, 100, 50), px[0]);

        // Soft light over grey 124 (a = 0.486): swatch 0 gives a² = 0.236, about 60; 128 gives
        // about 124; 255 gives 2a − a² = 0.736, about 188; hence red < green < blue.
        int[] soft = EffectsTo.applySoftLight(px, grey, 0, 128, 255);
        assertEquals(128, Color.alpha(soft[0]));
        assertTrue(Color.red(soft[0]) < Color.green(soft[0]) && Color.green(soft[0]) < Color.blue(soft[0]));
        // Black and white are fixed points: a = 0 gives 0, and a = 1 gives (1 − 2b) + 2b = 1 for
        // any swatch.
        assertEquals(Color.BLACK, soft[1]);
        assertEquals(Color.WHITE, soft[2]);
    }

    @Test
    public void bitmapEffectsLeaveTheirArgumentAndDiffer() {
        Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(100, 150, 200));
        // The effects get only this immutable copy; sameAs afterwards shows that src and the copy
        // still match.
        Bitmap frozen = src.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap[] out = {EffectsTo.getApplySaturatedBmp(frozen), EffectsTo.getSepiaBmp(frozen),
                EffectsTo.getFirstBlendedBmp(frozen), EffectsTo.getSecBlendedBmp(frozen),
                EffectsTo.getThirdBlendedBmp(frozen), EffectsTo.getFourthBlendedBmp(frozen),
                EffectsTo.getFifthBlendedBmp(frozen), EffectsTo.getGammaFilter(frozen)};
        assertTrue(src.sameAs(frozen));
        assertFalse(frozen.isMutable());
        Set<Integer> colours = new HashSet<>();
        for (Bitmap b : out) {
            assertEquals(4, b.getWidth());
            assertEquals(3, b.getHeight());
            assertEquals(Bitmap.Config.ARGB_8888, b.getConfig());
            assertNotEquals(src.getPixel(1, 1), b.getPixel(1, 1));
            colours.add(b.getPixel(1, 1));
        }
        // Eight distinct colours at (1, 1) mean no two effects give the same result on this input.
        assertEquals(8, colours.size());
        // 0.299*100 + 0.587*150 + 0.114*200 = 140.75, rounded to 141.
        assertEquals(Color.rgb(141, 141, 141), out[0].getPixel(0, 0));
        // Red 39.3 + 115.35 + 37.8 = 192.45 gives 192; green 171.4 gives 171; blue 27.2 + 80.1 +
        // 26.2 = 133.5 rounds up to 134.
        assertEquals(Color.rgb(192, 171, 134), out[1].getPixel(0, 0));
        int gamma = out[7].getPixel(0, 0);
        // With gamma 1.8, red 100 becomes 255*(100/255)^(1/1.8), about 152, and blue 200 becomes
        // about 223; both rise.
        assertTrue(Color.red(gamma) > 100 && Color.blue(gamma) > 200);
    }
}
