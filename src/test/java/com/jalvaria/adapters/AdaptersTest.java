/*
 * Checks with Robolectric that QuestionTypeAdapter and MagnetsTypeAdapter replace their rows when
 * setDatas is given a new array. The array can be longer, shorter or empty. The test compares
 * getCount and the title text of a row built by getView.
 */
package com.jalvaria.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.questions.MagnetsMgr.MagnetType;
import com.norreto.jalvaria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * The activity supplies the context for inflating rows; the ListView is passed to getView as
	 * the parent.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView parent = new ListView(activity);

	/**
	 * Finds the TextView with this id in a row built by getView and returns its text.
	 */
	private static String title(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A list handed a longer or a shorter array through setDatas has as many rows as it holds. */
	@Test
	public void setDatasGivesTheListTheRowsOfTheNewArray() {
		QuestionTypeDelegate a = new QuestionTypeDelegate(R.drawable.trophy_none, "A", "", false);
		QuestionTypeDelegate b = new QuestionTypeDelegate(R.drawable.trophy_none, "B", "", true);
		QuestionTypeAdapter types = new QuestionTypeAdapter(activity, R.layout.question_type_delegate, new QuestionTypeDelegate[] {a});
		types.setDatas(new QuestionTypeDelegate[] {a, b});
		assertEquals(2, types.getCount());
		assertEquals("B", title(types.getView(1, null, parent), R.id.question_type_delegate_title));
		// An empty array leaves the adapter with zero rows.
		types.setDatas(new QuestionTypeDelegate[0]);
		assertEquals(0, types.getCount());

		// The two magnet delegates are built from the first two MagnetType values. The last check
		// reads row 2, which holds m a second time.
		MagnetsTypeDelegate m = new MagnetsTypeDelegate(activity, MagnetType.values()[0]);
		MagnetsTypeDelegate n = new MagnetsTypeDelegate(activity, MagnetType.values()[1]);
		MagnetsTypeAdapter magnets = new MagnetsTypeAdapter(activity, R.layout.magnet_type_delegate, new MagnetsTypeDelegate[] {m, n});
		magnets.setDatas(new MagnetsTypeDelegate[] {n});
		assertEquals(1, magnets.getCount());
		magnets.setDatas(new MagnetsTypeDelegate[] {m, n, m});
		assertEquals(3, magnets.getCount());
		assertEquals(m.title, title(magnets.getView(2, null, parent), R.id.magnet_type_delegate_title));
	}
}
