/*
 * Iterates the nodes in a NodeTable2's buckets in place, with its cursor kept in nextNode and
 * index. hasNext may move index and nextNode past empty buckets before next is called, and next
 * then returns the node that hasNext found. remove unlinks whatever next last returned. The public
 * wrappers all delegate to these three methods or to reset.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeHashTableIterator;

/**
 * Walks a NodeTable2 bucket by bucket. Each bucket is a sentinel whose chain ends back at itself.
 * index is one past the bucket being walked.
 */
public class NodeHashTableIterator implements Iterator, RSIterableNodeHashTableIterator
{
	NodeTable2 table;
	BaseMusic nextNode;
	int index;
	/**
	 * Set by next and cleared by remove and reset, so remove can unlink each returned node at most
	 * once.
	 */
	BaseMusic lastReturned = null;

	NodeHashTableIterator(NodeTable2 table)
	{
		this.table = table;
		this.reset();
	}

	void reset()
	{
		// Starts on bucket 0; if that bucket is empty, nextNode is already its sentinel and the
		// next call moves on.
		this.nextNode = this.table.buckets[0].next;
		this.index = 1;
		this.lastReturned = null;
	}

	@Override
	public Object next()
	{
		BaseMusic node;
		if(this.nextNode != this.table.buckets[this.index - 1])
		{
			node = this.nextNode;
			this.nextNode = node.next;
			this.lastReturned = node;
			return node;
		}
		else
		{
			// When every bucket is used up, next returns null instead of throwing
			// NoSuchElementException.
			while(this.index < this.table.size)
			{
				node = this.table.buckets[this.index++].next;
				if(node != this.table.buckets[this.index - 1])
				{
					this.nextNode = node.next;
					this.lastReturned = node;
					return node;
				}
			}

			return null;
		}
	}

	@Override
	public boolean hasNext()
	{
		if(this.nextNode != this.table.buckets[this.index - 1])
		{
			return true;
		}
		else
		{
			while(this.index < this.table.size)
			{
				if(this.table.buckets[this.index++].next != this.table.buckets[this.index - 1])
				{
					this.nextNode = this.table.buckets[this.index - 1].next;
					return true;
				}

				// Leaving nextNode on the empty bucket's sentinel keeps the sentinel test true
				// against the advanced index on the next call.
				this.nextNode = this.table.buckets[this.index - 1];
			}

			return false;
		}
	}

	@Override
	public void remove()
	{
		if(this.lastReturned == null)
		{
			throw new IllegalStateException();
		}
		else
		{
			// nextNode was saved before this node was returned, so unlinking it does not break the
			// walk.
			this.lastReturned.unlink();
			this.lastReturned = null;
		}
	}

	public boolean hasMoreNodes()
	{
		return this.hasNext();
	}

	public Object nextNodeAlt()
	{
		return this.next();
	}

	public boolean hasMoreAlt()
	{
		return this.hasMoreNodes();
	}

	public void removeCurrent()
	{
		this.remove();
	}

	public Object nextNodeRaw()
	{
		return this.next();
	}

	public Object nextNodeSafe()
	{
		return this.nextNodeRaw();
	}

	void resetCursor()
	{
		this.reset();
	}

	void rewind()
	{
		this.reset();
	}
}
