/*
 * Checks that SparseObjectArray keeps its keys sorted whatever the insertion order: six keys put
 * out of order, with 30 overwritten and 20 deleted, leave five entries that keyAt and valueAt walk
 * in ascending key order with the replaced value.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseObjectArrayTest {
    @Test
    public void keepsKeysInOrderThroughPutGetAndDelete() {
        SparseObjectArray<String> array = new SparseObjectArray<>(0);
        for (int key : new int[] {40, 10, 30, 20, 50, 60}) {
            array.put(key, "v" + key);
        }
        array.put(30, "changed");
        array.delete(20);
        assertNull(array.get(20));
        assertEquals("changed", array.get(30));
        assertEquals(5, array.size());
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            keys.append(array.keyAt(i)).append(array.valueAt(i)).append(' ');
        }
        assertEquals("10v10 30changed 40v40 50v50 60v60 ", keys.toString());
    }
}
