package e.a.a.n;

import java.util.List;

/**
 * The default of f_2.b: a plug-in adds no items of the third kind.
 */
public class e_2 {
    public static void a(f_2 plugin, List<a_2> list) {
    }
}
