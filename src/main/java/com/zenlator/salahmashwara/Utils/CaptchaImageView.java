/*
 * Builds a random code from the chosen character set, keeps it for getCaptchaCode(), and paints it
 * with noise lines onto a fresh white bitmap that becomes this view's image. The three settings
 * live in fields. Every setter stores its value and calls regenerate(), so each change replaces
 * both the code and the picture. The constructor draws the first code with type 2, length 5 and
 * size 60.
 */
package com.zenlator.salahmashwara.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * Shows a random code drawn as an image. Type 0 draws digits, 1 letters, 2 letters and digits;
 * the text style is the text size in pixels. Every setter and regenerate() draw a new code.
 */
public class CaptchaImageView extends AppCompatImageView {

    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final Random random = new Random();
    private int captchaType = 2;
    private int captchaLength = 5;
    private int textSize = 60;
    private String captchaCode;

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        regenerate();
    }

    public void setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
        regenerate();
    }

    public void setCaptchaLength(int captchaLength) {
        this.captchaLength = captchaLength;
        regenerate();
    }

    public void setTextStyle(int textSize) {
        this.textSize = textSize;
        regenerate();
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void regenerate() {
        // Any type other than 0 or 1 falls through to letters plus digits, 62 characters in all.
        String chars = captchaType == 0 ? DIGITS : captchaType == 1 ? LETTERS : LETTERS + DIGITS;
        StringBuilder code = new StringBuilder();
        // A length of 0 leaves the code empty, yet a blank bitmap one slot wide is still drawn.
        for (int i = 0; i < captchaLength; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        captchaCode = code.toString();

        // For size 60, each slot is 45 px and the bitmap is 45 × 6 = 270 px wide and 90 px tall;
        // the spare slot leaves half a slot of margin on each side.
        int charWidth = textSize * 3 / 4;
        int width = charWidth * (captchaLength + 1);
        int height = textSize * 3 / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        // The six lines are drawn before the text so the characters sit on top; each channel stays
        // below 200, so no line is pure white against the background.
        for (int i = 0; i < 6; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }

        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        for (int i = 0; i < captchaCode.length(); i++) {
            // Text channels are capped at 149, against 199 for the lines, so the characters tend
            // to be darker than the noise.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // The skew falls between -0.25 and 0.25.
            paint.setTextSkewX((random.nextFloat() - 0.5f) / 2);
            // With size 60, character i is drawn at x = 22 + 45·i, and its baseline falls between
            // 60 and 80 px because nextInt(21) adds 0 to 20.
            canvas.drawText(String.valueOf(captchaCode.charAt(i)), charWidth / 2 + i * charWidth,
                    textSize + random.nextInt(textSize / 3 + 1), paint);
        }
        setImageBitmap(bitmap);
    }
}
