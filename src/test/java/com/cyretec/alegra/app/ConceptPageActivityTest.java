/*
 * Checks the concept page against a running backend. Each test starts the backend and stores a
 * logged-in uid before building the page. Because the pictures load in the background, tests wait
 * for the pager's adapter before checking. The tests cover paging with the arrow buttons, leaving
 * out pictures that fail to load, and the exit dialog that logs the user out.
 */
package com.cyretec.alegra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConceptPageActivityTest {

	private ConceptPageActivity page;
	private ViewPager pager;

	@Before
	public void launch() throws Exception {
		Shop.backend();
		// A non-zero uid is stored here so that the exit test can see it reset to "0".
		Shop.login("5");
		page = Robolectric.buildActivity(ConceptPageActivity.class).setup().get();
		pager = (ViewPager) page.findViewById(R.id.viewpager_conceptpage_imagepager);
		// The adapter is set only after the background load finishes, so it is awaited rather than
		// read straight away.
		Shop.waitFor(() -> pager.getAdapter() != null);
	}

	@Test
	public void showsTheConceptPicturesOneAPage() {
		assertEquals(3, pager.getAdapter().getCount());
		ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.conceptpage_imageView);
		// A decoded bitmap on the first page shows that the picture arrived, not just that an
		// empty view was made.
		assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
		page.findViewById(R.id.imageview_conceptpage_btnright).performClick();
		// Two clicks right move the pager from page 0 to 2, and one click left brings it back to
		// 1.
		page.findViewById(R.id.imageview_conceptpage_btnright).performClick();
		assertEquals(2, pager.getCurrentItem());
		page.findViewById(R.id.imageview_conceptpage_btnleft).performClick();
		assertEquals(1, pager.getCurrentItem());
		page.findViewById(R.id.imageview_conceptpage_btnhomeclick).performClick();
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPictureThatFailsToLoadIsLeftOut() throws Exception {
		// One of the three pictures is made to fail, so the pager should hold 2 pages rather than
		// a blank third.
		Shop.backend().unreachable.add("http://shop.example/sites/default/files/concept_2.png");
		try {
			ViewPager pager = (ViewPager) Robolectric.buildActivity(ConceptPageActivity.class).setup().get()
					.findViewById(R.id.viewpager_conceptpage_imagepager);
			Shop.waitFor(() -> pager.getAdapter() != null);
			assertEquals(2, pager.getAdapter().getCount());
		} finally {
			// The unreachable set is cleared in finally so that later tests reach every address,
			// even if an assertion fails.
			Shop.backend().unreachable.clear();
		}
	}

	@Test
	public void backAsksBeforeExitingAndYesLogsOut() {
		// A task list with one activity and this page on top makes the page the last one in its
		// task, the case in which back asks before exiting.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 1;
		task.topActivity = new ComponentName(page, ConceptPageActivity.class);
		shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit?", shadowOf(dialog).getTitle());
		// Answering No and running posted work must leave the page open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shop.idle();
		assertFalse(page.isFinishing());
		page.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shop.idle();
		// Answering Yes stores uid "0" and finishes the page.
		assertEquals("0", Shop.uid());
		assertTrue(page.isFinishing());
	}
}
