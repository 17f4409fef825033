package unnamed;

/** A cache whose entries can be walked. */
public interface Cacheable extends Iterable {
}
