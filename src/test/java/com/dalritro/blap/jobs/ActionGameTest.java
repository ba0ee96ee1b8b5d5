package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.egg.activity.BuildEggActivity;
import com.dalritro.blap.module.egg.activity.EggLogoActivity;
import com.dalritro.blap.module.egg.activity.GetMyActionGameListActivity;
import com.dalritro.blap.module.egg.activity.SelectMusicActivity;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * An action game for the laser robot D1002, built from a tune and the robot's moves, saved to
 * the cloud, played on the robot and stopped, then renamed, deleted and played from the list.
 */
public class ActionGameTest extends AppTestCase {
    private static final int HEAD_MOVE = 6; // the palette's seventh move (type 7), 5 s long

    @Before
    public void thePhonePlaysMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void aGameIsBuiltSavedPlayedStoppedRenamedDeletedAndPlayedAgain() {
        SimRobot robot = standIns.robot("D1002");
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Bedroom");
        phone.runUntil(MapLaserActivity.class, 10000);
        waitFor(() -> phone.current().findViewById(R.id.iv_egg).isShown(), 5000); // the company offers games
        tap(R.id.iv_egg);
        phone.dialog().findViewById(R.id.wd_tv_right).performClick(); // "Yes"
        phone.runUntil(EggLogoActivity.class, 10000);
        assertTrue(phone.current().findViewById(R.id.iv_action).isShown()); // the user has a game already
        tap(R.id.iv_enter);
        phone.runUntil(SelectMusicActivity.class, 10000);
        row("Sunny day", R.id.root).performClick(); // 30 s
        phone.step();
        tap(R.id.iv_save);
        phone.runUntil(BuildEggActivity.class, 10000);
        assertTrue(phone.texts().contains("Edit robot action"));

        // the moves must fill the tune but for its last 4 s: 6 head moves of 5 s
        for (int i = 0; i < 6; i++) {
            assertFalse(phone.current().findViewById(R.id.starding).isEnabled());
            tapItem(R.id.recyclerViewType, HEAD_MOVE, R.id.buildFrame);
        }
        waitFor(() -> phone.current().findViewById(R.id.starding).isEnabled(), 2000);
        tap(R.id.starding);
        phone.dialog().findViewById(R.id.tv_confirm).performClick(); // no name: not saved
        assertEquals("Input program name", toast());
        tap(R.id.starding);
        ((EditText) phone.dialog().findViewById(R.id.edit_name)).setText("Robot party");
        phone.dialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> phone.texts().contains("Robot dancing"), 5000);
        Map<String, Object> saved = standIns.cloud.games("10001").get(1);
        assertEquals("Robot party", saved.get("proName"));
        assertEquals("M1", saved.get("musicId"));
        assertEquals(6, ((List<?>) saved.get("actions")).size());

        // the robot sits on its dock (it tells the cloud so): the game does not start
        tap(R.id.starding);
        assertTrue(phone.texts().contains("Robot not in standby"));
        phone.run(300);
        assertNotEquals("1", workState(robot));
        // the robot is paused at its own keys and stands by (it tells the cloud so): the game plays on it
        robot.handle(command("102"));
        phone.run(1000);
        tap(R.id.starding);
        waitFor(() -> "1".equals(workState(robot)), 5000);
        waitFor(() -> !phone.texts().contains("00:30"), 5000); // the music plays with it
        // leaving for the list stops the robot first
        tap(R.id.right_img);
        phone.runUntil(GetMyActionGameListActivity.class, 10000);
        assertEquals("2", workState(robot));
        waitFor(() -> phone.texts().contains("Robot party"), 5000);
        assertTrue(phone.texts().contains("Morning dance"));

        row("Robot party", R.id.slidView).findViewById(R.id.rl).performLongClick();
        phone.step();
        ((EditText) phone.dialog().findViewById(R.id.edit_name)).setText("Disco");
        phone.dialog().findViewById(R.id.img_sure).performClick();
        waitFor(() -> phone.texts().contains("Disco"), 5000);
        row("Morning dance", R.id.slidView).findViewById(R.id.image_delete).performClick();
        phone.step();
        phone.dialog().findViewById(R.id.wd_tv_right).performClick(); // "Confirm"
        waitFor(() -> !phone.texts().contains("Morning dance"), 5000);
        assertEquals(1, standIns.cloud.games("10001").size());
        assertEquals("Disco", standIns.cloud.games("10001").get(0).get("proName"));

        // played from the list, it starts on the robot by itself
        row("Disco", R.id.slidView).findViewById(R.id.image_play).performClick();
        phone.runUntil(BuildEggActivity.class, 10000);
        waitFor(() -> "1".equals(workState(robot)), 5000);
        assertTrue(phone.texts().contains("Robot dancing"));
        tap(R.id.back_img);
        phone.runUntil(GetMyActionGameListActivity.class, 5000);
    }

    private static String workState(SimRobot robot) {
        return robot.status().get("workState").getAsString();
    }

    private static JsonObject command(String transitCmd) {
        JsonObject command = new JsonObject();
        command.addProperty("transitCmd", transitCmd);
        return command;
    }

    private void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("waited " + ms + " ms; on screen: " + phone.texts(), System.currentTimeMillis() < end);
            phone.step();
        }
    }

    /** Taps the item at position of a list (its view of id clickable). */
    private void tapItem(int listId, int position, int clickable) {
        RecyclerView list = phone.current().findViewById(listId);
        list.scrollToPosition(position);
        phone.step();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickable).performClick();
        phone.step();
    }

    /** The list row (its view of id rowId) that shows text, scrolling the lists to it. */
    private View row(String text, int rowId) {
        View decor = phone.current().getWindow().getDecorView();
        View view = withText(decor, text);
        for (RecyclerView list : lists(decor, new ArrayList<>())) {
            for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                phone.step();
                view = withText(decor, text);
            }
        }
        while (view != null && view.getId() != rowId) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row " + text + " in " + phone.texts());
        }
        return view;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            found.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
