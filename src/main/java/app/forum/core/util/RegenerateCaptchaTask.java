/*
 * Wraps a CaptchaImageView so that its regenerate call can be queued as a Runnable. Each run makes
 * exactly one regenerate call on the same view.
 */
package app.forum.core.util;

import com.zenlator.salahmashwara.Utils.CaptchaImageView;

/**
 * Posted by the ask-question screen's refresh button: draws a new captcha code.
 */
public class RegenerateCaptchaTask implements Runnable {

    private final CaptchaImageView captchaImage;

    public RegenerateCaptchaTask(CaptchaImageView captchaImage) {
        this.captchaImage = captchaImage;
    }

    @Override
    public void run() {
        captchaImage.regenerate();
    }
}
