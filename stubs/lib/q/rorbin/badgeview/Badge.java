// Stand-in for BadgeView (q.rorbin.badgeview), which is not served here.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeBackgroundColor(int color);

    Badge bindTarget(View view);
}
