/*
 * Runs the app under Robolectric against the database client and checks its screens end to end.
 * The checks cover the launcher's history list and buttons, the history adapter's signs and
 * colours, reloading on restart, and the gift-card list. They also cover the scratch flow from the
 * hourly limit through reveal, crediting and the automatic-time check. Each test seeds nodes
 * through the helper methods, builds an activity, and then drains the main looper with idle,
 * because database reads answer through tasks posted there. emptyDatabase clears the roots before
 * each test, since FirebaseDatabase.getInstance hands every test the same instance.
 */
package com.elteza.earnhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elteza.earnhunt.Coin.CoinHistoryAdapter;
import com.elteza.earnhunt.Coin.CoinHistoryFragment;
import com.elteza.earnhunt.Coin.CoinHistoryModel;
import com.elteza.earnhunt.Coin.DailyCheckIn;
import com.elteza.earnhunt.Coin.GiftCardActivity;
import com.elteza.earnhunt.Home.HomeActivity;
import com.elteza.earnhunt.Scratch.ScratchActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Id under which tests seed and read COIN, COIN_HISTORY and check-in nodes; it matches the id
     * FirebaseAuth reports for the current user.
     */
    private static final String UID = "local-user";
    /**
     * Every root a test writes; a new test that writes under another root must add it here, or its
     * data carries into later tests.
     */
    private static final String[] ROOTS = {"COIN", "COIN_HISTORY", "COMMON", "TODAY_WORK", "WALLET_TYPE"};

    @Before
    public void emptyDatabase() {
        // Setting null removes the node, so each test starts with these roots missing rather than
        // empty.
        for (String root : ROOTS) ref(root).setValue(null);
    }

    @Test
    public void startOpensHistoryAndBothScreens() {
        // Resolves the manifest's launcher entry for this package, so the test fails if another
        // activity becomes the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.elteza.earnhunt");
        String launcher = app().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        assertEquals(HomeActivity.class.getName(), launcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Runs tasks posted to the main looper, such as database answers, before the screen is
        // inspected.
        idle();
        // Prints the visible texts for whoever reads the test log; nothing asserts on it.
        System.out.println("HomeActivity shows: " + texts(home.getWindow().getDecorView(), new ArrayList<>()));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeContainer) instanceof CoinHistoryFragment);
        home.findViewById(R.id.scratchButton).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the next click
        // sees only the gift-card start.
        assertEquals(ScratchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.giftCardButton).performClick();
        assertEquals(GiftCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyShowsEntriesNewestFirst() {
        // Pushed keys sort in push order, so in key order this Added entry is position 0 and the
        // WITHDRAW entry position 1.
        history("4", "01-01-2026", "Spinner", "Added", "14");
        history("3", "02-01-2026", "Redeem", "WITHDRAW", "11");
        RecyclerView list = home().findViewById(R.id.coinHisRec);

        assertEquals(2, list.getAdapter().getItemCount());
        View top = topRow(list);
        // The row drawn highest is adapter position 1, the later entry, so the list shows the
        // newest entry at the top.
        assertEquals(1, list.getChildAdapterPosition(top));
        // WITHDRAW gives a minus sign, and the texts come in the row's view order: amount, closing
        // balance, date, description.
        assertEquals("[-3, Closing : 11, 02-01-2026, Redeem]", texts(top, new ArrayList<>()).toString());
        // The withdraw row carries history_icon and the added row coin_less.
        assertEquals(R.drawable.history_icon, iconOf(list, 1));
        assertEquals("[+4, Closing : 14, 01-01-2026, Spinner]", texts(list.findViewHolderForAdapterPosition(0).itemView, new ArrayList<>()).toString());
        assertEquals(R.drawable.coin_less, iconOf(list, 0));
    }

    @Test
    public void historyRowsSignByTypeInAnyCaseAndCycleSevenColours() {
        List<CoinHistoryModel> entries = new ArrayList<>();
        // Entry i has coinAdded i; its type is aDdEd at 1, added with a trailing space at 2, and
        // ADDED elsewhere.
        for (int i = 0; i < 9; i++) entries.add(new CoinHistoryModel("" + i, "d", "x", i == 1 ? "aDdEd" : i == 2 ? "added " : "ADDED", "0"));
        CoinHistoryAdapter adapter = new CoinHistoryAdapter(entries, app());
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // createViewHolder and bindViewHolder are the public RecyclerView wrappers that call
            // the adapter's overrides; a bare FrameLayout serves as parent.
            CoinHistoryAdapter.CoinHisViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), 0);
            adapter.bindViewHolder(holder, i);
            colours.add(((ColorDrawable) holder.itemView.getBackground()).getColor());
            // Case is ignored but the trailing space is not: entry 2 must show -2 and every other
            // entry +i.
            assertEquals(i == 2 ? "-2" : "+" + i, holder.hisCoinAdded.getText().toString());
        }
        // Positions 0 to 6 must get seven different backgrounds, and positions 7 and 8 must repeat
        // those of 0 and 1: a cycle of seven by position.
        assertEquals(7, colours.subList(0, 7).stream().distinct().count());
        assertEquals(colours.subList(0, 2), colours.subList(7, 9));
    }

    @Test
    public void historyReloadsOnStartWithoutDuplicatesAndKeepsRowsWhenNodeIsGone() {
        history("4", "d", "x", "ADDED", "4");
        history("5", "d", "x", "ADDED", "9");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.coinHisRec);
        // A full stop and restart runs onStart again; a count still at 2 means the reload replaced
        // the rows instead of appending the same two again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // With the history node removed, the next restart must keep the two rows already shown
        // rather than empty the list.
        ref("COIN_HISTORY").setValue(null);
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void giftCardsListEveryWalletTypeLastFirst() {
        // AMAZON is pushed last and must be the top row, so the list shows the last wallet type
        // first.
        wallet("100", "PAYTM", "10");
        wallet("500", "AMAZON", "50");
        GiftCardActivity activity = Robolectric.buildActivity(GiftCardActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.giftCardRec);

        assertEquals(2, list.getAdapter().getItemCount());
        View top = topRow(list);
        assertEquals("[AMAZON, Required Coins : 500, Exchange Cash : 50]", texts(top, new ArrayList<>()).toString());
    }

    @Test
    public void scratchShowsHourlyLeftBelowLimitAndStopsAtIt() {
        // The hourly limit is 2, and one check-in this hour must leave 1 with no stop dialog yet.
        ref("COMMON").child("SCRATCH").setValue("2");
        checkIn();
        ScratchActivity activity = scratchActivity(true);
        assertEquals("HOURLY SCRATCH LEFT : 1", textOf(activity, R.id.hourlyScratchLeftTV));
        assertNull(dialogWith(R.id.playMoreButton));

        // A second check-in reaches the limit: 0 left, and the stop dialog names the limit read
        // from COMMON/SCRATCH.
        checkIn();
        activity = scratchActivity(true);
        assertEquals("HOURLY SCRATCH LEFT : 0", textOf(activity, R.id.hourlyScratchLeftTV));
        Dialog stop = dialogWith(R.id.playMoreButton);
        assertEquals("YOU CAN SCRATCH 2 TIMES IN A HOUR", ((TextView) stop.findViewById(R.id.stopText)).getText().toString());
        // The play more button must lead back to HomeActivity.
        stop.findViewById(R.id.playMoreButton).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scratchingHalfRevealsTheRewardOnce() {
        ref("COMMON").child("SCRATCH").setValue("5");
        ScratchActivity activity = scratchActivity(true);
        // Keeps only the digits of the card's text as the reward, which must be one of 2 to 5.
        String coins = textOf(activity, R.id.scratchTextView).replaceAll("\\D", "");
        assertTrue(coins.matches("[2-5]"));

        // Five touches clear five separate 3 by 3 blocks of the 10 by 10 grid, 45 of 100 cells,
        // which must stay below the reveal point.
        scratch(activity, 5);
        assertNull(dialogWith(R.id.collectMoreButton));
        // Spots 0 to 4 are already clear, and spots 5 to 8 raise the percent to 54, 63, 72 and 81,
        // yet only one reward dialog may appear.
        scratch(activity, 9);
        Dialog reward = dialogWith(R.id.collectMoreButton);
        assertEquals("You Collect " + coins + " Coins", ((TextView) reward.findViewById(R.id.rewardText)).getText().toString());
        // Counts every dialog shown so far that has the collect button, which catches a second one
        // even if it replaced the first.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.collectMoreButton) != null).count();
        assertEquals(1, shown);
    }

    @Test
    public void collectCreditsCoinsRecordsHistoryAndCheckInThenGoesHome() {
        ref("COMMON").child("SCRATCH").setValue("5");
        // The balance is stored as a string, and after collecting it must read back as the string
        // of 10 plus the reward.
        ref("COIN").child(UID).child("avlCoins").setValue("10");
        ScratchActivity activity = scratchActivity(true);
        int coins = collect(activity);

        assertEquals(String.valueOf(10 + coins), read(ref("COIN").child(UID)).child("avlCoins").getValue());
        // Collecting must add exactly one check-in under this hour for the user.
        assertEquals(1, read(hourRef()).getChildrenCount());
        assertEquals(UID, read(hourRef()).getChildren().iterator().next().child("userId").getValue());
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Flags must be exactly NEW_TASK and CLEAR_TASK; CLEAR_TASK empties the back stack, so
        // back does not return to the scratch screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // Builds home from the very intent that was started and checks the first row: with 10
        // coins and a reward of 3 it reads +3 and Closing : 13.
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class, home).setup().get().findViewById(R.id.coinHisRec);
        idle();
        assertEquals("[+" + coins + ", Closing : " + (10 + coins) + "]",
                texts(list.findViewHolderForAdapterPosition(0).itemView, new ArrayList<>()).subList(0, 2).toString());
    }

    @Test
    public void collectWithoutCoinNodeCreditsFromNoCoins() {
        // With no COIN node the balance starts from nothing, so the stored balance must equal the
        // reward alone.
        ref("COMMON").child("SCRATCH").setValue("5");
        ScratchActivity activity = scratchActivity(true);
        int coins = collect(activity);

        assertEquals(String.valueOf(coins), read(ref("COIN").child(UID)).child("avlCoins").getValue());
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void automaticTimeOffShowsTimeDialogWhoseButtonClosesTheApp() {
        // With AUTO_TIME at 0 the time dialog must show, and the hourly text stays empty.
        ScratchActivity activity = scratchActivity(false);
        Dialog time = dialogWith(R.id.timerButton);
        assertEquals("", textOf(activity, R.id.hourlyScratchLeftTV));

        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException, so the JVM running the tests keeps going and
        // the exit status can be checked; checkPermission allows everything else, including
        // putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            time.findViewById(R.id.timerButton).performClick();
            // Reached only if the click returns without calling System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Checked after the exit call was caught, so the activity must have been finished and the
        // dialog dismissed before exit was called.
        assertTrue(activity.isFinishing());
        assertFalse(time.isShowing());
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * Path of this hour's check-ins: TODAY_WORK, the date as dd-MM-yyyy, SCRATCH, the hour of day
     * 01 to 24 from pattern kk, then the user. It is worked out again on each call, so a test that
     * crosses an hour boundary reads a different node than it wrote.
     */
    private static DatabaseReference hourRef() {
        Date now = new Date();
        return ref("TODAY_WORK").child(new SimpleDateFormat("dd-MM-yyyy").format(now)).child("SCRATCH")
                .child(new SimpleDateFormat("kk").format(now)).child(UID);
    }

    private static void checkIn() {
        // push gives a fresh key each time, so check-ins add up instead of overwriting one
        // another.
        hourRef().push().setValue(new DailyCheckIn(UID));
    }

    private static void history(String coinAdded, String addedDate, String addDesc, String type, String closingCoin) {
        // The model is stored through its getters, under the user and a new pushed key.
        ref("COIN_HISTORY").child(UID).push().setValue(new CoinHistoryModel(coinAdded, addedDate, addDesc, type, closingCoin));
    }

    private static void wallet(String requiredCoins, String paymentType, String exchangeCash) {
        // Keys are the getter names with the first letter lower-cased, the form toNode gives
        // stored models; walletKey reuses the payment type.
        ref("WALLET_TYPE").push().setValue(Map.of("requiredCoins", requiredCoins, "paymentType", paymentType,
                "exchangeCash", exchangeCash, "walletKey", paymentType));
    }

    private static DataSnapshot read(DatabaseReference reference) {
        // A one-slot array lets the anonymous listener hand its answer back.
        DataSnapshot[] answer = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                answer[0] = snapshot;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // The answer is posted to the main looper, so without this idle the method would return
        // null; onCancelled leaves the slot null.
        idle();
        return answer[0];
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static ScratchActivity scratchActivity(boolean automaticTime) {
        // Written before the activity is built, so the value is in place when the activity starts.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, automaticTime ? 1 : 0);
        ScratchActivity activity = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Touches the scratch view at the first n of nine spots spread over it. */
    private static void scratch(ScratchActivity activity, int n) {
        View view = activity.findViewById(R.id.scratchView);
        for (int i = 0; i < n; i++) {
            // Spot i is column i % 3 and row i / 3, at 15, 45 or 75 percent of the size; on a
            // 10-cell grid these land in cells 1, 4 and 7, so their 3 by 3 blocks never overlap.
            float x = view.getWidth() * (0.15f + 0.3f * (i % 3)), y = view.getHeight() * (0.15f + 0.3f * (i / 3));
            long t = SystemClock.uptimeMillis();
            // Only ACTION_MOVE events are sent, with no DOWN first; dispatchTouchEvent passes them
            // to the view's onTouchEvent.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    /** Scratches the card open, collects its reward and answers how many coins it showed. */
    private static int collect(ScratchActivity activity) {
        // Reads the reward from the card's text before any scratching.
        int coins = Integer.parseInt(textOf(activity, R.id.scratchTextView).replaceAll("\\D", ""));
        scratch(activity, 9);
        // dialogWith gives null when the reward dialog is not showing, and this line then throws
        // and fails the test.
        dialogWith(R.id.collectMoreButton).findViewById(R.id.collectMoreButton).performClick();
        idle();
        return coins;
    }

    private static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog: null if none was shown, if it was dismissed, or if it
        // lacks the view.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    private static View topRow(RecyclerView list) {
        // Needs at least two laid-out children; it picks whichever of the first two sits higher,
        // since child order need not match screen order.
        return list.getChildAt(0).getTop() < list.getChildAt(1).getTop() ? list.getChildAt(0) : list.getChildAt(1);
    }

    private static int iconOf(RecyclerView list, int position) {
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.coinImage);
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from, so
        // icons can be compared by id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String textOf(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view, List<String> into) {
        // Walks depth-first in child order; buttons count as TextViews, and only the view's own
        // visibility is checked, so text inside a hidden group is still listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including database answers posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
