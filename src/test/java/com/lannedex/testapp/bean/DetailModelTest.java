/*
 * Robolectric tests of DetailModel's tree logic. node builds a node whose value, description and
 * result info all come from its key, so assertions can tell nodes apart. errorTree builds an ERROR
 * root over an ERROR leaf, a WARN node with an ERROR child, and an OK leaf. The tests fix how
 * results roll up, which nodes feed the advice text, and that map and Parcel conversions
 * round-trip.
 */
package com.lannedex.testapp.bean;

import static org.junit.Assert.*;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailModelTest {

    private static DetailModel node(String key, String result, DetailModel... items) {
        DetailModel m = new DetailModel();
        m.setKey(key);
        m.setValue("v-" + key);
        m.setDescription("d-" + key);
        m.setResult(result);
        m.setResultInfo("fix-" + key);
        // Leaves keep null items instead of an empty list, matching what mapToObject gives back
        // for an empty list.
        if (items.length > 0) {
            m.setItems(new ArrayList<>(Arrays.asList(items)));
        }
        return m;
    }

    private static DetailModel errorTree() {
        return node("root", "ERROR", node("e", "ERROR"), node("w", "WARN", node("we", "ERROR")), node("ok", "OK"));
    }

    @Test
    public void aggregatesErrorAndWarnTrees() {
        // The WARN child is raised to ERROR by its own child, so it counts as an error.
        DetailModel error = errorTree();
        assertEquals("ERROR", error.getRecursionResult());
        assertEquals(3, error.getRecursionErrorNum());
        assertEquals(0, error.getRecursionWarnNum());

        DetailModel warn = node("root", "WARN", node("a", "WARN"), node("b", "ERROR"), node("c", "WARN"));
        assertEquals(1, warn.getRecursionErrorNum());
        assertEquals(3, warn.getRecursionWarnNum());
        // The root's own WARN does not cap the rolled-up result; one ERROR child raises it to
        // ERROR.
        assertEquals("ERROR", warn.getRecursionResult());

        DetailModel ok = node("root", "OK", node("x", "ERROR"));
        // An OK root reports OK with no counts even over an ERROR child, so its children are not
        // counted.
        assertEquals("OK", ok.getRecursionResult());
        assertEquals(0, ok.getRecursionErrorNum() + ok.getRecursionWarnNum());
    }

    @Test
    public void adviseCoversErrorNodesBeneathErrorNodes() {
        String advise = errorTree().getAdvise();
        // The root's block comes first and is matched exactly, including the labels, blank lines
        // and the trailing "null" line.
        assertTrue(advise.startsWith("d-root-root\n建议：\nfix-root\n\n详情：\n内容-v-root\nnull\n"));
        assertTrue(advise.contains("d-e-e\n建议：\nfix-e"));
        assertFalse(advise.contains("fix-w") || advise.contains("fix-we") || advise.contains("fix-ok"));
        // A WARN root gives empty advice even with an ERROR child beneath it.
        assertEquals("", node("w", "WARN", node("e", "ERROR")).getAdvise());
    }

    @Test
    public void mapAndParcelRoundTrips() {
        DetailModel tree = errorTree();
        tree.setRemarkJson("{\"a\":1}");
        // Comparing maps rather than objects checks every field, including the nested items and
        // remarkJson.
        assertEquals(tree.objectToMap(), DetailModel.mapToObject(tree.objectToMap()).objectToMap());
        DetailModel empty = node("n", "OK");
        empty.setItems(new ArrayList<DetailModel>());
        // An empty items list comes back from the map as null, not as an empty list.
        assertNull(DetailModel.mapToObject(empty.objectToMap()).getItems());

        // The rolled-up result is computed on the original before parcelling; the copy must then
        // report the same result and error count.
        tree.getRecursionResult();
        Parcel p = Parcel.obtain();
        tree.writeToParcel(p, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        p.setDataPosition(0);
        DetailModel copy = DetailModel.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals(tree.objectToMap(), copy.objectToMap());
        assertEquals("ERROR", copy.getRecursionResult());
        assertEquals(3, copy.getRecursionErrorNum());
    }
}
