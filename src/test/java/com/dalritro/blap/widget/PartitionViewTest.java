package com.dalritro.blap.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A new partition as MapLaserActivity adds it (tv_add_precincts): the default square of map units
 * 450..550 on the map as it is panned, or 35 units beside the partition already there; what
 * getMapcoordinate reports is where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class PartitionViewTest {

    @Test
    public void aNewPartitionReportsWhereItIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Region> existing = new ArrayList<>();

        // the map panned by (100, 50) px at 2 px a unit
        PartitionView first = new PartitionView(activity);
        first.setMapSize(0, 1000, 1000, 2f, 2f, existing, 100, 50);
        assertEquals(new Region(800, 850, 1000, 1050).getBounds(), first.getEndRegion().getBounds());
        assertEquals("400,425;500,525", first.getMapcoordinate());

        existing.add(new Region(first.getEndRegion()));
        PartitionView second = new PartitionView(activity);
        second.setMapSize(0, 2000, 2000, 2f, 2f, existing, 100, 50);
        assertEquals("435,460;535,560", second.getMapcoordinate());
    }
}
