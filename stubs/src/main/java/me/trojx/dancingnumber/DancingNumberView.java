// Stand-in for DancingNumberView (me.trojx.dancingnumber), not served by any registry: a
// TextView whose dance() counts every number in its current text up from 0 to its value over one
// second, keeping the text around the numbers and their decimal places.
package me.trojx.dancingnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DancingNumberView extends TextView {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final long DURATION_MS = 1000;

    private ValueAnimator animator;

    public DancingNumberView(Context context) {
        super(context);
    }

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DancingNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dance() {
        if (animator != null) {
            animator.cancel();
        }
        final String text = getText().toString();
        final List<int[]> spans = new ArrayList<>();
        final List<BigDecimal> values = new ArrayList<>();
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            spans.add(new int[]{m.start(), m.end()});
            values.add(new BigDecimal(m.group()));
        }
        if (spans.isEmpty()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                StringBuilder sb = new StringBuilder();
                int from = 0;
                for (int i = 0; i < spans.size(); i++) {
                    BigDecimal target = values.get(i);
                    BigDecimal now = f >= 1f ? target
                            : target.multiply(new BigDecimal(Float.toString(f))).setScale(target.scale(), BigDecimal.ROUND_DOWN);
                    sb.append(text, from, spans.get(i)[0]).append(now.toPlainString());
                    from = spans.get(i)[1];
                }
                sb.append(text.substring(from));
                setText(sb.toString());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }
}
