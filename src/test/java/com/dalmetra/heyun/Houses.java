package com.dalmetra.heyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.comm.base.BaseAdapter;
import com.dalmetra.standin.AuctionState;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The auction houses run on two clocks: their pollers and countdowns on the main looper's clock,
 * the stand-in's auction on the real one. pass() lets both run together; skip() moves only the
 * looper's (the client's 5 s countdown). The stand-in's bid cycle is shortened to 3 s for these runs,
 * and its first cycle held open until the test's first bid (or noBids()), whatever the machine's speed.
 */
final class Houses {

    static AuctionState server() throws Exception {
        AuctionState.cycleSec = 3;
        AuctionState.openDelayMs = 60_000; // the first cycle waits for the test's first bid; noBids() ends it
        return Host.server().state;
    }

    static void restore() {
        AuctionState.cycleSec = 10;
        AuctionState.openDelayMs = 5_000;
    }

    static <T extends Activity> T open(Class<T> house, String auctionId) throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), house).putExtra("auctionId", auctionId));
    }

    static void pass(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            pass(100);
        }
    }

    static void skip(long ms) {
        for (long t = 0; t < ms; t += 500) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The auction starts now (its start time comes). */
    static void start(AuctionState st, String auctionId) {
        st.auctions.get(auctionId).startAt = System.currentTimeMillis();
    }

    /** Nobody has bid: the first cycle is over now. */
    static void noBids() {
        AuctionState.openDelayMs = 0;
    }

    /** Waits for the bidding page, then lets the client's 5 s countdown run out. */
    static void toBidding(Activity house) {
        until(() -> house.findViewById(R.id.auction_layout).getVisibility() == View.VISIBLE);
        skip(5_000);
    }

    /** Waits, the clocks running, for a dialog of the class to show. */
    static <T extends Dialog> T dialog(Class<T> type) {
        until(() -> Host.showing(type) != null);
        return Host.showing(type);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity a, int recycler) {
        return ((BaseAdapter<T>) ((RecyclerView) a.findViewById(recycler)).getAdapter()).getDataList();
    }

    static boolean backIconShown(Activity a) {
        return a.findViewById(R.id.goBack).getVisibility() == View.VISIBLE;
    }

}
