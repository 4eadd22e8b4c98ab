// Stand-in for BadgeView (q.rorbin.badgeview), which is not served here.
// The badge is drawn in the overlay of the target's parent, at the target's top right corner:
// a number (99+ above 99), a plain dot for a negative number, hidden at 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the badge in the overlay of the target's parent and moves it again on each layout change
 * of the target. BadgeView instead wraps the target in a container view and throws when the target
 * has no parent ViewGroup. Here such a target leaves the badge unattached and never drawn.
 */
public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int badgeNumber;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextSize(11 * density);
        text.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        setVisibility(badgeNum == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View view) {
        target = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).getOverlay().add(this);
        }
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        place();
        return this;
    }

    private String label() {
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    /** Lays the badge out over the target's top right corner, in the parent's coordinates. */
    private void place() {
        if (target == null) {
            return;
        }
        String label = label();
        int height = (int) (label.isEmpty() ? 8 * density : 16 * density);
        int width = Math.max(height, (int) (text.measureText(label) + 8 * density));
        int right = target.getRight();
        int top = target.getTop();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(right - width, top, right, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, background);
        String label = label();
        if (!label.isEmpty()) {
            float baseline = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
            canvas.drawText(label, getWidth() / 2f, baseline, text);
        }
    }
}
