/*
 * Drives CalculatorActivity through its amount field and its calculate label. It checks that the
 * result area appears only after a valid amount, the per-container results in gallons and in
 * liters, and the toast shown for each kind of refused input. The asserted figures trace back to
 * daily use as the amount divided by 25: for example, 100 gives 4 a day and 4 gives 0.16.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CalculatorTest extends AppTest {

	static String text(CalculatorActivity calculator, int id) {
		// Reads a result field as plain text.
		return ((TextView) calculator.findViewById(id)).getText().toString();
	}

	static void calculate(CalculatorActivity calculator, String amount) {
		((EditText) calculator.findViewById(R.id.editTextInputGallonValue)).setText(amount);
		calculator.findViewById(R.id.imageViewCalculatorLabel).performClick();
	}

	/** Job 9: days a jug, drum and tote last, from gallons and from liters a day. */
	@Test
	public void daysPerContainerFromGallonsAndLiters() {
		CalculatorActivity calculator = open(CalculatorActivity.class, new Intent().putExtra("headername", "FLUID CALCULATOR"));
		// The result area stays hidden until a valid calculation.
		assertEquals(View.GONE, calculator.findViewById(R.id.rLayouCalculatorResultArea).getVisibility());
		calculate(calculator, "100");
		assertEquals(View.VISIBLE, calculator.findViewById(R.id.rLayouCalculatorResultArea).getVisibility());
		// 4 gallons of DEF a day: the 1 gallon jug lasts under a day, 2.5 / 4 rounds to 1, 55 / 4 to 14.
		assertEquals("0 / 1", text(calculator, R.id.textViewResults1));
		assertEquals("14", text(calculator, R.id.textViewResults2));
		assertEquals("69 / 83", text(calculator, R.id.textViewResults3));
		assertEquals("55\nGallons", text(calculator, R.id.textViewContainerSize2));
		// 0.16 gallons a day: the 1 gallon jug lasts 6.25 days.
		calculate(calculator, "4");
		// 1 / 0.16 = 6.25 shows as 6, and 2.5 / 0.16 = 15.6 shows as 16.
		assertEquals("6 / 16", text(calculator, R.id.textViewResults1));

		// Both conversions use 3.8 liters a gallon: 76 / 3.8 = 20, and 55 × 3.8 = 209.0 for the
		// drum label.
		calculator.findViewById(R.id.imageViewButtonLiters).performClick();
		calculate(calculator, "76");
		// 76 liters are 20 gallons, 0.8 a day: the first jug now lasts its full size.
		assertEquals("1 / 3", text(calculator, R.id.textViewResults1));
		assertEquals("69", text(calculator, R.id.textViewResults2));
		assertEquals("209.0\nLiters", text(calculator, R.id.textViewContainerSize2));
	}

	/** Job 9: only whole numbers above zero are taken, with the toast of the unit chosen. */
	@Test
	public void invalidAmountsAreRefused() {
		CalculatorActivity calculator = open(CalculatorActivity.class, new Intent().putExtra("headername", "FLUID CALCULATOR"));
		// A decimal amount is refused with the gallons wording.
		calculate(calculator, "2.5");
		assertEquals("Enter valid unit number and try again...", ShadowToast.getTextOfLatestToast());
		// Zero gives no result, so the area stays hidden.
		calculate(calculator, "0");
		assertEquals(View.GONE, calculator.findViewById(R.id.rLayouCalculatorResultArea).getVisibility());
		calculator.findViewById(R.id.imageViewButtonLiters).performClick();
		// In liters mode, an empty amount gets the liters wording.
		calculate(calculator, "");
		assertEquals("Enter valid liters value and try again...", ShadowToast.getTextOfLatestToast());
	}
}
