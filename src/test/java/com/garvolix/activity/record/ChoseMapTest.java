package com.garvolix.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.garvolix.R;
import com.garvolix.activity.ServiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A details screen's address goes to a map app when one is installed; without one the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class ChoseMapTest extends ServiceSteps {

    @Test
    public void navigatesToTheAddressOnlyWithAMapApp() throws Exception {
        // What a details screen puts before it opens the map chooser.
        data().putData("MAP_ADDRESS_DETAILS", "合肥市蜀山区长江西路100号");
        ChoseMapActivity map = Robolectric.buildActivity(ChoseMapActivity.class).setup().get();
        while (shadowOf(map).getNextStartedActivity() != null) {
            // the permission requests the screen makes as it opens
        }
        map.findViewById(R.id.ay_ding_gao_tv).performClick();
        assertTrue(toasted("请安装高德地图"));
        assertNull(shadowOf(map).getNextStartedActivity());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        map.findViewById(R.id.ay_ding_gao_tv).performClick();
        Intent navigation = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertEquals("合肥市蜀山区长江西路100号", navigation.getData().getQueryParameter("poiname"));
    }
}
