package android.support.v4.util;

/**
 * Stand-in for the support library's SparseArrayCompat (com.android.support:support-compat), which
 * is not in Maven Central: MaterialCalendarView 1.4.3 was built against it. It is AndroidX's
 * SparseArrayCompat under the old name.
 */
public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
