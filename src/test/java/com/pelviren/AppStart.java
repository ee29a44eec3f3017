package com.pelviren;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.client.fp.server.DfpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The app's start (README): runs it in Robolectric as Android would, MainApplication then
 * MainActivity (with the fingerprint server replacement up), prints what is on screen as it goes and writes a PNG of each screen under target/.
 * Not a test: surefire's default run leaves it out; it is started by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The fingerprint server replacement, where the manifest's DFP_URL points
        DfpServer.start(18089);
        MainActivity activity = RunningApp.launch().get();
        show(activity, "splash");
        RunningApp.waitForMain(activity);
        show(activity, "main");
    }

    private static void show(MainActivity activity, String screen) throws Exception {
        System.out.println("== " + screen + " screen: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_rn).getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // Robolectric's legacy graphics keep no pixels, and its native graphics lack Linux Arm: the
        // screen is painted here from the laid-out views, their background colours and their texts.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, root.getWidth(), root.getHeight());
        paint(root, graphics, 0, 0);
        File png = new File("target", "screen-" + screen + ".png");
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
        System.out.println("   written: " + png.getAbsolutePath());
    }

    private static void paint(View view, Graphics2D graphics, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        x += view.getLeft();
        y += view.getTop();
        if (view.getBackground() instanceof ColorDrawable) {
            graphics.setColor(new java.awt.Color(((ColorDrawable) view.getBackground()).getColor(), true));
            graphics.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            graphics.setFont(graphics.getFont().deriveFont(textView.getTextSize()));
            graphics.setColor(new java.awt.Color(textView.getCurrentTextColor(), true));
            FontMetrics metrics = graphics.getFontMetrics();
            boolean centred = (textView.getGravity() & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL;
            int left = centred ? (view.getWidth() - metrics.stringWidth(text)) / 2 : view.getPaddingLeft();
            graphics.drawString(text, x + left, y + (view.getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), graphics, x, y);
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
