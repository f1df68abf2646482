/*
 * Tests ImagePicker's user-icon flow from the CS page. A callback is registered, the gallery pick
 * is answered with a 100x100 image and the crop dialog's OK is pressed. The callback must then get
 * a 32-character name and the cropped JPEG as lowercase hex; byte2hex is tested on its own.
 */
package epd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import epd.module.CS.CSContainFrTest;
import epd.module.FragmentContainerActivity;
import epd.widget.webview.SeaPlatformNative2JSTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap compress and decode work on real pixels, so the decoded crop has its
 * true dimensions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    @Test
    public void userIconPickCropsAndAnswersNameAndHex() {
        FragmentContainerActivity page = CSContainFrTest.openCsPage();
        final String[] got = new String[2];
        ImagePicker.getInstance().userIconPick(new ImagePicker.Callback() {
            @Override
            public void onSuccess(String name, String hexData) {
                got[0] = name;
                got[1] = hexData;
            }
        });
        // The icon pick is started for result with request code 2021, unlike getSdkImage's 2020.
        SeaPlatformNative2JSTest.pickImage(page, 2021);
        // The crop dialog appears only after the posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The OK button is the second child of the dialog's first content child; a layout change
        // breaks this lookup, hence the text check.
        Button ok = (Button) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();

        assertEquals(32, got[0].length());
        // There are two hex digits per byte, so the byte count is half the string length.
        byte[] jpeg = new byte[got[1].length() / 2];
        for (int i = 0; i < jpeg.length; i++) {
            jpeg[i] = (byte) Integer.parseInt(got[1].substring(2 * i, 2 * i + 2), 16);
        }
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // ffd8 is the JPEG start marker, and equal sides show that the crop is square.
        assertTrue(got[1].startsWith("ffd8"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void byte2hex() {
        // Each byte becomes two lowercase digits read as unsigned, so -128 gives 80 and -1 gives
        // ff; no bytes give an empty string.
        assertEquals("00017f80ff", ImagePicker.byte2hex(new byte[]{0, 1, 127, -128, -1}));
        assertEquals("", ImagePicker.byte2hex(new byte[0]));
    }
}
