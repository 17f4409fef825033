package unnamed;

/** Param definitions by id for the script ops. */
public class ParamFinder {
	static ParamComposition find(int id, byte guard) {
		return ParamComposition.load(id);
	}
}
