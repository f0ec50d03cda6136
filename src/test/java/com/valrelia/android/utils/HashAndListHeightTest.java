/*
 * Checks Sha1Utils hashing of a whole file and of a byte range of a stream, and that
 * UIUtils.getListViewHeightBasedOnChildren gives 0 for a list with no rows.
 */
package com.valrelia.android.utils;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HashAndListHeightTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileHashesKeepLeadingZerosAndRangesStopAtTheirLength() throws Exception {
        File f = tmp.newFile("save.dat");
        Files.write(f.toPath(), "save30".getBytes(StandardCharsets.UTF_8));
        // The expected digest begins with 0, so a hex conversion that dropped leading zeros would
        // give 39 characters and fail.
        assertEquals("0ce881677e26ff2e31ff3f9215781fa9ee4d520b", Sha1Utils.getFileSHA1(f));
        // bytes 2..4 of the stream are "abc"
        ByteArrayInputStream in = new ByteArrayInputStream("xxabcyyyy".getBytes(StandardCharsets.UTF_8));
        // The expected value is the SHA-1 of abc alone, so reading any byte past the three asked
        // for would change it.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Utils.getFileSHA1(in, 2, 3));
    }

    @Test
    public void aListWithNoRowsMeasuresZero() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The 2-pixel divider and the 100-high layout would add to the height if counted; with no
        // rows the result must still be 0.
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
        assertEquals(0, UIUtils.getListViewHeightBasedOnChildren(list));
    }
}
