package e.a.a.n;

import java.util.List;

/**
 * A permission plug-in: adds its checkers, requesters and other items to the registry's lists.
 */
public interface f_2 {
    void a(List<d_2> checkers);

    void c(List<b_2> requesters);

    default void b(List<a_2> list) {
        e_2.a(this, list);
    }
}
