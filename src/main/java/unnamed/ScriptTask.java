/*
 * Runs a processing job on a worker thread and holds a static interpreter step that pushes
 * properties of the current component onto shared script stacks. When an executor calls call(),
 * the stored buffer goes to the context's process method, and that method's result becomes the
 * task result. Runtime failures are rethrown wrapped with a method tag. executeOpcode chooses a
 * component with its flag and writes to ScriptStack arrays indexed through the shared
 * StateToken.counter and ScriptStack.stringStackSize. It returns 1 when it handles an opcode and 2
 * to pass the opcode on.
 */
package unnamed;

import java.util.concurrent.Callable;

public class ScriptTask implements Callable {

   final TaskRunner runner;
   final TaskContext context;
   /**
    * Handed unchanged to context.process on each execute call.
    */
   final ByteBuffer2 buffer;
   static int[][][] scratch;

   ScriptTask(TaskRunner runner, ByteBuffer2 buffer, TaskContext context) {
      this.runner = runner;
    this.buffer = buffer;
      this.context = context;
   }

   /**
    * Does the work directly on the calling thread; call() delegates here so that an executor
    * thread runs it.
    */
   public Object execute() {
      return this.context.process(this.buffer);
   }

   @Override
   public Object call() {
      try {
         return this.execute();
      } catch (RuntimeException exception) {
         // When run through an executor, the wrapped exception reaches the caller as the failure
         // cause reported by Future.get.
         throw TimeSmoother.wrapException(exception, "v.call(" + ')');
      }
   }

   static final int PRIORITY = 15;
   static ScriptState2 state;

   // Pushes a property of the selected component; returns 2 when the opcode is not handled here.
   static int executeOpcode(int opcode, Script script, boolean useClient, short operand) {
      try {
         // useClient true selects ComponentDefs.current and false selects
         // ComponentDefsClient.current; each branch that pushes a value reads from this one
         // component.
         ScriptState2 component = useClient ? ComponentDefs.current : ComponentDefsClient.current;
         if (opcode == 1600) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               // Each int push first moves StateToken.counter by a fixed step, then writes into
               // intStack at the slot derived from the new counter minus one; the field read is
               // multiplied by a constant before it is stored.
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.scrollX * -493284763;
               return 1;
            }
         } else if (opcode == 1601) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1748495919 * component.scrollY;
               return 1;
            }
         } else if (1602 == opcode) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               // Text goes on the separate string stack with its own size counter, and the client
               // hook is passed the index just written.
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = component.text;
               client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
               return 1;
            }
         } else if (opcode == 1603) {
            // Like 1606 to 1608, 1612 and 1614, this branch pushes without checking operand, so
            // operand 256 or more does not throw here.
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1791635595 * component.scrollWidth;
            return 1;
         } else if (1604 == opcode) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1042306339 * component.scrollHeight;
               return 1;
            }
         } else if (1605 == opcode) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.modelZoom * 2138854643;
               return 1;
            }
         } else if (opcode == 1606) {
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.modelAngleX * 477045813;
            return 1;
         } else if (1607 == opcode) {
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 318324183 * component.modelAngleZ;
            return 1;
         } else if (opcode == 1608) {
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1709788917 * component.modelAngleY;
            return 1;
         } else if (opcode == 1609) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.transparency * -1829670381;
               return 1;
            }
         } else if (1610 == opcode) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.transparencyBottom * 1998673549;
               return 1;
            }
         } else if (opcode == 1611) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.color * -1451576805;
               return 1;
            }
         } else if (opcode == 1612) {
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.activeColor * 188440311;
            return 1;
         } else if (1613 == opcode) {
            if (operand >= 256) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.fillMode.getId((byte) -83);
               return 1;
            }
         } else if (1614 == opcode) {
            // Visibility is pushed as 1 for true and 0 for false.
            ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = component.visible ? 1 : 0;
            return 1;
         } else if (1615 == opcode) {
            // 1615 and 1616 move the counter the same way a push does but store nothing, so the
            // slot keeps whatever it held before.
            StateToken.counter -= 587731325;
            return 1;
         } else if (operand >= 256) {
            throw new IllegalStateException();
         } else if (1616 == opcode) {
            StateToken.counter -= 587731325;
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException exception) {
         // Any runtime failure, including the IllegalStateException thrown above, leaves wrapped
         // with a tag for this method.
         throw TimeSmoother.wrapException(exception, "v.r(" + ')');
      }
   }

}
