/*
 * Links nodes into a chain through next, carrying an index, a priority, a payload, and volatile
 * state and result fields whose writes other threads see.
 */
package unnamed;

import net.runelite.rs.api.RSTask;

public class TaskNode implements RSTask {
  public static final int PRIORITY_LOW = 1;

  public static final int PRIORITY_HIGH = 2;

  public volatile int state = 0;

  int index;

  TaskNode next;

  public int priority;

  Object payload;

  public volatile Object result;

  TaskNode() {
  }
}
