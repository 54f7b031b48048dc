package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.lightningDS.widget.AddToQueueDialog;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The play queue: listed by album with the current track marked, a tapped track plays, "clear"
 * empties it; the edit screen moves and removes tracks; "add to queue" replaces it, or adds next
 * or last, and plays if asked.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The queue screen, opened from the home screen's queue icon. */
    static Activity queueOf(HomeActivity home) throws Exception {
        PlayerTest.touch(home.findViewById(R.id.frg_music_library_imgv_queue), 0.5);
        return Devices.next();
    }

    /** Chooses an entry of the menu that opened last. */
    static void choose(int position) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.pop_lv);
        items.performItemClick(items.getChildAt(position), position, position);
        Devices.settle();
    }

    /** The titles of the player's queue, in order. */
    static String queued(StubRenderer r) {
        StringBuilder titles = new StringBuilder();
        for (StubRenderer.Track track : r.queue) {
            titles.append(track.metadata.replaceAll(".*<dc:title>(.*)</dc:title>.*", "$1")).append(' ');
        }
        return titles.toString().trim();
    }

    /** The titles the edit screen lists, in order. */
    static String listed(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            titles.append(text(row, R.id.lv_queue_item_edit_status_tv_title)).append(' ');
        }
        return titles.toString().trim();
    }

    /** A finger on a row of the list at a fraction of its width, moved (or flung) to another row. */
    static void drag(ListView list, int row, double x1, int to, double x2, boolean hold) {
        // The list lays out its changed rows first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View from = list.getChildAt(row + list.getHeaderViewsCount());
        View onto = list.getChildAt(to + list.getHeaderViewsCount());
        float y1 = from.getTop() + from.getHeight() / 2f, y2 = onto.getTop() + onto.getHeight() / 2f;
        int w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) (w * x1), y1, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            t = SystemClock.uptimeMillis();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (float) (w * (x1 + x2) / 2), (y1 + y2) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (float) (w * x2), y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) (w * x2), y2, 0));
    }

    @Test
    public void itsEditScreenMovesAndRemovesTracks() throws Exception {
        StubRenderer r = StubNetwork.get().renderer;
        Activity queue = queueOf(PlayerTest.homeWith("One", "A", "Two", "A", "Three", "A", "Four", "A"));
        queue.findViewById(R.id.act_queue_imgv_more).performClick();
        choose(0);
        Activity edit = Devices.next();
        ListView list = (ListView) edit.findViewById(R.id.act_queue_edit_status_lv);
        assertEquals("One Two Three Four", listed(list));

        // Held, "One" is picked up and dropped on the third row.
        drag(list, 0, 0.5, 2, 0.5, true);
        Devices.await(() -> listed(list).equals("Two Three One Four"));
        assertEquals("Two Three One Four", queued(r));
        // And dragged up again, onto the first row.
        drag(list, 2, 0.5, 0, 0.5, true);
        Devices.await(() -> listed(list).equals("One Two Three Four"));
        assertEquals("One Two Three Four", queued(r));

        // "Three" is flung sideways off the list.
        drag(list, 2, 0.1, 2, 0.9, false);
        Devices.await(() -> listed(list).equals("One Two Four"));
        assertEquals("One Two Four", queued(r));
        // "Two" is removed through its row's menu.
        list.getChildAt(1 + list.getHeaderViewsCount()).findViewById(R.id.lv_queue_item_edit_status_imgv_more).performClick();
        choose(1);
        Devices.await(() -> listed(list).equals("One Four"));
        assertEquals("One Four", queued(r));
    }

    @Test
    public void itListsTheQueueByAlbumPlaysATappedTrackAndClearsIt() throws Exception {
        StubRenderer r = StubNetwork.get().renderer;
        Activity queue = queueOf(PlayerTest.homeWith("Solo", "B", "One", "A", "Two", "A"));
        assertTrue(queue instanceof QueueActivity);
        ExpandableListView list = (ExpandableListView) queue.findViewById(R.id.act_queue_lv);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // An album of one track is a single row.
        TextView solo = (TextView) list.getChildAt(0).findViewById(R.id.lv_queue_item_group_song_tv_title);
        assertEquals("Solo", solo.getText().toString());
        assertEquals("A", text(list.getChildAt(1), R.id.lv_queue_item_group_tv_title));
        assertEquals("2 Tracks", text(list.getChildAt(1), R.id.lv_queue_item_group_tv_tracks));
        // The album holding the playing track is marked while folded.
        assertTrue(list.getChildAt(1).findViewById(R.id.lv_queue_item_group_tv_title).isSelected());

        list.expandGroup(1);
        Devices.settle();
        // Numbers run on over the whole queue; the playing track shows the speaker instead.
        assertEquals("2", text(list.getChildAt(2), R.id.lv_queue_item_tv_idx));
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.lv_queue_item_imgv_spk).getVisibility());
        list.performItemClick(list.getChildAt(2), 2, 0);
        Devices.await(() -> list.getChildAt(2).findViewById(R.id.lv_queue_item_imgv_spk).getVisibility() == View.VISIBLE);
        assertEquals(2, r.currentId);
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.lv_queue_item_imgv_spk).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Devices.await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.lv_queue_item_group_song_tv_title))
                .getCurrentTextColor() == queue.getResources().getColor(R.color.color_blue_theme_1495e3));
        assertEquals(1, r.currentId);

        queue.findViewById(R.id.act_queue_imgv_more).performClick();
        choose(2);
        Devices.await(() -> list.getVisibility() == View.GONE);
        assertTrue(r.queue.isEmpty());
        assertEquals(View.VISIBLE, queue.findViewById(R.id.act_queue_lly_empty_hint).getVisibility());
    }

    /**
     * Opens "add to queue" for a track of the library server's folders, as the track's "more"
     * menu does, and returns the dialog's view.
     */
    static View addToQueue(HomeActivity home, String title) {
        String server = StubNetwork.get().server.udn;
        SearchGroup group = new SearchGroup();
        group.setServerType(5);
        group.setServerSource(server);
        SearchResultTrack track = new SearchResultTrack();
        track.setSongID(PlayerTest.track(title, "B"));
        group.setSearchResult(track);
        AddToQueueDialog dialog = UIHelper.showAddToQueueDialog(home, false, 5, server, group);
        Devices.settle();
        return dialog.getView();
    }

    /** Picks how to add (and whether to play) in the dialog and confirms. */
    static void add(View dialog, int how, boolean play) {
        dialog.findViewById(how).performClick();
        CompoundButton autoPlay = (CompoundButton) dialog.findViewById(R.id.pop_add_to_queue_switch);
        if (autoPlay.isChecked() != play) {
            autoPlay.performClick();
        }
        dialog.findViewById(R.id.pop_add_to_queue_tv_action).performClick();
        Devices.settle();
    }

    @Test
    public void tracksReplaceTheQueueOrGoNextOrLastAndPlayIfAsked() throws Exception {
        StubRenderer r = StubNetwork.get().renderer;
        HomeActivity home = PlayerTest.homeWith("Old", "A");

        add(addToQueue(home, "New"), R.id.pop_add_to_queue_imgv_add_new, true);
        Devices.await(() -> queued(r).equals("New") && r.currentId != 0);
        assertEquals("Playing", r.transportState);
        add(addToQueue(home, "Last"), R.id.pop_add_to_queue_imgv_add_later, false);
        Devices.await(() -> queued(r).equals("New Last"));
        add(addToQueue(home, "Then"), R.id.pop_add_to_queue_imgv_add_next, false);
        Devices.await(() -> queued(r).equals("New Then Last"));
        assertEquals(r.queue.get(0).id, r.currentId);

        // The dialog opens with the last choices.
        View dialog = addToQueue(home, "Now");
        assertTrue(dialog.findViewById(R.id.pop_add_to_queue_imgv_add_next).isSelected());
        assertFalse(((CompoundButton) dialog.findViewById(R.id.pop_add_to_queue_switch)).isChecked());
        add(dialog, R.id.pop_add_to_queue_imgv_add_next, true);
        Devices.await(() -> queued(r).equals("New Now Then Last"));
        assertEquals(r.queue.get(1).id, r.currentId);
        Devices.await(() -> PlayerTest.text(home, R.id.common_cbar_tv_title).equals("Now"));
    }
}
