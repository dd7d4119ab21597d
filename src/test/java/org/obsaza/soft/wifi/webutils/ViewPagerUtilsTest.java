/*
 * Checks ViewPagerUtils paging under Robolectric. Opened on an atlas or joke id, the previous and
 * next buttons step to the neighbouring ids and the title follows; each button turns INVISIBLE at
 * its end of the range. The test reads mViewPager, previousBtn and nextBtn directly, so those
 * fields must stay reachable from this package.
 */
package org.obsaza.soft.wifi.webutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsaza.soft.wifi.Phone;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerUtilsTest {
	private Phone phone;

	@After
	public void tearDown() {
		phone.stop();
	}

	private static String title(ViewPagerUtils p) {
		return ((TextView) Phone.byId(p, "top_layout_text")).getText().toString();
	}

	/**
	 * Waits up to 5000 ms for the title, since it may change only after the tap returns. It then
	 * checks the page count and the visibility of both buttons.
	 */
	private static void showing(final ViewPagerUtils p, final String title, int pages, int previous, int next) throws Exception {
		assertTrue(Phone.until(() -> title.equals(title(p)), 5000));
		assertEquals(pages, p.mViewPager.getAdapter().getCount());
		assertEquals(previous, p.previousBtn.getVisibility());
		assertEquals(next, p.nextBtn.getVisibility());
	}

	@Test
	public void atlasAndPicturesPageThroughTheirNeighbours() throws Exception {
		phone = new Phone(true, "Cafe-Free");
		ViewPagerUtils p = (ViewPagerUtils) Phone.start(new Intent(phone.app, ViewPagerUtils.class).putExtra("type", "act_atlas").putExtra("id", "1"));
		assertEquals("上一图集", p.previousBtn.getText().toString());
		assertEquals("下一图集", p.nextBtn.getText().toString());
		// Id 1 is the first atlas, so previous is hidden; each atlas here has 4 pages.
		showing(p, "图集 1", 4, View.INVISIBLE, View.VISIBLE);
		Phone.tap(p.nextBtn);
		showing(p, "图集 2", 4, View.VISIBLE, View.VISIBLE);
		Phone.tap(p.nextBtn);
		showing(p, "图集 3", 4, View.VISIBLE, View.INVISIBLE);
		Phone.tap(p.previousBtn);
		showing(p, "图集 2", 4, View.VISIBLE, View.VISIBLE);

		ViewPagerUtils j = (ViewPagerUtils) Phone.start(new Intent(phone.app, ViewPagerUtils.class).putExtra("type", "act_jokes").putExtra("id", "2"));
		assertEquals("上一张", j.previousBtn.getText().toString());
		// A joke fills one page. Id 2 has a neighbour on each side, while id 1 has none before it.
		showing(j, "笑话 2", 1, View.VISIBLE, View.VISIBLE);
		Phone.tap(j.previousBtn);
		showing(j, "笑话 1", 1, View.INVISIBLE, View.VISIBLE);
		Phone.tap(Phone.byId(j, "onback_layout"));
		assertTrue(j.isFinishing());
	}
}
