/*
 * Checks how the CS page's WebViewClient handles Facebook plugin pages. An ordinary page finish
 * keeps the loaded URL and hides the progress bar. A finished close_popup.php page makes the view
 * load the first CS page again.
 */
package epd.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

import epd.module.CS.CSContainFrTest;
import epd.widget.webview.WebViewWithJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    @Test
    public void closePopupFinishReloadsFirstPageOnly() {
        WebViewWithJS web = CSContainFrTest.webOf(CSContainFrTest.openCsPage());
        ShadowWebView shadow = shadowOf(web);
        // This is the URL loaded when the CS page opened, and it is what a popup close should
        // bring back.
        String pageUrl = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();

        web.loadUrl("https://m.facebook.com/plugins/like.php");
        // Robolectric loads nothing, so page finishes are reported to the client by hand.
        client.onPageFinished(web, "https://m.facebook.com/plugins/like.php");
        assertEquals("https://m.facebook.com/plugins/like.php", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, web.getProgressBar().getVisibility());

        // A query string after close_popup.php still counts as a popup close.
        client.onPageFinished(web, "https://m.facebook.com/plugins/close_popup.php?x=1");
        assertEquals(pageUrl, shadow.getLastLoadedUrl());
    }
}
