/*
 * Drives the Tahfeez screen under Robolectric and checks it against the shared
 * ApplicationController state. Each test seeds that state through open, which also fixes the saved
 * range at 20 to 30, builds the activity and drains the main looper. It then reads views, clicks
 * buttons or picks spinner positions, idling after each step so posted callbacks have run. The
 * checks cover the opening selection and range, Arabic and English labels, the checkbox, OK and
 * Cancel, and how a sura pick and a chapter pick fill the range and move the other spinner.
 */
package com.syrovan.holyquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TahfeezActivityTest {
	ApplicationController app = (ApplicationController) RuntimeEnvironment.getApplication();

	/** Sets the application's state as the app's other screens do, then opens the screen. */
	TahfeezActivity open(int language, String currentSura, int savedSura, boolean status)
	{
		app.iLanguage = language;
		app.strCurrenSura = currentSura;
		app.TahfeezSura = savedSura;
		app.TahfeezStatus = status;
		app.TahfeezFromAya = 20;
		app.TahfeezToAya = 30;
		TahfeezActivity activity = Robolectric.buildActivity(TahfeezActivity.class).setup().get();
		// Spinner selection callbacks are posted to the main looper, so they must run before a
		// test reads the fields.
		idle();
		return activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	@Test
	public void opensOnTheCurrentSuraWithItsRangeOrTheSavedOne()
	{
		TahfeezActivity activity = open(0, "18", 4, false);
		Spinner sora = (Spinner) activity.findViewById(R.id.spnSora);
		Spinner chapter = (Spinner) activity.findViewById(R.id.spnChapter);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(114, sora.getCount());
		assertEquals(30, chapter.getCount());
		// Sura "18" maps to the zero-based position 17.
		assertEquals(17, sora.getSelectedItemPosition());
		assertEquals("1", text(activity, R.id.txtFromNum));
		assertEquals("4", text(activity, R.id.txtToNum));
		assertEquals("التحفيظ", text(activity, R.id.myTitle));
		// With the status false, the spinners and the range fields start disabled.
		assertFalse(sora.isEnabled() || chapter.isEnabled() || activity.findViewById(R.id.txtFromNum).isEnabled());

		// Set before open, so the screen can read the saved chapter when the status is true.
		app.TahfeezChapter = 14;
		activity = open(0, "18", 17, true);
		assertEquals(14, ((Spinner) activity.findViewById(R.id.spnChapter)).getSelectedItemPosition());
		// The range now comes from the saved 20 to 30 that open stores, not from the sura.
		assertEquals("20", text(activity, R.id.txtFromNum));
		assertEquals("30", text(activity, R.id.txtToNum));
		assertTrue(activity.findViewById(R.id.spnSora).isEnabled());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void showsEnglishLabelsAndNames()
	{
		TahfeezActivity activity = open(1, "18", 17, true);
		assertEquals("Tahfeez", text(activity, R.id.myTitle));
		assertEquals("Activate Tahfeez", text(activity, R.id.chkUseTahfeez));
		assertEquals("Chapter", text(activity, R.id.lblChapter));
		assertEquals("Sura", text(activity, R.id.lblSora));
		assertEquals("From verse", text(activity, R.id.lblFromNum));
		assertEquals("To verse", text(activity, R.id.lblToNum));
		assertEquals("OK", text(activity, R.id.ButOK));
		assertEquals("Cancel", text(activity, R.id.ButCancel));
		assertEquals("Al-Kahf", ((Spinner) activity.findViewById(R.id.spnSora)).getSelectedItem().toString());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void checkBoxStoresTheStatusAtOnceAndEnablesTheFields()
	{
		TahfeezActivity activity = open(0, "18", 17, false);
		click(activity, R.id.chkUseTahfeez);
		assertTrue(app.TahfeezStatus);
		assertTrue(activity.findViewById(R.id.spnChapter).isEnabled());
		assertTrue(activity.findViewById(R.id.txtToNum).isEnabled());
		// The status was written on the click itself, so cancelling does not undo it.
		click(activity, R.id.ButCancel);
		assertTrue(app.TahfeezStatus);
	}

	@Test
	public void okNormalisesTheRangeSavesItAndReturnsTheKey()
	{
		TahfeezActivity activity = open(0, "18", 4, true);
		((EditText) activity.findViewById(R.id.txtFromNum)).setText("");
		((EditText) activity.findViewById(R.id.txtToNum)).setText("");
		click(activity, R.id.ButOK);
		assertEquals(1, app.TahfeezFromAya);
		assertEquals(1, app.TahfeezToAya);
		assertEquals(17, app.TahfeezSura);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("returnKey", 0));
		assertTrue(activity.isFinishing());

		activity = open(0, "18", 17, true);
		((EditText) activity.findViewById(R.id.txtFromNum)).setText("9");
		((EditText) activity.findViewById(R.id.txtToNum)).setText("5");
		click(activity, R.id.ButOK);
		assertEquals(9, app.TahfeezFromAya);
		assertEquals(9, app.TahfeezToAya);
	}

	@Test
	public void cancelReturnsCanceledAndSavesNoRange()
	{
		TahfeezActivity activity = open(0, "18", 4, true);
		((EditText) activity.findViewById(R.id.txtFromNum)).setText("2");
		click(activity, R.id.ButCancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		// Cancel keeps the seeded sura 4 and the 20 to 30 range, even though a field was edited.
		assertEquals(4, app.TahfeezSura);
		assertEquals(20, app.TahfeezFromAya);
		assertEquals(30, app.TahfeezToAya);
	}

	static void pick(Activity activity, int spinnerId, int position)
	{
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	static int selected(Activity activity, int spinnerId)
	{
		return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
	}

	@Test
	public void pickingASuraFillsItsRangeAndMovesToItsChapter()
	{
		TahfeezActivity activity = open(0, "1", 0, true);
		// Position 17 is expected to fill the range 1 to 4 and move the chapter spinner to 14.
		pick(activity, R.id.spnSora, 17);
		assertEquals("1", text(activity, R.id.txtFromNum));
		assertEquals("4", text(activity, R.id.txtToNum));
		assertEquals(14, selected(activity, R.id.spnChapter));

		// The last sura, at position 113, lands on the last chapter, position 29.
		pick(activity, R.id.spnSora, 113);
		assertEquals(29, selected(activity, R.id.spnChapter));
	}

	@Test
	public void pickingAChapterFillsItsRangeAndMovesToItsSura()
	{
		TahfeezActivity activity = open(0, "1", 0, true);
		// Chapter position 3 is expected to fill 92 to 100 and move the sura spinner to 2.
		pick(activity, R.id.spnChapter, 3);
		assertEquals("92", text(activity, R.id.txtFromNum));
		assertEquals("100", text(activity, R.id.txtToNum));
		assertEquals(2, selected(activity, R.id.spnSora));
	}

	@Test
	public void aPickThatLeavesTheOtherSpinnerInPlaceLetsTheNextPickFill()
	{
		TahfeezActivity activity = open(0, "1", 0, true);
		// The pick at sura position 1 leaves the chapter at 0, and the next pick must still fill
		// the range and move the chapter.
		pick(activity, R.id.spnSora, 1);
		assertEquals(0, selected(activity, R.id.spnChapter));
		pick(activity, R.id.spnSora, 2);
		assertEquals("1", text(activity, R.id.txtFromNum));
		assertEquals(2, selected(activity, R.id.spnChapter));

		activity = open(0, "1", 0, true);
		// Chapter picks 1 and 2 both leave the sura at position 1, and the following pick at 3
		// must still fill its range and move the sura spinner.
		pick(activity, R.id.spnChapter, 1);
		pick(activity, R.id.spnChapter, 2);
		assertEquals(1, selected(activity, R.id.spnSora));
		pick(activity, R.id.spnChapter, 3);
		assertEquals("92", text(activity, R.id.txtFromNum));
		assertEquals(2, selected(activity, R.id.spnSora));
	}
}
