package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * Stand-in for the Toro library's ToroUtil (not served here): how much of a player's view shows.
 */
public final class ToroUtil {
    private ToroUtil() {
    }

    /** The visible share (0 to 1) of the player's view, counting only what lies inside the parent. */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        float area = (float) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        if (parent instanceof View) {
            Rect parentRect = new Rect();
            if (!((View) parent).getGlobalVisibleRect(parentRect) || !visible.intersect(parentRect)) {
                return 0f;
            }
        }
        return visible.width() * (float) visible.height() / area;
    }
}
