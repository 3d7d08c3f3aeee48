/*
 * Assembles a fixed set of objects of type d, each built from a looked-up name string and then
 * given a chain of d.a steps, and exposes three plain string lookups. The static method d() calls
 * the nine private builders and returns their results in one array. Each builder constructs one d
 * and calls its a(...) method once per step, chaining on the returned value. Every step carries an
 * integer and overrides two methods: a() returns an array of looked-up strings, and a(step)
 * returns either null or another such array.
 */
package com.netease.nimlib.g;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.database.core.d;

public class b_2 {

    /**
     * Stores nothing in this class; each call goes to ConfigStrings.getString again.
     */
    public static String a() {
        return ConfigStrings.getString("");
    }

    public static String b() {
        return ConfigStrings.getString("");
    }

    public static String c() {
        return ConfigStrings.getString("");
    }

    // Builds every definition, each made of numbered steps.
    public static d[] d() {
        // The array order is g, h, i, j, k, l, f, e, m, so f comes before e, and any caller that
        // indexes into the result depends on this order. Each call builds new d objects and a new
        // array.
        return new d[]{g(), h(), i(), j(), k(), l(), f(), e(), m()};
    }

    /**
     * Same shape as f: one step numbered 13, three strings from a() and null from a(step).
     */
    private static d e() {
        // The integer passed to the d.a constructor is the step number; within each chain in this
        // class the numbers rise from step to step, for example 1, 3, 4, 8, 9 in g.
        return new d(ConfigStrings.getString("")).a(new d.a(13) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                // Like the first step of every chain here, this returns null from a(step); only
                // steps added after the first return an array.
                return null;
            }
        });
    }

    private static d f() {
        return new d(ConfigStrings.getString("")).a(new d.a(13) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        });
    }

    /**
     * Longest chain, five steps numbered 1, 3, 4, 8, 9. Step 1's a() gives two strings and every
     * later a() gives three, while a(step) gives null, then 4, 2, 5 and 1 strings for steps 3, 4,
     * 8 and 9.
     */
    private static d g() {
        // Each a(...) call is applied to the value the previous call returned, so the steps are
        // added in the written order.
        return new d(ConfigStrings.getString("")).a(new d.a(1) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        }).a(new d.a(3) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                // Returns four strings, a different count from the three that a() of the same step
                // returns, so the two arrays need not match in length.
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        }).a(new d.a(4) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        }).a(new d.a(8) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        }).a(new d.a(9) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        });
    }

    /**
     * Four steps numbered 2, 7, 8, 12. Step 2 returns null from a(step), steps 7 and 12 return one
     * string and step 8 returns two.
     */
    private static d h() {
        return new d(ConfigStrings.getString("")).a(new d.a(2) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        }).a(new d.a(7) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        }).a(new d.a(8) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }
        }).a(new d.a(12) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        });
    }

    /**
     * One step, numbered 6, whose a() returns two strings.
     */
    private static d i() {
        return new d(ConfigStrings.getString("")).a(new d.a(6) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        });
    }

    /**
     * Two steps, 5 and 11. Step number 5 is also used by k's single step, so step numbers are not
     * unique across definitions.
     */
    private static d j() {
        return new d(ConfigStrings.getString("")).a(new d.a(5) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        }).a(new d.a(11) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return new String[]{ConfigStrings.getString("")};
            }
        });
    }

    /**
     * Same shape as j's first step: number 5, two strings from a(), null from a(step).
     */
    private static d k() {
        return new d(ConfigStrings.getString("")).a(new d.a(5) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        });
    }

    /**
     * A single step numbered 10, with two strings from a().
     */
    private static d l() {
        return new d(ConfigStrings.getString("")).a(new d.a(10) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        });
    }

    /**
     * A single step numbered 14, the highest step number in this class, with two strings from a().
     */
    private static d m() {
        return new d(ConfigStrings.getString("")).a(new d.a(14) {
            @Override
            public String[] a() {
                return new String[]{ConfigStrings.getString(""), ConfigStrings.getString("")};
            }

            @Override
            public String[] a(d.a step) {
                return null;
            }
        });
    }
}
