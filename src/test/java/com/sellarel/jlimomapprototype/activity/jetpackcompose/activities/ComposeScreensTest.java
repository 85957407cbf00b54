/*
 * Drives two Compose screens through their semantics trees rather than through views. On the
 * announcement screen, the add-card button starts FOPActivity2 in card gateway mode, and the cash
 * button finishes the screen with a result flag. The thank-you screen shows its text and animation
 * tag and finishes once about five seconds have passed. The helpers run the main looper, take the
 * Compose root under the content view, and search the unmerged semantics nodes depth-first by
 * text, test tag or click action.
 */
package com.sellarel.jlimomapprototype.activity.jetpackcompose.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ComposeScreensTest {

    @Test
    public void announcementAddsCardOrContinuesWithCash() {
        PayrixAnnouncement activity = Robolectric.buildActivity(PayrixAnnouncement.class).setup().get();
        click(activity, R.string.add_new_card);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FOPActivity2.class.getName(), started.getComponent().getClassName());
        // The mode travels as its int value inside the ARGS bundle.
        assertEquals(IFOPActivity.FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE.value,
                started.getBundleExtra("ARGS").getInt(FOPActivity2.MODE));

        // A fresh screen is built for the second button, since the first has already started
        // another activity.
        activity = Robolectric.buildActivity(PayrixAnnouncement.class).setup().get();
        click(activity, R.string.continue_with_cash);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cash choice comes back as a true flag in the result intent.
        assertTrue(shadowOf(activity).getResultIntent()
                .getBooleanExtra(PayrixAnnouncementContinueWithCashAction.CONTINUE_WITH_CASH, false));
    }

    @Test
    public void thankYouShowsAndClosesAfterFiveSeconds() {
        // the entry animation's frames move the clock during setup
        long start = SystemClock.uptimeMillis();
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // Text semantics hold a list, so String.valueOf yields the bracketed form "[Thank you!]".
        assertNotNull(find(activity, has(SemanticsProperties.INSTANCE.getText(), "[Thank you!]")));
        assertNotNull(find(activity, has(SemanticsProperties.INSTANCE.getTestTag(), "giff_tag")));

        // Idles up to 50 past 4900 counted from before setup. For example, if setup moved the
        // clock by 300, this idles 4650, and the next 100 crosses the five-second mark at 5050.
        ShadowLooper.idleMainLooper(start + 4950 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    private static void click(Activity activity, int label) {
        // The label is matched in the same bracketed list form as the text semantics.
        Predicate<SemanticsNode> text = has(SemanticsProperties.INSTANCE.getText(), "[" + activity.getString(label) + "]");
        // The clickable node may not carry the label itself, so a nested search checks the node
        // and its subtree.
        SemanticsNode button = find(activity, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && find(n, text) != null);
        button.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    private static Predicate<SemanticsNode> has(SemanticsPropertyKey<?> key, String value) {
        // A missing property gives null, which String.valueOf turns into "null", so that node
        // fails the match unless the value sought is "null".
        return n -> String.valueOf(n.getConfig().getOrElseNullable(key, () -> null)).equals(value);
    }

    private static SemanticsNode find(Activity activity, Predicate<SemanticsNode> test) {
        // Idling first lets pending recomposition settle before the tree is read.
        ShadowLooper.idleMainLooper();
        // The content view's first child is the Compose host, and its first child is cast to
        // ViewRootForTest to reach the semantics owner.
        ViewGroup composeView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return find(((ViewRootForTest) composeView.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode(), test);
    }

    private static SemanticsNode find(SemanticsNode node, Predicate<SemanticsNode> test) {
        // Pre-order search: a node is tested before its children, the first match is returned, and
        // null comes back when nothing matches.
        if (test.test(node)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, test);
            if (found != null) return found;
        }
        return null;
    }
}
