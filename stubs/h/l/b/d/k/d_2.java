package h.l.b.d.k;

/**
 * Stand-in for Firebase's task completion listener (renamed in the code).
 */
public interface d_2<T> {
    void a(Task<T> task);
}
