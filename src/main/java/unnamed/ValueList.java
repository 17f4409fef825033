package unnamed;

/**
 * A list of ints copied by RowMask.copyBuffer: count entries of values (count: write -1019915247,
 * read 2113543409).
 */
public class ValueList {
	static int count = 0;
	static int[] values = new int[0];
}
