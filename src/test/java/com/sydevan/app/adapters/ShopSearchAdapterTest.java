/*
 * Checks ShopSearchAdapter's filter on three sites. "AND" keeps Andheri Store and Bandra Office in
 * their original order, so matching ignores case and finds the text anywhere in the name. An empty
 * filter brings all three back.
 */
package com.sydevan.app.adapters;

import com.sydevan.app.beans.SiteItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchAdapterTest {

    @Test
    public void filterKeepsSitesContainingTheTextInAnyCaseAndEmptyTextBringsAllBack() {
        ArrayList<SiteItems> sites = new ArrayList<>();
        for (String name : new String[]{"Andheri Store", "Bandra Office", "Powai Site"}) {
            SiteItems site = new SiteItems();
            site.setSiteName(name);
            sites.add(site);
        }
        // Only the site names are set; the other SiteItems fields keep their defaults.
        ShopSearchAdapter adapter = new ShopSearchAdapter(RuntimeEnvironment.getApplication(), sites);

        adapter.filter("AND");
        assertEquals(2, adapter.getCount());
        assertEquals("Andheri Store", adapter.getItem(0).getSiteName());
        assertEquals("Bandra Office", adapter.getItem(1).getSiteName());

        adapter.filter("");
        assertEquals(3, adapter.getCount());
    }
}
