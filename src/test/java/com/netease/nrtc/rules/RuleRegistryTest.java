/*
 * Builds two PrimaryComponents and registers them with RuleRegistry. The priority 0 component
 * becomes primary and supplies single values first. collectValues merges the list values of all
 * components, minus FilterList exclusions. ValueList.convert is checked separately for how it
 * coerces JSON array elements.
 */
package com.netease.nrtc.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nrtc.cache.PrimaryComponent;
import com.netease.nrtc.cache.PrioritizedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

// N18: the RTC engine's config rules: sources are ordered by priority, a value comes from the first source that has
// it, and list values of all sources are merged, minus the exclusions of filter lists.
@RunWith(RobolectricTestRunner.class)
public class RuleRegistryTest {

    @Test
    public void valuesFollowPriorityAndListsMergeWithExclusions() {
        // low is passed to the registry first, yet the priority 0 component becomes primary, so
        // argument order does not decide it.
        PrimaryComponent low = new PrimaryComponent(new PrioritizedItem("remote", 2, null));
        PrimaryComponent high = new PrimaryComponent(new PrioritizedItem("basic", 0, null));
        low.put("maxBitrate", 800);
        low.put("codecs", ValueList.create(new String[]{"g711", "ilbc"}, String.class));
        high.put("maxBitrate", 1200);
        // high's FilterList adds "opus" and excludes "g711", so the merged list is low's "ilbc"
        // plus "opus".
        high.put("codecs", FilterList.create(new String[]{"opus"}, new String[]{"g711"}, String.class));
        low.put("fec", true);

        RuleRegistry registry = new RuleRegistry(low, high);
        assertSame(high, registry.getPrimary());
        assertEquals(1200, (int) registry.<Integer>getValue("maxBitrate"));
        assertEquals(Boolean.TRUE, registry.getValue("fec"));
        assertNull(registry.getValue("missing"));
        assertEquals(Arrays.asList("ilbc", "opus"), registry.collectValues("codecs"));
        assertTrue(registry.collectValues("missing").isEmpty());
        assertTrue(registry.hasKey("fec"));
        assertFalse(registry.hasKey(""));

        // a source of the same name replaces the earlier one
        PrimaryComponent basicAgain = new PrimaryComponent(new PrioritizedItem("basic", 0, null));
        // basicAgain has no values and displaces high because both are named "basic", so
        // maxBitrate now falls through to low's 800.
        registry.addComponent(basicAgain);
        assertEquals(800, (int) registry.<Integer>getValue("maxBitrate"));

        registry.clear();
        assertNull(registry.getPrimary());
        assertFalse(registry.hasKey("fec"));
    }

    @Test
    public void listValuesDropElementsOfTheWrongType() throws Exception {
        // The numeric string "2" and the value 3.0 become Integers and "x" is dropped; with a
        // Float target, [1] converts to null.
        ValueList ints = ValueList.convert(Integer.class, new org.json.JSONArray("[1, \"2\", \"x\", 3.0]"));
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ints.mIncludes));
        assertNull(ValueList.convert(Float.class, new org.json.JSONArray("[1]")));
    }
}
