/*
 * Runs one processing job in the background and exposes its completion and result. The constructor
 * creates a single-thread executor, stores the input and context, and submits a ScriptTask built
 * from them. Afterwards the status methods poll the stored Future, and the result methods block on
 * it. Several static helpers sit alongside: one reads a two-bit field, one builds an option array,
 * one processes a widget group, and one looks up a sprite with client overrides taking priority.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.runelite.api.SpritePixels;
import net.runelite.rs.api.RSSpritePixels;

public class TaskRunner {

   ExecutorService executor;
   /**
    * Set by submitTask in the constructor; every status and result method dereferences it.
    */
   Future future;
   final TaskContext context;
   static final int POOL_SIZE = 2;
   final ByteBuffer2 input;

   /**
    * isTaskDone, isReady, isDoneChecked, isComplete and hasFinished all return future.isDone
    * without blocking.
    */
   public boolean isTaskDone() {
      return this.future.isDone();
   }

   public ByteBuffer2 getResult() {
      try {
         // get blocks until the task ends; an interruption, a failure inside call, a cancellation
         // or a result that is not a ByteBuffer2 all yield null, so null does not say which
         // happened.
         return (ByteBuffer2)this.future.get();
      } catch (Exception exception) {
         return null;
      }
   }

   public void shutdownExecutor(int unused) {
      try {
         // Shutdown still lets the already submitted task finish; because the field is cleared,
         // only one of shutdownExecutor, shutdown or dispose should be called, and only once.
         this.executor.shutdown();
         this.executor = null;
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.v(" + ')');
      }
   }

   public ByteBuffer2 awaitResult(int unused) {
      try {
         try {
            return (ByteBuffer2)this.future.get();
         } catch (Exception exception) {
            return null;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.q(" + ')');
      }
   }

   void submitTask(int unused) {
      try {
         this.future = this.executor.submit(new ScriptTask(this, this.input, this.context));
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.f(" + ')');
      }
   }

   public void shutdown() {
      this.executor.shutdown();
      this.executor = null;
   }

   public boolean isReady() {
      return this.future.isDone();
   }

   public boolean isDoneChecked(int unused) {
      try {
         return this.future.isDone();
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.c(" + ')');
      }
   }

   public boolean isComplete() {
      return this.future.isDone();
   }

   public boolean hasFinished() {
      return this.future.isDone();
   }

   public TaskRunner(ByteBuffer2 input, TaskContext context) {
    // Input and context are assigned before submitTask because the new ScriptTask captures both at
    // submission.
    this.executor = Executors.newSingleThreadExecutor();
    this.input = input;
    this.context = context;
    this.submitTask(422290407);
   }

   public void dispose() {
      this.executor.shutdown();
      this.executor = null;
   }

   public ByteBuffer2 getResultNow() {
      try {
         return (ByteBuffer2)this.future.get();
      } catch (Exception exception) {
         return null;
      }
   }

   // Reads the two bits at position 14 of the packed value.
   static int extractFlags(long packed) {
      try {
         // For packed = 49152, which has bits 14 and 15 set, shifting right by 14 gives 3 and
         // masking with 3 keeps 3.
         return (int)(packed >>> 14 & 3L);
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.e(" + ')');
      }
    }

    static AttackOption[] getChannels(int unused) {
       try {
          // A new array is built on each call in this fixed order, so index 0 holds NONE and index
          // 4 holds SECONDARY.
          return new AttackOption[]{AttackOption.NONE, AttackOption.DEFAULT, AttackOption.TERTIARY, AttackOption.PRIMARY, AttackOption.SECONDARY};
       } catch (RuntimeException exception) {
          throw TimeSmoother.wrapException(exception, "w.f(" + ')');
       }
    }

   static final void processWidgetGroup(int groupId, int argument, int check) {
      try {
         // Widgets are processed only when loadInterface returns true; otherwise check decides
         // between returning silently and throwing.
         if(FlagSet.loadInterface(groupId, 144957510)) {
            TaskQueue.processWidgets(Archive.widgets[groupId], argument, (byte) 79);
         } else if(check <= 2119571280) {
            throw new IllegalStateException();
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "w.jf(" + ')');
      }
    }

    public static Sprite getSprite(Archive2 archive, int item, int id, int value) {
        // An override in client.spriteOverrides for this item wins; otherwise the sprite is loaded
        // from the archive by item and id, and value is not used.
        SpritePixels spritePixels = (SpritePixels)client.spriteOverrides.get(item);
       return spritePixels != null ? (Sprite)(RSSpritePixels)spritePixels : (Sprite)client.copy$SpriteBuffer_getSprite(archive, item, id, 488582948);
    }
}
