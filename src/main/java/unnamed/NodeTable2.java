/*
 * Implements a chained hash table of BaseMusic nodes keyed by long, where each bucket is a
 * circular doubly linked list headed by a sentinel node. Insertion unlinks a node from wherever it
 * was and appends it to the tail of the bucket chosen by masking the key with size - 1. Lookups
 * scan one bucket and leave cursor just past the match. A separate bucketIndex and iterNode pair
 * drives a whole-table walk, started by firstNode or one of its twins and continued by nextNode or
 * one of its twins. The same buckets are also exposed through the RSNodeHashTable interface for
 * getNodes, get and iterator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Node;
import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeHashTable;

public final class NodeTable2 implements RSNodeHashTable {
    /**
     * Bucket count, used as the mask size - 1, so it should be a power of two. With 8 buckets key
     * 13 goes to 13 & 7 = 5, but with 6 buckets the mask 5 can only produce 0, 1, 4 and 5, so
     * buckets 2 and 3 stay empty.
     */
    int size;
    BaseMusic[] buckets;
    /**
     * Set by the lookup methods to the node after the last match, or to null after a miss.
     */
    BaseMusic cursor;
    int bucketIndex = 0;
    /**
     * The next node to return during a table walk; it is meaningful only while bucketIndex is
     * above 0.
     */
    BaseMusic iterNode;

    /**
     * findNodeByKey, findNodeAt and lookupNode are identical. Each scans from the head's successor
     * until it returns to the head, so when several nodes share a key the one linked earliest is
     * returned.
     */
    public BaseMusic findNodeByKey(long key) {
        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        this.cursor = head.next;

        BaseMusic found;
        while (this.cursor != head) {
            if (this.cursor.key == key) {
                found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        return null;
    }

    public BaseMusic findNodeAt(long key) {
        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        this.cursor = head.next;

        BaseMusic found;
        while (this.cursor != head) {
            if (this.cursor.key == key) {
                found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        return null;
    }

    public NodeTable2(int size) {
        this.size = size;
        this.buckets = new BaseMusic[size];

        for (int i = 0; i < size; ++i) {
            // Each head starts linked to itself, and that self-link is how an empty bucket is
            // recognised everywhere else.
            BaseMusic head = this.buckets[i] = new BaseMusic();
            head.next = head;
            head.previous = head;
        }

    }

    public BaseMusic firstNode() {
        this.bucketIndex = 0;
        return this.nextNode();
    }

    public BaseMusic nextNode() {
        // While still inside a bucket, the saved successor is returned; reaching that bucket's
        // head means the bucket is exhausted. On a fresh table bucketIndex is 0, so the still-null
        // iterNode is never read.
        if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
            BaseMusic node = this.iterNode;
            this.iterNode = node.next;
            return node;
        } else {
            while (this.bucketIndex < this.size) {
                // bucketIndex is advanced past the bucket being examined, so afterwards
                // bucketIndex - 1 names the current bucket.
                BaseMusic first = this.buckets[this.bucketIndex++].next;
                if (first != this.buckets[this.bucketIndex - 1]) {
                    // The successor is captured now, so later changes to the returned node's own
                    // links do not redirect the walk.
                    this.iterNode = first.next;
                    return first;
                }
            }

            // Returns null once every bucket has been passed, and keeps returning null until the
            // walk is restarted.
            return null;
        }
    }

    public BaseMusic lookupNode(long key) {
        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        this.cursor = head.next;

        BaseMusic found;
        while (this.cursor != head) {
            if (this.cursor.key == key) {
                found = this.cursor;
                this.cursor = this.cursor.next;
                return found;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        return null;
    }

    public BaseMusic restartNodes() {
        this.bucketIndex = 0;
        return this.nextNode();
    }

    /**
     * linkNode, linkNodeAt, linkNodeTail, linkNodeHead and insertNode all do the same thing, and
     * even linkNodeHead appends before the sentinel, at the tail. There is no check for an
     * existing node with the same key, so duplicate keys can coexist.
     */
    public void linkNode(BaseMusic node, long key) {
        // A non-null previous marks a node as already linked, possibly in another table, so it is
        // unlinked first.
        if (node.previous != null) {
            node.remove();
        }

        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public void linkNodeAt(BaseMusic node, long key) {
        if (node.previous != null) {
            node.remove();
        }

        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public void linkNodeTail(BaseMusic node, long key) {
        if (node.previous != null) {
            node.remove();
        }

        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public void linkNodeHead(BaseMusic node, long key) {
        if (node.previous != null) {
            node.remove();
        }

        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public void insertNode(BaseMusic node, long key) {
        if (node.previous != null) {
            node.remove();
        }

        BaseMusic head = this.buckets[(int) (key & (this.size - 1))];
        node.previous = head.previous;
        node.next = head;
        node.previous.next = node;
        node.next.previous = node;
        node.key = key;
    }

    public BaseMusic advanceNode() {
        if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
            BaseMusic node = this.iterNode;
            this.iterNode = node.next;
            return node;
        } else {
            while (this.bucketIndex < this.size) {
                BaseMusic first = this.buckets[this.bucketIndex++].next;
                if (first != this.buckets[this.bucketIndex - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public BaseMusic rewindNodes() {
        this.bucketIndex = 0;
        return this.nextNode();
    }

    public BaseMusic beginIteration() {
        this.bucketIndex = 0;
        return this.nextNode();
    }

    public BaseMusic advance() {
        if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
            BaseMusic node = this.iterNode;
            this.iterNode = node.next;
            return node;
        } else {
            while (this.bucketIndex < this.size) {
                BaseMusic first = this.buckets[this.bucketIndex++].next;
                if (first != this.buckets[this.bucketIndex - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public BaseMusic nextEntry() {
        if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
            BaseMusic node = this.iterNode;
            this.iterNode = node.next;
            return node;
        } else {
            while (this.bucketIndex < this.size) {
                BaseMusic first = this.buckets[this.bucketIndex++].next;
                if (first != this.buckets[this.bucketIndex - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    public BaseMusic nextItem() {
        if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
            BaseMusic node = this.iterNode;
            this.iterNode = node.next;
            return node;
        } else {
            while (this.bucketIndex < this.size) {
                BaseMusic first = this.buckets[this.bucketIndex++].next;
                if (first != this.buckets[this.bucketIndex - 1]) {
                    this.iterNode = first.next;
                    return first;
                }
            }

            return null;
        }
    }

    @Override
    public Iterator iterator() {
        return new NodeHashTableIterator(this);
    }

    /**
     * Walks through the RSNode interface instead of the BaseMusic fields and skips each sentinel.
     * It changes neither cursor nor iterNode.
     */
    public Collection getNodes() {
        List nodes = new ArrayList();
        //get buckets
        RSNode[] buckets = this.getBuckets();
        for (int i = 0; i < buckets.length; i++) {
            RSNode ahead = buckets[i];
            Node next = ahead.getNext();

            while (next != ahead) {
                nodes.add(next);
                next = next.getNext();
            }
        }

        return nodes;
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public RSNode[] getBuckets() {
        return this.buckets;
    }

    @Override
    public RSNode get(long key) {
        // Moves cursor as a side effect, like the other lookups.
        return this.findNodeAt(key);
    }

    /** Second name of insertNode. */
    public void put(BaseMusic node, long key) {
        this.insertNode(node, key);
    }

    /** Unlinks every node from every bucket. */
    public void clear() {
        // Each pass unlinks the head's current successor, and the loop ends once the head links to
        // itself.
        for (int i = 0; i < this.size; ++i) {
            BaseMusic head = this.buckets[i];
            while (head.next != head) {
                head.next.remove();
            }
        }

        // bucketIndex is left unchanged while iterNode becomes null, so a walk begun before clear
        // must be restarted through firstNode.
        this.cursor = null;
        this.iterNode = null;
    }
}
