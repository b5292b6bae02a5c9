/*
 * Provides sequence helpers: building a sequence from a seed, chaining a transform and a predicate
 * over a source, taking the first element and copying a sequence into a list.
 */
package kotlin.sequences;

import com.bravotix.cfd.ui.screen.CFDScreenKt$$ExternalSyntheticLambda4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonObject$$ExternalSyntheticLambda0;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    /**
     * Yields null both for an empty sequence and for a null first element, so callers cannot tell
     * the two apart.
     */
    public static Object firstOrNull(FilteringSequence $this$firstOrNull) {
        Iterator iterator = new FilteringSequence$iterator$1($this$firstOrNull);
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * A null seed gives the shared EmptySequence, and nextFunction is never called.
     */
    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        return seed == null ? EmptySequence.INSTANCE : new FilteringSequence(new CFDScreenKt$$ExternalSyntheticLambda4(seed, (byte)3), nextFunction, (byte)1);
    }

    public static FilteringSequence mapNotNull(Sequence $this$mapNotNull, Function1 transform) {
        FilteringSequence filteringSequence = new FilteringSequence($this$mapNotNull, transform, (byte)2);
        JsonObject$$ExternalSyntheticLambda0 predicate = new JsonObject$$ExternalSyntheticLambda0((byte)3);
        return new FilteringSequence(filteringSequence, predicate, (byte)0);
    }

    public static List toList(Sequence $this$toList) {
        Iterator iterator = $this$toList.iterator();
        if (!iterator.hasNext()) {
            // Sequences with zero or one element return here without allocating an ArrayList.
            return EmptyList.INSTANCE;
        } else {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                return CloseableKt.listOf(first);
            } else {
                // For three elements, first is added here and the loop appends the other two.
                ArrayList list = new ArrayList();
                list.add(first);

                for(; iterator.hasNext(); list.add(iterator.next())) {
                }

                return list;
            }
        }
    }
}
