// Stand-in for the tooltip library's Tooltip (not served by any registry): the builder members the app calls.
// The text is shown in a TextView beside the anchor on the activity's content, styled by the style id's text
// appearance on a plain dark background, and closes on a touch (per the close policy, once activated) or after
// the close policy's time. Arrow, overlay and floating animation are accepted and not drawn.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity { LEFT, RIGHT }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    /** Whether a touch inside the tooltip / outside it closes the tooltip, and whether that touch stops there. */
    public static final class ClosePolicy {
        boolean insideClose, insideConsume, outsideClose, outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.LEFT;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration, activateDelay, showDelay;
        CharSequence text;
        int maxWidth, styleId;

        /** A tooltip with this id is not shown again while one is on screen. */
        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        /** showDuration: milliseconds after which the tooltip closes by itself (0: never). */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        /** Touches close the tooltip only this many milliseconds after it is shown. */
        public Builder activateDelay(long ms) {
            activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        /** The style whose text appearance (colour, size) the text takes. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder b;
        private ViewGroup content;
        private TextView textView;
        private View touchCatcher;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.b = builder;
        }

        /** Shows the tooltip after the show delay. */
        public void show() {
            b.anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attach();
                }
            }, b.showDelay);
        }

        private void attach() {
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
            content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            String tag = "tooltip:" + b.id;
            if (content.findViewWithTag(tag) != null) return;
            // A transparent layer over the screen sees outside touches; it lets them through unless consumed.
            touchCatcher = new View(context);
            touchCatcher.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touched(b.closePolicy.outsideClose, b.closePolicy.outsideConsume);
                }
            });
            content.addView(touchCatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView = new TextView(context);
            textView.setTag(tag);
            if (b.styleId != 0) textView.setTextAppearance(context, b.styleId);
            textView.setText(b.text);
            if (b.maxWidth > 0) textView.setMaxWidth(b.maxWidth);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            textView.setBackgroundColor(0xE6333333);
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touched(b.closePolicy.insideClose, b.closePolicy.insideConsume);
                }
            });
            content.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            place();
            shownAt = SystemClock.uptimeMillis();
            if (b.showDuration > 0) {
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, b.showDuration);
            }
        }

        /** Beside the anchor (left or right of it), centred on it vertically, kept on screen. */
        private void place() {
            int[] anchorAt = new int[2], contentAt = new int[2];
            b.anchor.getLocationInWindow(anchorAt);
            content.getLocationInWindow(contentAt);
            textView.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int x = anchorAt[0] - contentAt[0];
            x = b.gravity == Gravity.LEFT ? x - textView.getMeasuredWidth() : x + b.anchor.getWidth();
            int y = anchorAt[1] - contentAt[1] + (b.anchor.getHeight() - textView.getMeasuredHeight()) / 2;
            textView.setX(Math.max(0, Math.min(x, content.getWidth() - textView.getMeasuredWidth())));
            textView.setY(Math.max(0, y));
        }

        private boolean touched(boolean close, boolean consume) {
            if (close && SystemClock.uptimeMillis() - shownAt >= b.activateDelay) hide();
            return consume;
        }

        private void hide() {
            if (textView.getParent() == null) return;
            content.removeView(textView);
            content.removeView(touchCatcher);
        }
    }
}
