/*
 * Checks DecimalInputFilter(5, 2) through a real EditText, so the filter receives edits as the
 * widget passes them.
 */
package com.quavelia.frequencygenerator.util;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    @Test
    public void typingIsDroppedOnceTheTextBeforeTheEditIsFull() {
        // The filter the range and step fields use.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] { new DecimalInputFilter(5, 2) });

        field.setText("1234");
        // "1234" has four characters, so one more is still accepted.
        field.append("5");
        assertEquals("12345", field.getText().toString());
        // The text before this edit already has five characters, so the typed "6" is dropped whole
        // rather than truncated.
        field.append("6");
        assertEquals("12345", field.getText().toString());

        field.setText("");
        field.setText("12.3");
        field.append("4");
        assertEquals("12.34", field.getText().toString());
        // "12.34" is already full before the edit, so the "5" is rejected.
        field.append("5");
        assertEquals("12.34", field.getText().toString());
    }
}
