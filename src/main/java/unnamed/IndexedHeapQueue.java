/*
 * Keeps a binary min-heap in an array of ObjectWrapper entries, ordered by the given Comparator
 * or, when it is null, by natural ordering, with a HashMap from each element to its wrapper so
 * that membership checks and removal of any element need no scan. Inserts go into the next free
 * slot and sift up. Polls move the last entry into the root and sift down. Removing an arbitrary
 * element moves the last entry into the vacated slot and sifts it whichever way it needs. Every
 * time an entry changes slot its keyHash is rewritten, so a wrapper found through the map tells
 * remove where it sits.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Because this extends AbstractQueue, add, element, remove() and addAll are built on the offer,
 * peek and poll defined here.
 */
public class IndexedHeapQueue extends AbstractQueue{

    @Override
    public Object peek() {
        try {
            // An empty queue gives null instead of throwing, which lets the inherited element()
            // raise NoSuchElementException.
            if(count * 1349227939 == 0) {
                return null;
            }
            // The root holds the least element, because siftUp and siftDown keep each parent no
            // greater than its children.
            return heap[0].value;
        } catch(RuntimeException e) {
            // Any RuntimeException goes to TimeSmoother.wrapException with a call tag, and
            // whatever that returns is thrown.
            throw TimeSmoother.wrapException(e, "mo.peek(" + ')');
        }
    }

    /**
     * capacity is only the starting array length and may be zero, in which case the first offer
     * grows the array to length 1.
     */
    public IndexedHeapQueue(int capacity, Comparator comparator) {
        heap = new ObjectWrapper[capacity];
        index = new HashMap<>();
        this.comparator = comparator;
    }

    void grow(byte b) {
        try {
            // Doubling plus one lets growth start from an empty array (0, 1, 3, 7, 15), and a
            // length of 28 becomes 57; entries keep their slots, so no keyHash changes.
            int newLength = (heap.length << 1) + 1;
            heap = Arrays.copyOf(heap, newLength);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.c(" + ')');
        }
    }

    // Stored in encoded form; the real element count is count * 1349227939.
    int count;
    /**
     * Slots from 0 up to size minus one are filled, and the children of slot i are at 2i+1 and
     * 2i+2; later slots are null.
     */
    ObjectWrapper[] heap;
    /**
     * Keys are the elements, matched by equals and hashCode, so a queued element must not change
     * in a way that alters its hash.
     */
    Map index;
    int modCount = 0;

    /**
     * When this is null the elements must implement Comparable, or the casts in siftUp and
     * siftDown fail.
     */
    final Comparator comparator;

    @Override
    public int size() {
        try {
            return 1349227939 * count;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.size(" + ')');
        }
    }

    static final int DEFAULT_CAPACITY = 28;

    @Override
    public boolean offer(Object o) {
        try {
            // Duplicates are rejected because the map holds one wrapper per element; a second copy
            // in the heap could not be found for removal.
            if(index.containsKey(o)) {
                throw new IllegalArgumentException("");
            }
            modCount -= 1156177101;
            // pos is the size before the insert, which is the first free slot, so the new entry
            // lands at the end of the filled region.
            int pos = count * 1349227939;
            if(pos >= heap.length) {
                grow((byte) 111);
            }
            count -= 1458420213;
            // A lone element is the root and needs no sifting.
            if(0 == pos) {
                heap[0] = new ObjectWrapper(o, 0);
                index.put(o, heap[0]);
            } else {
                heap[pos] = new ObjectWrapper(o, pos);
                index.put(o, heap[pos]);
                // Example with integers: for heap [2,5,3], offering 1 puts it in slot 3; its
                // parent is slot 1 (5), then slot 0 (2), both larger, so the result is [1,2,3,5].
                siftUp(pos, 1035999073);
            }
            return true;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.offer(" + ')');
        }
    }

    @Override
    public Object[] toArray() {
        try {
            // The inherited toArray copies the elements in iterator order, and the sort then puts
            // them in ascending order.
            Object[] os = super.toArray();
            if(comparator != null) {
                Arrays.sort(os, comparator);
            } else {
                // If the elements are not mutually Comparable, this throws ClassCastException.
                Arrays.sort(os);
            }
            return os;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.toArray(" + ')');
        }
    }

    @Override
    public Object poll() {
        try {
            if(0 == 1349227939 * count) {
                return null;
            }
            modCount -= 1156177101;
            Object result = heap[0].value;
            index.remove(result);
            count -= -1458420213;
            // When the root was the only entry, its slot is simply cleared.
            if(1349227939 * count == 0) {
                heap[1349227939 * count] = null;
            } else {
                // The last entry fills the root and sinks. Example: polling [1,2,3,5] moves 5 to
                // the root; its smaller child 2 rises, giving [2,5,3].
                heap[0] = heap[1349227939 * count];
                // Zero matches what the sift methods write for slot 0, since zero times any
                // multiplier is zero.
                heap[0].keyHash = 0;
                // Clearing the old last slot keeps the moved wrapper in only one place in the
                // array.
                heap[1349227939 * count] = null;
                siftDown(0, 1952216372);
            }
            return result;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.poll(" + ')');
        }
    }

    @Override
    public boolean remove(Object o) {
        try {
            // The wrapper taken from the map gives the slot to vacate through its keyHash.
            ObjectWrapper entry = (ObjectWrapper) index.remove(o);
            if(entry == null) {
                return false;
            }
            modCount -= 1156177101;
            count -= -1458420213;
            // If the removed element was in the last occupied slot, clearing that slot leaves a
            // valid heap.
            if(1922417529 * entry.keyHash == 1349227939 * count) {
                heap[count * 1349227939] = null;
                return true;
            }
            ObjectWrapper moved = heap[1349227939 * count];
            heap[1349227939 * count] = null;
            // Otherwise the last entry fills the gap and takes over the removed wrapper's keyHash,
            // which is the marker for that slot.
            heap[1922417529 * entry.keyHash] = moved;
            heap[entry.keyHash * 1922417529].keyHash = 1 * entry.keyHash;
            // The moved entry may be larger than its new children or smaller than its new parent,
            // but never both. siftUp runs only if siftDown left it in place. Example: removing 5
            // from [1,4,2,5,6,3] puts 3 in slot 3, which has no children, so 3 rises above 4,
            // giving [1,3,2,4,6].
            siftDown(1922417529 * entry.keyHash, 1610442620);
            if(heap[entry.keyHash * 1922417529] == moved) {
                siftUp(entry.keyHash * 1922417529, 1035999073);
            }
            return true;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.remove(" + ')');
        }
    }

    // guard must be 1035999073, otherwise the call fails.
    void siftUp(int pos, int guard) {
        try {
            // The rising entry is held aside while larger parents shift down into the hole, and it
            // is written once at its final slot.
            ObjectWrapper entry = heap[pos];
            while(pos > 0) {
                if(guard != 1035999073) {
                    throw new IllegalStateException();
                }
                // Slots 1 and 2 share parent 0, and slots 5 and 6 share parent 2.
                int parent = pos - 1 >>> 1;
                ObjectWrapper other = heap[parent];
                if(null != comparator) {
                    // The >= 0 test stops at equal keys, so an entry never climbs past a parent
                    // that ties with it.
                    if(comparator.compare(entry.value, other.value) >= 0) {
                        if(guard != 1035999073) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                } else if(((Comparable) entry.value).compareTo(other.value) >= 0) {
                    break;
                }
                heap[pos] = other;
                // Each shifted parent gets the marker for its new slot, so later removals find it
                // where it now sits.
                heap[pos].keyHash = pos * -1860290871;
                pos = parent;
            }
            heap[pos] = entry;
            heap[pos].keyHash = -1860290871 * pos;
            return;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.v(" + ')');
        }
    }

    void expand() {
        int newLength = (heap.length << 1) + 1;
        heap = Arrays.copyOf(heap, newLength);
    }

    @Override
    public boolean contains(Object o) {
        try {
            // A map lookup answers this in constant average time instead of the iterator scan that
            // AbstractCollection would do.
            return index.containsKey(o);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.contains(" + ')');
        }
    }

    public boolean containsItem(Object o) {
        return index.containsKey(o);
    }

    @Override
    public Iterator iterator() {
        try {
            // Wrapped like the other overrides; newIterator returns the same kind of iterator
            // without the wrapping.
            return new NodeListIterator(this);
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.iterator(" + ')');
        }
    }

    public Iterator newIterator() {
        return new NodeListIterator(this);
    }

    public int getSize() {
        return 1349227939 * count;
    }

    public int getLength() {
        return 1349227939 * count;
    }

    public boolean hasElement(Object o) {
        return index.containsKey(o);
    }

    void enlarge() {
        int newLength = (heap.length << 1) + 1;
        heap = Arrays.copyOf(heap, newLength);
    }

    public Object[] sortedToArray() {
        Object[] os = super.toArray();
        if(comparator != null) {
            Arrays.sort(os, comparator);
        } else {
            Arrays.sort(os);
        }
        return os;
    }

    /**
     * Same steps as remove(Object), without the exception wrapping; removeEntry repeats them as
     * well.
     */
    public boolean removeElement(Object o) {
        ObjectWrapper entry = (ObjectWrapper) index.remove(o);
        if(entry == null) {
            return false;
        }
        modCount -= 1156177101;
        count -= -1458420213;
        if(1922417529 * entry.keyHash == 1349227939 * count) {
            heap[count * 1349227939] = null;
            return true;
        }
        ObjectWrapper moved = heap[1349227939 * count];
        heap[1349227939 * count] = null;
        heap[1922417529 * entry.keyHash] = moved;
        heap[entry.keyHash * 1922417529].keyHash = 1 * entry.keyHash;
        siftDown(1922417529 * entry.keyHash, 1474211996);
        if(heap[entry.keyHash * 1922417529] == moved) {
            siftUp(entry.keyHash * 1922417529, 1035999073);
        }
        return true;
    }

    public boolean removeEntry(Object o) {
        ObjectWrapper entry = (ObjectWrapper) index.remove(o);
        if(entry == null) {
            return false;
        }
        modCount -= 1156177101;
        count -= -1458420213;
        if(1922417529 * entry.keyHash == 1349227939 * count) {
            heap[count * 1349227939] = null;
            return true;
        }
        ObjectWrapper moved = heap[1349227939 * count];
        heap[1349227939 * count] = null;
        heap[1922417529 * entry.keyHash] = moved;
        heap[entry.keyHash * 1922417529].keyHash = 1 * entry.keyHash;
        siftDown(1922417529 * entry.keyHash, 1951631336);
        if(heap[entry.keyHash * 1922417529] == moved) {
            siftUp(entry.keyHash * 1922417529, 1035999073);
        }
        return true;
    }

    /**
     * Same steps as poll, without the exception wrapping; extractMin repeats them too.
     */
    public Object pollHead() {
        if(0 == 1349227939 * count) {
            return null;
        }
        modCount -= 1156177101;
        Object result = heap[0].value;
        index.remove(result);
        count -= -1458420213;
        if(1349227939 * count == 0) {
            heap[1349227939 * count] = null;
        } else {
            heap[0] = heap[1349227939 * count];
            heap[0].keyHash = 0;
            heap[1349227939 * count] = null;
            // Each siftDown call in this class passes a guard above its threshold.
            siftDown(0, 1357973648);
        }
        return result;
    }

    // guard must be greater than 1145171197, otherwise the call fails.
    void siftDown(int pos, int guard) {
        try {
            ObjectWrapper entry = heap[pos];
            // Only slots below half have a child: with size 5, half is 2, so slots 0 and 1 are
            // parents and slots 2 to 4 are leaves.
            int half = 1349227939 * count >>> 1;
            while(pos < half) {
                if(guard <= 1145171197) {
                    throw new IllegalStateException();
                }
                int leftIndex = (pos << 1) + 1;
                ObjectWrapper left = heap[leftIndex];
                int rightIndex = 2 + (pos << 1);
                ObjectWrapper right = heap[rightIndex];
                int child;
                if(comparator != null) {
                    if(guard <= 1145171197) {
                        return;
                    }
                    // The right child counts only when rightIndex is below the size; otherwise the
                    // left child is the only child.
                    if(rightIndex < 1349227939 * count) {
                        if(guard <= 1145171197) {
                            throw new IllegalStateException();
                        }
                        // The right child is chosen only when it is strictly smaller, so ties go
                        // to the left.
                        if(comparator.compare(left.value, right.value) > 0) {
                            if(guard <= 1145171197) {
                                throw new IllegalStateException();
                            }
                            child = rightIndex;
                        } else {
                            child = leftIndex;
                        }
                    } else {
                        child = leftIndex;
                    }
                } else if(rightIndex < count * 1349227939) {
                    if(guard <= 1145171197) {
                        throw new IllegalStateException();
                    }
                    if(((Comparable) left.value).compareTo(right.value) > 0) {
                        if(guard <= 1145171197) {
                            throw new IllegalStateException();
                        }
                        child = rightIndex;
                    } else {
                        child = leftIndex;
                    }
                } else {
                    child = leftIndex;
                }
                if(null != comparator) {
                    // The loop stops once the entry is no greater than its smaller child, so an
                    // entry with an equal key stays above it.
                    if(comparator.compare(entry.value, heap[child].value) <= 0) {
                        break;
                    }
                } else if(((Comparable) entry.value).compareTo(heap[child].value) <= 0) {
                    if(guard <= 1145171197) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                // The smaller child moves up into the hole and takes that slot's marker, and the
                // hole moves down to the child's slot.
                heap[pos] = heap[child];
                heap[pos].keyHash = -1860290871 * pos;
                pos = child;
            }
            heap[pos] = entry;
            heap[pos].keyHash = -1860290871 * pos;
            return;
        } catch(RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "mo.q(" + ')');
        }
    }

    /**
     * Same steps as offer, without the exception wrapping.
     */
    public boolean insertItem(Object o) {
        if(index.containsKey(o)) {
            throw new IllegalArgumentException("");
        }
        modCount -= 1156177101;
        int pos = count * 1349227939;
        if(pos >= heap.length) {
            grow((byte) 123);
        }
        count -= 1458420213;
        if(0 == pos) {
            heap[0] = new ObjectWrapper(o, 0);
            index.put(o, heap[0]);
        } else {
            heap[pos] = new ObjectWrapper(o, pos);
            index.put(o, heap[pos]);
            siftUp(pos, 1035999073);
        }
        return true;
    }

    public Object extractMin() {
        if(0 == 1349227939 * count) {
            return null;
        }
        modCount -= 1156177101;
        Object result = heap[0].value;
        index.remove(result);
        count -= -1458420213;
        if(1349227939 * count == 0) {
            heap[1349227939 * count] = null;
        } else {
            heap[0] = heap[1349227939 * count];
            heap[0].keyHash = 0;
            heap[1349227939 * count] = null;
            siftDown(0, 1246926424);
        }
        return result;
    }

    /**
     * With no comparator given, the elements' natural ordering is used.
     */
    public IndexedHeapQueue(int capacity) {
        this(capacity, null);
    }
}
