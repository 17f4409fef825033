/*
 * Keeps DualNode objects in a circular doubly linked list whose sentinel marks both ends, so an
 * empty queue is a sentinel linked to itself. Nodes are appended before the sentinel, spliced
 * after any anchor node, or taken from the front; each link operation first unlinks a node that is
 * already linked (previousDual set). A separate cursor supports traversal: a first-node call sets
 * it, and the advance methods step it and clear it at the sentinel. Many methods are exact
 * duplicates under different names.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSIterableDualNodeQueue;

public class NodeQueue implements Iterable, RSIterableDualNodeQueue {
   /**
    * Next node the advance methods will return; null before any first-node call and after the end
    * has been reached.
    */
   DualNode cursor;
   /**
    * Holds no data; the head is sentinel.nextDual and the tail is sentinel.previousDual.
    */
   public DualNode sentinel;

   public void insertLast(DualNode node) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      // Links the node between the current tail and the sentinel, making it the new tail; on an
      // empty queue both neighbours are the sentinel.
      node.previousDual = this.sentinel.previousDual;
      node.nextDual = this.sentinel;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   @Override
   public Iterator iterator() {
      return new QueueIterator(this);
   }

   public void appendNode(DualNode node) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = this.sentinel.previousDual;
      node.nextDual = this.sentinel;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public DualNode firstNode() {
      return this.nextFrom(null);
   }

   /**
    * Starts empty: the sentinel points to itself both ways, which every emptiness and end check
    * relies on.
    */
   public NodeQueue() {
      this.sentinel = new DualNode();
      this.sentinel.nextDual = this.sentinel;
      this.sentinel.previousDual = this.sentinel;
   }

   public DualNode headNode() {
      return this.nextFrom(null);
   }

   /**
    * Returns start, or the head when start is null, and sets the cursor to the node after it;
    * returns null and clears the cursor when that node is the sentinel, as it is for an empty
    * queue.
    */
   DualNode nextFrom(DualNode start) {
      DualNode node;
      if(start == null) {
         node = this.sentinel.nextDual;
      } else {
         node = start;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.nextDual;
         return node;
      }
   }

   /**
    * The cursor must first be set by firstNode, headNode, peekFirst or nextFrom; once this has
    * returned null the cursor is null, and calling again dereferences it.
    */
   public DualNode advanceNode() {
      DualNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.nextDual;
         return node;
      }
   }

   /**
    * Splices node right after anchor; with the sentinel as anchor the node becomes the new head.
    * Static because only the anchor's links are needed, not a queue.
    */
   public static void insertAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public void clear() {
      // Each pass unlinks the current head, so the loop relies on removeDual changing
      // sentinel.nextDual until the sentinel links to itself.
      while(this.sentinel.nextDual != this.sentinel) {
         this.sentinel.nextDual.removeDual();
      }

   }

   public void linkLast(DualNode node) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = this.sentinel.previousDual;
      node.nextDual = this.sentinel;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public static void spliceAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   /**
    * Unlinks and returns the head, or null for an empty queue; takeFirst, removeHead, pollHead and
    * extractFirst do the same.
    */
   public DualNode popHead() {
      DualNode node = this.sentinel.nextDual;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeDual();
         return node;
      }
   }

   public static void linkAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public DualNode extractFirst() {
      DualNode node = this.sentinel.nextDual;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeDual();
         return node;
      }
   }

   public static void attachAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public static void placeAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public DualNode takeFirst() {
      DualNode node = this.sentinel.nextDual;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeDual();
         return node;
      }
   }

   public DualNode removeHead() {
      DualNode node = this.sentinel.nextDual;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeDual();
         return node;
      }
   }

   public DualNode pollHead() {
      DualNode node = this.sentinel.nextDual;
      if(node == this.sentinel) {
         return null;
      } else {
         node.removeDual();
         return node;
      }
   }

   public Iterator nodeIterator() {
      return new QueueIterator(this);
   }

   public DualNode peekFirst() {
      return this.nextFrom(null);
   }

   public DualNode nextCursor() {
      DualNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.nextDual;
         return node;
      }
   }

   public DualNode cursorNext() {
      DualNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.nextDual;
         return node;
      }
   }

   public static void moveAfter(DualNode node, DualNode anchor) {
      if(node.previousDual != null) {
         node.removeDual();
      }

      node.previousDual = anchor;
      node.nextDual = anchor.nextDual;
      node.previousDual.nextDual = node;
      node.nextDual.previousDual = node;
   }

   public DualNode cursorAdvance() {
      DualNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.nextDual;
         return node;
      }
   }

   /**
    * Interface entry point; appends the node at the tail like insertLast.
    */
   @Override
   public void add(RSDualNode node) {
      this.appendNode((DualNode)node);
   }
}
