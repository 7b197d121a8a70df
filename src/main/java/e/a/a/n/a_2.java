package e.a.a.n;

/**
 * A third kind of item a permission plug-in may add.
 */
public interface a_2 {
}
